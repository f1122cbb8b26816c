/*
 * Converts ApiErrorBody to and from a JSON object with "code", "message" and an optional "details"
 * map. fromJson collects the fields and tracks in mask0 whether "details" was seen. It then picks
 * between the plain constructor and the defaults constructor, which it looks up by reflection and
 * caches in constructorRef. toJson always writes all three keys.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiErrorBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorBody>() {

    /**
     * The index order 0, 1, 2 must match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "details")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * The Map adapter is created with Any as its value type, so nested values come back as
     * whatever Moshi's default types are for arbitrary JSON.
     */
    @Suppress("UNCHECKED_CAST")
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(),
            "details",
        ) as JsonAdapter<Map<String, Any?>>

    override fun toString(): String {
        val builder = StringBuilder(34)
        builder.append("GeneratedJsonAdapter(").append("ApiErrorBody").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): ApiErrorBody {
        var code: String? = null
        var message: String? = null
        var details: Map<String, Any?>? = null
        // All bits start set, and bit value 4 stands for details. That bit is cleared once the key
        // is read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    if (message == null) throw Util.unexpectedNull("message", "message", reader)
                }
                // Branch 2 has no null check, so an explicit "details": null is accepted and
                // stored as null. ANDing with 0xfffffffb clears bit value 4, turning -1 into -5.
                2 -> { details = nullableMapOfStringNullableAnyAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffb.toInt() }
            }
        }
        reader.endObject()

        // A mask of -5 means "details" was present, so the plain constructor gets all three values
        // directly.
        return if (mask0 == -5) {
            ApiErrorBody(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                details = details,
            )
        } else {
            // Otherwise go through the synthetic defaults constructor, cached after the first lookup.
            val localConstructor: Constructor<ApiErrorBody> = this.constructorRef
                ?: ApiErrorBody::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Map::class.java as Class<*>,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The mask here is -1 with the details bit still set, so the constructor applies the
            // default for details. The trailing null fills the marker parameter, and missing code
            // or message still throws first.
            localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                details,
                mask0,
                null,
            )
        }
    }

    /**
     * Volatile makes a stored constructor visible to other threads. Concurrent first calls may
     * each perform the lookup, but later calls reuse the stored one.
     */
    @Volatile private var constructorRef: Constructor<ApiErrorBody>? = null

    override fun toJson(writer: JsonWriter, value_: ApiErrorBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        // "details" is written even when the value is null.
        writer.name("details")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.details)
        writer.endObject()
    }
}
