/*
 * Models auth response JSON with its token pair, expires_in, new-user flag and user.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required, with no defaults.
 */
@JsonClass(generateAdapter = true)
data class AuthResultDto(
    val access: String,
    val refresh: String,
    @Json(name = "expires_in") val expiresIn: Int,
    @Json(name = "is_new_user") val isNewUser: Boolean,
    val user: UserDto,
)
