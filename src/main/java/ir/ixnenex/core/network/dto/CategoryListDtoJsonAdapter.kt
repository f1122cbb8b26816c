/*
 * Reads and writes CategoryListDto as a JSON object with one required key, items. Its value goes
 * through Moshi's List<CategoryDto> adapter, which handles each element with whichever CategoryDto
 * adapter the Moshi instance supplies. Unknown keys are skipped, and since the single field has no
 * default, the object is always built directly.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CategoryListDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryListDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val listOfCategoryDtoAdapter: JsonAdapter<List<CategoryDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CategoryDto::class.java),
            emptySet(), "items")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("CategoryListDto").append(')') }

    override fun fromJson(reader: JsonReader): CategoryListDto {
        var items_: List<CategoryDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for items throws through unexpectedNull; if items appears more than
                // once, the last list read is kept.
                0 -> items_ = listOfCategoryDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no items key fails here through missingProperty instead of yielding an
        // empty list, while {"items":[]} gives an empty list.
        return CategoryListDto(
            items = items_ ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CategoryListDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfCategoryDtoAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
