/*
 * Describes a song's detail JSON for Moshi, whose generated adapter reads and writes it. The @Json
 * names map snake_case keys to camelCase properties, and nullable types such as album or bpm
 * accept a JSON null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SongDetailDto(
  public val id: String,
  public val title: String,
  @Json(name = "artist_name")
  public val artistName: String,
  @Json(name = "cover_url")
  public val coverUrl: String,
  @Json(name = "duration_ms")
  public val durationMs: Long,
  public val difficulty: String,
  @Json(name = "is_premium")
  public val isPremium: Boolean,
  @Json(name = "vocal_range")
  public val vocalRange: VocalRangeDto? = null,
  @Json(name = "play_count")
  public val playCount: Long,
  public val artist: ArtistSummaryDto,
  public val album: String?,
  @Json(name = "release_year")
  public val releaseYear: Int?,
  public val bpm: Double?,
  @Json(name = "music_key")
  public val musicKey: String?,
  @Json(name = "scoring_mode")
  public val scoringMode: String,
  @Json(name = "tuning_system")
  public val tuningSystem: String,
  @Json(name = "has_guide_vocal")
  public val hasGuideVocal: Boolean,
  @Json(name = "preview_url")
  public val previewUrl: String,
  @Json(name = "bundle_version")
  public val bundleVersion: Int,
  public val categories: List<String>,
  @Json(name = "is_favorited")
  public val isFavorited: Boolean,
)
