/*
 * Describes one song entry read from JSON, mapping snake_case keys to properties; vocalRange and
 * matchedOn are the only parameters with defaults, both null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter looks this constructor up by parameter types in this exact order.
 */
@JsonClass(generateAdapter = true)
data class SongSummaryDto(
    val id: String,
    val title: String,
    @Json(name = "artist_name") val artistName: String,
    @Json(name = "cover_url") val coverUrl: String,
    @Json(name = "duration_ms") val durationMs: Long,
    val difficulty: String,
    @Json(name = "is_premium") val isPremium: Boolean,
    @Json(name = "vocal_range") val vocalRange: VocalRangeDto? = null,
    @Json(name = "play_count") val playCount: Long,
    // Optional; null when the response carries no such field.
    @Json(name = "matched_on") val matchedOn: String? = null,
)
