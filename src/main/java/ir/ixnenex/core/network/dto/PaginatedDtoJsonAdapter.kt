/*
 * Converts between a JSON object with keys items, page, per_page and total and a PaginatedDto
 * whose item type is supplied at construction. The constructor resolves one list adapter for that
 * item type and one Int adapter that all three counters share. fromJson streams the object's keys
 * into nullable local holders and builds the DTO only after the whole object is read and every key
 * has been seen. toJson writes the four keys in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * types holds the actual type arguments for T, for example a single User class for a
 * PaginatedDto<User>, and exactly one entry is required.
 */
class PaginatedDtoJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<PaginatedDto<T>>() {

  /**
   * selectName returns an index into this list, so the when branches in fromJson depend on this
   * exact order.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("items", "page", "per_page", "total")

  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>>
  private val intAdapter: JsonAdapter<Int>

  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
    // The list adapter is built for List<T> from types[0], so each element is read by whatever
    // adapter Moshi holds for T.
    listOfTNullableAnyAdapter = moshi.adapter(
        Types.newParameterizedType(List::class.java, types[0]),
        emptySet(),
        "items",
    )
    // This single Int adapter reads and writes page, per_page and total.
    intAdapter = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "page")
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("PaginatedDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PaginatedDto<T> {
    var items: List<T>? = null
    var page: Int? = null
    var perPage: Int? = null
    var total: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key gives -1 and is skipped together with its value, and a repeated key
      // overwrites the value read earlier.
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the four keys fails here at once instead of being
        // treated as a missing key.
        0 -> items = listOfTNullableAnyAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("items", "items", reader)
        1 -> page = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("page", "page", reader)
        2 -> perPage = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("perPage", "per_page", reader)
        3 -> total = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("total", "total", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its holder null, which raises a missing-property error
    // naming both the Kotlin and JSON names, such as perPage and per_page.
    return PaginatedDto(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        page = page ?: throw Util.missingProperty("page", "page", reader),
        perPage = perPage ?: throw Util.missingProperty("perPage", "per_page", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaginatedDto<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfTNullableAnyAdapter.toJson(writer, value_.items)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("per_page")
    intAdapter.toJson(writer, value_.perPage)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
