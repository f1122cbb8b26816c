/*
 * Converts HomeResponseDto to and from a JSON object whose keys are "sections" and "generated_at",
 * mapping the snake-case key onto the generatedAt property. fromJson collects both values while
 * scanning keys, ignores any others, and throws if either is null or never appears. toJson writes
 * both keys in a fixed order and rejects a null value.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HomeResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HomeResponseDto>() {

    /**
     * Position in this table is the branch number used in fromJson, so "generated_at" must stay
     * second.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sections", "generated_at")

    private val listOfHomeSectionDtoAdapter: JsonAdapter<List<HomeSectionDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, HomeSectionDto::class.java),
        kotlin.collections.emptySet(),
        "sections",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        kotlin.collections.emptySet(),
        "generatedAt",
    )

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("HomeResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): HomeResponseDto {
        var sections: List<HomeSectionDto>? = null
        var generatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sections = listOfHomeSectionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
                // The error helpers get both the Kotlin name and the JSON key, so a failure on
                // "generated_at" can name both.
                1 -> generatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("generatedAt", "generated_at", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier value, so the last occurrence in the object wins.
        return HomeResponseDto(
            sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
            generatedAt = generatedAt ?: throw Util.missingProperty("generatedAt", "generated_at", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: HomeResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sections")
        listOfHomeSectionDtoAdapter.toJson(writer, value_.sections)
        writer.name("generated_at")
        stringAdapter.toJson(writer, value_.generatedAt)
        writer.endObject()
    }
}
