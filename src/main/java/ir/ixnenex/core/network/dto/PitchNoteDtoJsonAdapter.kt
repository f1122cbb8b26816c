/*
 * Converts JSON objects with numeric keys start, end, midi and confidence to PitchNoteDto and
 * back, using one Double adapter for all four. fromJson accepts the keys in any order and skips
 * unknown ones. It builds the DTO only after endObject, and only if all four keys were present and
 * non-null. toJson always writes them in the order start, end, midi, confidence.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PitchNoteDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PitchNoteDto>() {

  private val options: JsonReader.Options =
    JsonReader.Options.of("start", "end", "midi", "confidence")

  /**
   * This adapter is shared by all four fields, and a JSON integer such as 60 is read as 60.0.
   */
  private val doubleAdapter: JsonAdapter<Double> =
    moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "start")

  /**
   * The capacity of 34 equals the length of "GeneratedJsonAdapter(PitchNoteDto)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("PitchNoteDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PitchNoteDto {
    var start: Double? = null
    var end: Double? = null
    var midi: Double? = null
    var confidence: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here rather than falling back to a default.
        0 -> start = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("start", "start", reader)
        1 -> end = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("end", "end", reader)
        2 -> midi = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("midi", "midi", reader)
        3 -> confidence = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("confidence", "confidence", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the first missing key in this order is reported, so with start and midi both absent the
    // error names start.
    return PitchNoteDto(
        start = start ?: throw Util.missingProperty("start", "start", reader),
        end = end ?: throw Util.missingProperty("end", "end", reader),
        midi = midi ?: throw Util.missingProperty("midi", "midi", reader),
        confidence = confidence ?: throw Util.missingProperty("confidence", "confidence", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: PitchNoteDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    // Moshi's JsonWriter rejects NaN and infinite doubles unless it is lenient, so such a field
    // fails the write partway through the object.
    doubleAdapter.toJson(writer, value_.start)
    writer.name("end")
    doubleAdapter.toJson(writer, value_.end)
    writer.name("midi")
    doubleAdapter.toJson(writer, value_.midi)
    writer.name("confidence")
    doubleAdapter.toJson(writer, value_.confidence)
    writer.endObject()
  }
}
