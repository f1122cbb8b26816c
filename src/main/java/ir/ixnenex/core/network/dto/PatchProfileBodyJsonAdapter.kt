/*
 * Reads and writes PatchProfileBody as a JSON object whose only key is display_name, ignoring any
 * other keys. Unlike the other adapters here, it never throws on a null or absent field, and both
 * cases leave displayName null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PatchProfileBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PatchProfileBody>() {

  private val options: JsonReader.Options = JsonReader.Options.of("display_name")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "displayName")

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("PatchProfileBody").append(')')
  }

  override fun fromJson(reader: JsonReader): PatchProfileBody {
    var displayName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // With no null check, {"display_name": null} and {} both yield a body whose displayName is
        // null.
        0 -> displayName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PatchProfileBody(displayName = displayName)
  }

  override fun toJson(writer: JsonWriter, value_: PatchProfileBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("display_name")
    // Whether a null displayName is written as "display_name": null or dropped depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.endObject()
  }
}
