/*
 * Pairs accepted entries, as strings, with rejected ones as RejectedEventDto objects.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventBatchResultDto(
    val accepted: List<String>,
    val rejected: List<RejectedEventDto>,
)
