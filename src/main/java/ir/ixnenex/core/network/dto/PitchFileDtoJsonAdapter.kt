/*
 * Maps a JSON object with keys hop_ms, notes, range and difficulty to PitchFileDto and back.
 * Nested values go to other adapters: notes go through a List<PitchNoteDto> adapter that uses
 * whatever adapter the Moshi instance holds for PitchNoteDto, and range goes through Moshi's
 * PitchRangeDto adapter. fromJson collects each key into a nullable local and fails if any is null
 * or missing. toJson writes all four in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PitchFileDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PitchFileDto>() {

  /**
   * The order here must match the when indices 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("hop_ms", "notes", "range", "difficulty")

  /**
   * Each adapter is resolved once per instance from the given Moshi, so that Moshi must already
   * handle PitchRangeDto and PitchNoteDto.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "hopMs")
  private val listOfPitchNoteDtoAdapter: JsonAdapter<List<PitchNoteDto>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, PitchNoteDto::class.java), emptySet(), "notes")
  private val pitchRangeDtoAdapter: JsonAdapter<PitchRangeDto> =
    moshi.adapter(PitchRangeDto::class.java, emptySet(), "range")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "difficulty")

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("PitchFileDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PitchFileDto {
    var hopMs: Int? = null
    var notes: List<PitchNoteDto>? = null
    var range: PitchRangeDto? = null
    var difficulty: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the key is not in options, and its name and whole value, including any nested
      // objects or arrays, are skipped.
      when (reader.selectName(options)) {
        0 -> hopMs = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("hopMs", "hop_ms", reader)
        // Errors from a bad note come from the nested adapter, and an empty array is accepted as
        // an empty list.
        1 -> notes = listOfPitchNoteDtoAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("notes", "notes", reader)
        2 -> range = pitchRangeDtoAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("range", "range", reader)
        3 -> difficulty = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("difficulty", "difficulty", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with hop_ms 10, notes [], a valid range and difficulty "easy" parses,
    // while leaving out difficulty throws a missing-property error only after the whole object has
    // been read.
    return PitchFileDto(
        hopMs = hopMs ?: throw Util.missingProperty("hopMs", "hop_ms", reader),
        notes = notes ?: throw Util.missingProperty("notes", "notes", reader),
        range = range ?: throw Util.missingProperty("range", "range", reader),
        difficulty = difficulty ?: throw Util.missingProperty("difficulty", "difficulty", reader),
    )
  }

  /**
   * A null value is rejected, so callers that need null output must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PitchFileDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hop_ms")
    intAdapter.toJson(writer, value_.hopMs)
    writer.name("notes")
    listOfPitchNoteDtoAdapter.toJson(writer, value_.notes)
    writer.name("range")
    pitchRangeDtoAdapter.toJson(writer, value_.range)
    writer.name("difficulty")
    stringAdapter.toJson(writer, value_.difficulty)
    writer.endObject()
  }
}
