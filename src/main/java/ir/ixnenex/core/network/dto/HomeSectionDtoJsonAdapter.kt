/*
 * Converts HomeSectionDto to and from JSON, with id, kind and title required and songs and
 * categories allowed to be absent or null. While reading, a bit mask records which optional keys
 * appeared. If both did, the primary constructor is called directly; otherwise the Kotlin
 * default-argument constructor is looked up by reflection, cached, and passed the mask so it fills
 * in the missing defaults. toJson writes all five keys in a fixed order and rejects a null value.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeSectionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HomeSectionDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "kind",
        "title",
        "songs",
        "categories",
    )

    /**
     * One String adapter is shared by id, kind and title, since all three have the same type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        kotlin.collections.emptySet(),
        "id",
    )

    private val nullableListOfSongSummaryDtoAdapter: JsonAdapter<List<SongSummaryDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SongSummaryDto::class.java),
            kotlin.collections.emptySet(),
            "songs",
        )

    private val nullableListOfCategoryDtoAdapter: JsonAdapter<List<CategoryDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CategoryDto::class.java),
        kotlin.collections.emptySet(),
        "categories",
    )

    /**
     * Volatile so a constructor found on one thread is visible to others; if two threads race,
     * each just looks it up once and stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<HomeSectionDto>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HomeSectionDto").append(')')
    }

    override fun fromJson(reader: JsonReader): HomeSectionDto {
        var id: String? = null
        var kind: String? = null
        var title: String? = null
        var songs: List<SongSummaryDto>? = null
        var categories: List<CategoryDto>? = null
        // Each bit stands for one constructor parameter, with a set bit meaning use the default;
        // counting from 0 at id, bit 3 is songs and bit 4 is categories.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    kind = stringAdapter.fromJson(reader)
                    if (kind == null) throw Util.unexpectedNull("kind", "kind", reader)
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) throw Util.unexpectedNull("title", "title", reader)
                }

                3 -> {
                    // An explicit JSON null still clears the bit, so the key counts as present and
                    // null is passed rather than the default.
                    songs = nullableListOfSongSummaryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }

                4 -> {
                    categories = nullableListOfCategoryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0010.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both optional properties were read, so no defaults need to be applied.
        if (mask0 == 0xFFFF_FFE7.toInt()) {
            return HomeSectionDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                songs = songs,
                categories = categories,
            )
        }
        // Reached when at least one optional key was missing; for example, with only "songs"
        // present mask0 is 0xFFFF_FFF7, bit 4 stays set, and this constructor applies the default
        // for categories.
        val localConstructor: Constructor<HomeSectionDto> = constructorRef ?: HomeSectionDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType!!,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }
        // The required fields are still checked here, and the trailing null fills the marker
        // parameter that the default-argument constructor declares last.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader), kind ?: throw Util.missingProperty("kind", "kind", reader), title ?: throw Util.missingProperty("title", "title", reader),
            songs,
            categories,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: HomeSectionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("songs")
        nullableListOfSongSummaryDtoAdapter.toJson(writer, value_.songs)
        writer.name("categories")
        nullableListOfCategoryDtoAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
