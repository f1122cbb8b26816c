/*
 * Converts a calibration result between JSON and CalibrationResultDto. device_id and latency_ms
 * are required and non-null, while model_median_ms may be absent or null. fromJson gathers values
 * into locals, skips unknown keys and validates only after the object closes. toJson writes all
 * three keys in order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CalibrationResultDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalibrationResultDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "latency_ms",
      "model_median_ms")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "latencyMs")

  /**
   * Uses the boxed Integer type, so a JSON null is accepted and passed through as Kotlin null,
   * unlike intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "modelMedianMs")

  /**
   * Capacity 42 is 21 prefix characters plus 20 for the type name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CalibrationResultDto").append(')') }

  override fun fromJson(reader: JsonReader): CalibrationResultDto {
    var deviceId: String? = null
    var latencyMs: Int? = null
    var modelMedianMs: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        1 -> latencyMs = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latencyMs",
            "latency_ms", reader)
        // There is no null check here, so both {"model_median_ms": null} and an object without the
        // key leave modelMedianMs as null.
        2 -> modelMedianMs = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CalibrationResultDto(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        latencyMs = latencyMs ?: throw Util.missingProperty("latencyMs", "latency_ms", reader),
        modelMedianMs = modelMedianMs
    )
  }

  override fun toJson(writer: JsonWriter, value_: CalibrationResultDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("latency_ms")
    intAdapter.toJson(writer, value_.latencyMs)
    writer.name("model_median_ms")
    // Whether a null here appears as an explicit null or the key is dropped depends on the
    // writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.modelMedianMs)
    writer.endObject()
  }
}
