/*
 * Holds a song's asset list with its id, bundle version and expiry, which is kept as an unparsed
 * string.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SongAssetsResponseDto(
    @Json(name = "song_id") val songId: String,
    @Json(name = "bundle_version") val bundleVersion: Int,
    @Json(name = "expires_at") val expiresAt: String,
    val assets: List<SongAssetDto>,
)
