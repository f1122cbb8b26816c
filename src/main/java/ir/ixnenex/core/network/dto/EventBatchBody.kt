/*
 * Holds a batch of play events serialized under the events key.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventBatchBody(
    val events: List<PlayEventDto>,
)
