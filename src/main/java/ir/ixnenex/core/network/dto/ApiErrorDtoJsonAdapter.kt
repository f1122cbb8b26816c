/*
 * Converts the {"error": {...}} envelope, handing the nested object to the ApiErrorBody adapter
 * obtained from Moshi. Any failure inside the body, such as a missing code, comes from that
 * adapter.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorDto>() {

    /**
     * Only "error" is known, and it is index 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val apiErrorBodyAdapter: JsonAdapter<ApiErrorBody> =
        moshi.adapter(ApiErrorBody::class.java, emptySet(), "error")

    override fun toString(): String {
        // 33 = 21 for "GeneratedJsonAdapter(", 11 for "ApiErrorDto" and 1 for ')'.
        val builder = StringBuilder(33)
        builder.append("GeneratedJsonAdapter(").append("ApiErrorDto").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): ApiErrorDto {
        var error: ApiErrorBody? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    error = apiErrorBodyAdapter.fromJson(reader)
                    // An explicit JSON null for "error" is rejected here.
                    if (error == null) throw Util.unexpectedNull("error", "error", reader)
                }
            }
        }
        reader.endObject()

        // When "error" never appeared, construction fails with a missing-property error instead of
        // producing a DTO.
        return ApiErrorDto(
            error = error ?: throw Util.missingProperty("error", "error", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiErrorDto?) {
        // Writing a null DTO throws, unless the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        apiErrorBodyAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
