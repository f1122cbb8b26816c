/*
 * Converts SongAssetDto to and from a JSON object with kind, url, mime, file_size and checksum
 * keys. fromJson walks the object once and maps each key to its index in the options table. It
 * reads file_size through a Long adapter and the other four values through a shared String
 * adapter, skipping unknown keys. Once the object closes it builds the DTO and throws if any of
 * the five was never seen; a value that is present but null throws sooner, inside the loop. toJson
 * writes all five keys in the same fixed order.
 */
package ir.ixnenex.core.network.dto

internal class SongAssetDtoJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<SongAssetDto>() {
    /**
     * Indices 0 to 4 follow this list and must stay in step with the when branches in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of(
            "kind",
            "url",
            "mime",
            "file_size",
            "checksum",
        )

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "kind")

    /**
     * fileSize is a Long, so sizes above Int's limit of about 2.1 billion bytes still fit.
     */
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet<Annotation>(), "fileSize")

    /**
     * 34 is the exact length: 21 prefix characters, 12 for SongAssetDto and one parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SongAssetDto").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): SongAssetDto {
        var kind: String? = null
        var url: String? = null
        var mime: String? = null
        var fileSize: Long? = null
        var checksum: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kind = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("kind", "kind", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("url", "url", reader)
                2 -> mime = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("mime", "mime", reader)
                3 -> fileSize = longAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("fileSize", "file_size", reader)
                4 -> checksum = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("checksum", "checksum", reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // After skipName has dropped the unmatched key, this drops its whole value,
                    // nested objects included, so the next hasNext starts at the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SongAssetDto(
            kind = kind ?: throw com.squareup.moshi.internal.Util.missingProperty("kind", "kind", reader),
            url = url ?: throw com.squareup.moshi.internal.Util.missingProperty("url", "url", reader),
            mime = mime ?: throw com.squareup.moshi.internal.Util.missingProperty("mime", "mime", reader),
            fileSize = fileSize ?: throw com.squareup.moshi.internal.Util.missingProperty("fileSize", "file_size", reader),
            checksum = checksum ?: throw com.squareup.moshi.internal.Util.missingProperty("checksum", "checksum", reader),
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: SongAssetDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("mime")
        stringAdapter.toJson(writer, value_.mime)
        writer.name("file_size")
        longAdapter.toJson(writer, value_.fileSize)
        writer.name("checksum")
        stringAdapter.toJson(writer, value_.checksum)
        writer.endObject()
    }
}
