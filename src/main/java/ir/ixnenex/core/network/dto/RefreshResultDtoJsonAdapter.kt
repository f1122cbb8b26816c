/*
 * Converts RefreshResultDto to and from a JSON object keyed "access", "refresh" and "expires_in",
 * using Moshi's streaming reader and writer. fromJson looks up each key's index in a prebuilt
 * options table and reads the value with a String or Int adapter fetched from Moshi once, at
 * construction. It skips unknown keys and builds the DTO only after the object closes, failing if
 * any key never appeared. toJson writes the three keys in that same order.
 */
package ir.ixnenex.core.network.dto

internal class RefreshResultDtoJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<RefreshResultDto>() {
    /**
     * This order fixes the indices 0, 1 and 2 that fromJson branches on, so adding or moving a
     * name means changing the when branches too.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of(
            "access",
            "refresh",
            "expires_in",
        )

    /**
     * One String adapter serves both access and refresh.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "access")

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet<Annotation>(), "expiresIn")

    /**
     * 38 is the exact result length: 21 characters of prefix, 16 of the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RefreshResultDto").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): RefreshResultDto {
        var access: String? = null
        var refresh: String? = null
        var expiresIn: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with an explicit JSON null throws here at once, unlike an absent
                // key, which is only caught after the loop; a repeated key overwrites the earlier
                // value.
                0 -> access = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("access", "access", reader)
                1 -> refresh = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("refresh", "refresh", reader)
                2 -> expiresIn = intAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("expiresIn", "expires_in", reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RefreshResultDto(
            access = access ?: throw com.squareup.moshi.internal.Util.missingProperty("access", "access", reader),
            refresh = refresh ?: throw com.squareup.moshi.internal.Util.missingProperty("refresh", "refresh", reader),
            expiresIn = expiresIn ?: throw com.squareup.moshi.internal.Util.missingProperty("expiresIn", "expires_in", reader),
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: RefreshResultDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access")
        stringAdapter.toJson(writer, value_.`access`)
        writer.name("refresh")
        stringAdapter.toJson(writer, value_.`refresh`)
        writer.name("expires_in")
        intAdapter.toJson(writer, value_.expiresIn)
        writer.endObject()
    }
}
