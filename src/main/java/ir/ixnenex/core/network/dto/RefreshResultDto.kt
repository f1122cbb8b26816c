/*
 * Holds access and refresh strings plus an integer expires_in read from JSON.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshResultDto(
    val access: String,
    val refresh: String,
    @Json(name = "expires_in") val expiresIn: Int,
)
