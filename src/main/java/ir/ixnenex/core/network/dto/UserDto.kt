/*
 * Describes a user account read from JSON; phone, displayName and avatarUrl accept null, and email
 * alone declares a default, null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDto(
    val id: String,
    val phone: String?,
    val email: String? = null,
    @Json(name = "display_name") val displayName: String?,
    @Json(name = "avatar_url") val avatarUrl: String?,
    @Json(name = "created_at") val createdAt: String,
)
