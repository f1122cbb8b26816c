/*
 * Converts the auth response JSON object to and from AuthResultDto, mapping snake_case keys such
 * as expires_in and is_new_user onto the DTO's properties. fromJson reads the object once and
 * collects each field into a nullable local. It builds the DTO only after the closing brace, so
 * all five keys must appear with non-null values. toJson writes the same five keys in a fixed
 * order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthResultDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthResultDto>() {
  /**
   * The key order here matters to fromJson: selectName returns a key's index in this list, so
   * index 0 is access and 4 is user. Reordering the list without changing the when branches would
   * swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access", "refresh", "expires_in",
      "is_new_user", "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "access")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "expiresIn")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isNewUser")

  private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(),
      "user")

  /**
   * The capacity 35 is the exact output length: 21 characters of prefix, 13 for the type name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AuthResultDto").append(')') }

  override fun fromJson(reader: JsonReader): AuthResultDto {
    var access: String? = null
    var refresh: String? = null
    var expiresIn: Int? = null
    var isNewUser: Boolean? = null
    var user: UserDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the input overwrites the earlier value, because each branch simply
      // reassigns its local.
      when (reader.selectName(options)) {
        0 -> access = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access", "access",
            reader)
        1 -> refresh = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh",
            "refresh", reader)
        2 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
            "expires_in", reader)
        3 -> isNewUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewUser",
            "is_new_user", reader)
        4 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after the whole object is consumed, so a response lacking refresh
    // fails here even when every other field parsed.
    return AuthResultDto(
        access = access ?: throw Util.missingProperty("access", "access", reader),
        refresh = refresh ?: throw Util.missingProperty("refresh", "refresh", reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
        isNewUser = isNewUser ?: throw Util.missingProperty("isNewUser", "is_new_user", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthResultDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access")
    stringAdapter.toJson(writer, value_.access)
    writer.name("refresh")
    stringAdapter.toJson(writer, value_.refresh)
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.name("is_new_user")
    booleanAdapter.toJson(writer, value_.isNewUser)
    writer.name("user")
    userDtoAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
