/*
 * Compact artist JSON shape decoded by Moshi.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing name_latin key gives null.
 */
@JsonClass(generateAdapter = true)
data class ArtistSummaryDto(
    val id: String,
    val name: String,
    @Json(name = "name_latin") val nameLatin: String? = null,
)
