/*
 * Reads and writes the top-level LyricsFileDto object with the required keys version, language,
 * direction and lines. fromJson decodes each matched key with the adapter for its type, and hands
 * the lines array to Moshi's List adapter, which decodes each element as a LyricLineDto. All four
 * keys must be present and non-null, and toJson writes them back in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LyricsFileDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LyricsFileDto>() {
    /**
     * Indexes 0 to 3 map to version, language, direction and lines in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version", "language", "direction", "lines")

    /**
     * Moshi's Int adapter reads with nextInt, so a fractional version such as 1.5 fails rather
     * than being truncated.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "version")

    /**
     * Shared by language and direction; the name given only labels errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "language")

    private val listOfLyricLineDtoAdapter: JsonAdapter<List<LyricLineDto>> = moshi.adapter<List<LyricLineDto>>(Types.newParameterizedType(List::class.java, LyricLineDto::class.java), emptySet(), "lines")

    /**
     * Capacity 35 is the label length: 21 prefix characters, 13 for LyricsFileDto and one for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LyricsFileDto").append(')')
    }

    public override fun fromJson(reader: JsonReader): LyricsFileDto {
        var version: Int? = null
        var language: String? = null
        var direction: String? = null
        var lines: List<LyricLineDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // version was declared as non-null so fail fast
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                1 -> {
                    // language was declared as non-null so fail fast
                    language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
                }
                2 -> {
                    // direction was declared as non-null so fail fast
                    direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction", "direction", reader)
                }
                // A failure inside any nested line or word propagates out of this call, so one bad
                // entry rejects the whole file.
                3 -> {
                    // lines was declared as non-null so fail fast
                    lines = listOfLyricLineDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines", "lines", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped name first, then value, because selectName leaves
                    // an unmatched name unconsumed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object fails on version, the first presence check.
        return LyricsFileDto(
            version = version ?: throw Util.missingProperty("version", "version", reader),
            language = language ?: throw Util.missingProperty("language", "language", reader),
            direction = direction ?: throw Util.missingProperty("direction", "direction", reader),
            lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LyricsFileDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)
        writer.name("lines")
        listOfLyricLineDtoAdapter.toJson(writer, value_.lines)
        writer.endObject()
    }
}
