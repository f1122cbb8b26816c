/*
 * Converts PitchRangeDto to and from JSON objects with Moshi, and both fields share one double
 * adapter. Reading walks the object's keys once and matches each against the options table by
 * index. It skips unknown keys and builds the value only after endObject. Writing emits both keys
 * in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PitchRangeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PitchRangeDto>() {
    /**
     * Position in this list is the index selectName returns, so 0 means min_midi and 1 means
     * max_midi; reordering it breaks the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min_midi", "max_midi")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "minMidi")

    public override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("PitchRangeDto").append(')')
        }

    public override fun fromJson(reader: JsonReader): PitchRangeDto {
        var minMidi: Double? = null
        var maxMidi: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, while a repeated key just overwrites the
                // earlier value.
                0 -> minMidi = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minMidi",
                    "min_midi", reader)
                1 -> maxMidi = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxMidi",
                    "max_midi", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws a missing-property error; for
        // example, {"min_midi":60} fails on max_midi.
        return PitchRangeDto(
            minMidi = minMidi ?: throw Util.missingProperty("minMidi", "min_midi", reader),
            maxMidi = maxMidi ?: throw Util.missingProperty("maxMidi", "max_midi", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PitchRangeDto?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min_midi")
        doubleAdapter.toJson(writer, value_.minMidi)
        writer.name("max_midi")
        doubleAdapter.toJson(writer, value_.maxMidi)
        writer.endObject()
    }
}
