/*
 * Reads and writes VocalRangeDto as a JSON object with min_midi and max_midi numbers, skipping any
 * other key. Both fields are required, so the plain constructor is always called and no default
 * mask is kept.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VocalRangeDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VocalRangeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("min_midi", "max_midi")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "minMidi")

  /**
   * Capacity 35 is the exact length of the built text.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VocalRangeDto").append(')') }

  override fun fromJson(reader: JsonReader): VocalRangeDto {
    var minMidi: Double? = null
    var maxMidi: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws here at once, while a key that never appears throws missingProperty
          // only when the object is built after the loop.
          minMidi = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minMidi",
              "min_midi", reader)
        }
        1 -> {
          maxMidi = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxMidi",
              "max_midi", reader)
        }
      }
    }
    reader.endObject()
    return VocalRangeDto(
      minMidi = minMidi ?: throw Util.missingProperty("minMidi", "min_midi", reader),
      maxMidi = maxMidi ?: throw Util.missingProperty("maxMidi", "max_midi", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VocalRangeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, the minimum first, and a null value_ is rejected before
    // anything is written.
    writer.beginObject()
    writer.name("min_midi")
    doubleAdapter.toJson(writer, value_.minMidi)
    writer.name("max_midi")
    doubleAdapter.toJson(writer, value_.maxMidi)
    writer.endObject()
  }
}
