/*
 * Holds one rejected event as its client event id and a code.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RejectedEventDto(
    @Json(name = "client_event_id") val clientEventId: String,
    val code: String,
)
