/*
 * Models an artist's detail JSON for Moshi decoding.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent optional keys decode to null or an empty songs list.
 */
@JsonClass(generateAdapter = true)
data class ArtistDetailDto(
    val id: String,
    val name: String,
    @Json(name = "name_latin") val nameLatin: String? = null,
    val bio: String? = null,
    val songs: List<SongSummaryDto> = emptyList(),
)
