/*
 * Converts a calibration request body between JSON and CalibrationBody, pairing the nested device
 * object with latency_ms. Reading collects both fields into locals and skips unknown keys. It then
 * requires both fields to be present and non-null. Writing emits device and then latency_ms.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CalibrationBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalibrationBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device", "latency_ms")

  private val deviceInfoDtoAdapter: JsonAdapter<DeviceInfoDto> = moshi.adapter(DeviceInfoDto::class.java, emptySet(),
      "device")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "latencyMs")

  /**
   * Capacity 37 is 21 prefix characters plus 15 for the type name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CalibrationBody").append(')') }

  override fun fromJson(reader: JsonReader): CalibrationBody {
    var device: DeviceInfoDto? = null
    var latencyMs: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key is rejected at once, while a missing key is detected only
        // after endObject.
        0 -> device = deviceInfoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)
        1 -> latencyMs = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latencyMs",
            "latency_ms", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CalibrationBody(
        device = device ?: throw Util.missingProperty("device", "device", reader),
        latencyMs = latencyMs ?: throw Util.missingProperty("latencyMs", "latency_ms", reader)
    )
  }

  /**
   * Passing null throws instead of writing a JSON null; callers that need nulls wrap the adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CalibrationBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device")
    deviceInfoDtoAdapter.toJson(writer, value_.device)
    writer.name("latency_ms")
    intAdapter.toJson(writer, value_.latencyMs)
    writer.endObject()
  }
}
