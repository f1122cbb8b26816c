/*
 * Reads and writes one LyricLineDto as a JSON object with the five required keys start, end, text,
 * singer and words. fromJson matches each key against the options table and decodes its value with
 * the shared adapter for that type. It builds the object only after the closing brace, and toJson
 * writes the keys back in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LyricLineDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LyricLineDto>() {
    /**
     * The indexes here must match the when branches in fromJson, from start at 0 to words at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "text", "singer", "words")

    /**
     * Adapters are shared per value type, so doubleAdapter also decodes end and stringAdapter also
     * decodes singer; the name argument only labels errors.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "start")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "text")

    private val listOfLyricWordDtoAdapter: JsonAdapter<List<LyricWordDto>> = moshi.adapter<List<LyricWordDto>>(Types.newParameterizedType(List::class.java, LyricWordDto::class.java), emptySet(), "words")

    /**
     * Capacity 34 is the exact label length: 21 characters for the prefix, 12 for the class name
     * and one for the closing parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LyricLineDto").append(')')
    }

    public override fun fromJson(reader: JsonReader): LyricLineDto {
        var start: Double? = null
        var end: Double? = null
        var text: String? = null
        var singer: String? = null
        var words: List<LyricWordDto>? = null
        reader.beginObject()
        // Keys may arrive in any order. A repeated key overwrites the earlier value, while an
        // explicit null throws at once.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // start was declared as non-null so fail fast
                    start = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                }
                1 -> {
                    // end was declared as non-null so fail fast
                    end = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
                }
                2 -> {
                    // text was declared as non-null so fail fast
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                }
                3 -> {
                    // singer was declared as non-null so fail fast
                    singer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("singer", "singer", reader)
                }
                4 -> {
                    // words was declared as non-null so fail fast
                    words = listOfLyricWordDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("words", "words", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName comes first;
                    // dropping the value afterwards lets unknown keys pass silently.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after the whole object is read, so an empty object fails on
        // start, the first check.
        return LyricLineDto(
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            singer = singer ?: throw Util.missingProperty("singer", "singer", reader),
            words = words ?: throw Util.missingProperty("words", "words", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LyricLineDto?) {
        // A null value throws instead of writing JSON null; nullSafe() wraps the adapter for that
        // case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        doubleAdapter.toJson(writer, value_.start)
        writer.name("end")
        doubleAdapter.toJson(writer, value_.end)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("singer")
        stringAdapter.toJson(writer, value_.singer)
        writer.name("words")
        listOfLyricWordDtoAdapter.toJson(writer, value_.words)
        writer.endObject()
    }
}
