/*
 * Describes one play of a song as JSON; score and client_event_id may be null and become null when
 * absent.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayEventDto(
    @Json(name = "song_id") val songId: String,
    val completed: Boolean,
    @Json(name = "duration_ms") val durationMs: Long,
    val score: Int? = null,
    @Json(name = "occurred_at") val occurredAt: String,
    @Json(name = "client_event_id") val clientEventId: String? = null,
)
