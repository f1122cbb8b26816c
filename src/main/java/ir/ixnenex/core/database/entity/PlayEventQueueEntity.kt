package ir.ixnenex.core.database.entity

/**
 * occurredAt is a String, unlike HistoryEntity's Long createdAt; score may be null.
 */
data class PlayEventQueueEntity(
    val clientEventId: String,
    val songId: String,
    val completed: Boolean,
    val durationMs: Long,
    val score: Int?,
    val occurredAt: String
)
