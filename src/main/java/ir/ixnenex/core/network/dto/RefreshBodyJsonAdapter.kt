/*
 * Converts RefreshBody to and from a JSON object holding one refresh string, using Moshi's string
 * adapter. Reading loops over the object's keys and keeps the last refresh value seen. It skips
 * any other key together with its value, and it builds the body only after endObject. Writing
 * emits just that one key.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RefreshBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("refresh")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "refresh")

    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("RefreshBody").append(')')
        }

    public override fun fromJson(reader: JsonReader): RefreshBody {
        var refresh: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for refresh throws immediately rather than counting as absent.
                0 -> refresh = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh",
                    "refresh", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If refresh never appeared, as in {}, a missing-property error is thrown here.
        return RefreshBody(
            refresh = refresh ?: throw Util.missingProperty("refresh", "refresh", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RefreshBody?): Unit {
        // Null input is rejected, so callers that need to write null must use the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh")
        stringAdapter.toJson(writer, value_.refresh)
        writer.endObject()
    }
}
