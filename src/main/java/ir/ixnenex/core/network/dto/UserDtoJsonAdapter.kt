/*
 * Converts UserDto to and from JSON objects with Moshi, mapping keys such as display_name and
 * created_at to Kotlin properties. fromJson reads keys in any order into locals and records in a
 * bit mask whether email was present. It then builds the object through the plain constructor or
 * through the cached synthetic defaults constructor. toJson writes all six keys in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserDto>() {
  /**
   * The index of each name here is the number selectName returns, so adding or reordering keys
   * means changing the when branches in fromJson to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "phone", "email",
      "display_name", "avatar_url", "created_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  @Volatile
  private var constructorRef: Constructor<UserDto>? = null

  /**
   * Capacity 29 is the exact length of the built text.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("UserDto").append(')') }

  override fun fromJson(reader: JsonReader): UserDto {
    var id: String? = null
    var phone: String? = null
    var email: String? = null
    var displayName: String? = null
    var avatarUrl: String? = null
    var createdAt: String? = null
    // Starts with every bit set; clearing bit 2 (0x4) records that the third parameter, email, was
    // read. A repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          phone = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          displayName = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          avatarUrl = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
        }
      }
    }
    reader.endObject()
    // 0xfffffffb is -1 with only bit 2 cleared, so this holds exactly when email was read; absent
    // phone, displayName or avatarUrl are passed as null.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        phone = phone,
        email = email,
        displayName = displayName,
        avatarUrl = avatarUrl,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserDto> = this.constructorRef ?:
          UserDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Kotlin's synthetic constructor applies the declared default for each parameter whose mask
      // bit is set and that has one; for JSON without email, mask0 stays -1. The trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
          phone, email, displayName, avatarUrl, createdAt ?: throw Util.missingProperty("createdAt",
          "created_at", reader), mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("display_name")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("avatar_url")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
