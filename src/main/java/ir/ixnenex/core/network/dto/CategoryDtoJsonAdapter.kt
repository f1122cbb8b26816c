/*
 * Converts CategoryDto to and from a JSON object with the keys id, name, song_count and cover_url.
 * fromJson reads keys in any order into local nullable slots and skips unknown keys. It then calls
 * the constructor directly, or, when cover_url was absent, uses a reflectively found constructor
 * that takes a bitmask of defaulted parameters; that constructor is cached in constructorRef.
 * toJson writes all four keys in a fixed order. Each field adapter comes from the Moshi instance
 * given at construction, so the lookups happen once per adapter.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryDto>() {
    /**
     * The key order here sets the indices that selectName returns: 0 id, 1 name, 2 song_count, 3
     * cover_url. Reordering it without changing the when branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "song_count",
            "cover_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "songCount")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "coverUrl")

    @Volatile
    private var constructorRef: Constructor<CategoryDto>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CategoryDto").append(')') }

    override fun fromJson(reader: JsonReader): CategoryDto {
        var id_: String? = null
        var name_: String? = null
        var songCount_: Int? = null
        var coverUrl_: String? = null
        // All bits start set. Bit 3 stands for coverUrl and is cleared once cover_url appears, so
        // a bit still set tells the defaults constructor to use coverUrl's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins; a JSON
                // null for a required field throws at once.
                0 -> id_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> name_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                2 -> songCount_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "songCount", "song_count", reader)
                3 -> {
                    coverUrl_ = nullableStringAdapter.fromJson(reader)
                    // A JSON null here still counts as present: coverUrl becomes null explicitly
                    // and its default is not used.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","name":"b","song_count":3} leaves mask0 at -1, so this test fails and
        // the reflective path applies coverUrl's default. Adding "cover_url":"x" gives 0xfffffff7
        // and the direct call.
        if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CategoryDto(
                id = id_ ?: throw Util.missingProperty("id", "id", reader),
                name = name_ ?: throw Util.missingProperty("name", "name", reader),
                songCount = songCount_ ?: throw Util.missingProperty("songCount", "song_count",
                    reader),
                coverUrl = coverUrl_
            )
        } else {
            // Reflectively resolve the Kotlin [Constructor] and cache it for next invocations
            val localConstructor: Constructor<CategoryDto> = this.constructorRef
                    ?: CategoryDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Reflectively invoke the synthetic defaults constructor
            return localConstructor.newInstance(id_ ?: throw Util.missingProperty("id", "id",
                reader),
                name_ ?: throw Util.missingProperty("name", "name", reader),
                songCount_ ?: throw Util.missingProperty("songCount", "song_count", reader),
                coverUrl_, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CategoryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("song_count")
        intAdapter.toJson(writer, value_.songCount)
        writer.name("cover_url")
        nullableStringAdapter.toJson(writer, value_.coverUrl)
        writer.endObject()
    }
}
