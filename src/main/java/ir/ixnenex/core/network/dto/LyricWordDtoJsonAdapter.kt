/*
 * Reads and writes one LyricWordDto as a JSON object with the required keys t, d and w. fromJson
 * collects the values in any key order, throws on an explicit null or an absent key, and ignores
 * unknown keys. toJson always writes t, d and w in that order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LyricWordDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LyricWordDto>() {
    /**
     * Positions 0, 1 and 2 correspond to t, d and w in the when of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("t", "d", "w")

    /**
     * doubleAdapter serves both t and d; the name passed only labels errors.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "t")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "w")

    /**
     * Capacity 34 matches the built label: 21 prefix characters, 12 for the class name and one for
     * the closing parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LyricWordDto").append(')')
    }

    public override fun fromJson(reader: JsonReader): LyricWordDto {
        var t: Double? = null
        var d: Double? = null
        var w: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // t was declared as non-null so fail fast
                    t = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("t", "t", reader)
                }
                1 -> {
                    // d was declared as non-null so fail fast
                    d = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("d", "d", reader)
                }
                2 -> {
                    // w was declared as non-null so fail fast
                    w = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("w", "w", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in t, d, w order, so an object missing all three reports t.
        return LyricWordDto(
            t = t ?: throw Util.missingProperty("t", "t", reader),
            d = d ?: throw Util.missingProperty("d", "d", reader),
            w = w ?: throw Util.missingProperty("w", "w", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LyricWordDto?) {
        // A null value throws; wrap the adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("t")
        doubleAdapter.toJson(writer, value_.t)
        writer.name("d")
        doubleAdapter.toJson(writer, value_.d)
        writer.name("w")
        stringAdapter.toJson(writer, value_.w)
        writer.endObject()
    }
}
