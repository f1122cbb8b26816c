package ir.ixnenex.core.common

/**
 * Resume-point contract: a position is worth persisting only when enough
 * has been played and enough is still left.
 */
object ResumePoint {
    /** No point at or before this. */
    const val MIN_PLAYED_MS = 5_000L

    /** No point when this or less is left. */
    const val MIN_REMAINING_MS = 10_000L

    /** Returns [positionMs] when it is a valid resume point, otherwise null. */
    fun eligible(positionMs: Long, durationMs: Long): Long? = when {
        positionMs <= MIN_PLAYED_MS -> null
        // A durationMs of zero or less (unknown) skips the remaining-time check. With a 60,000 ms
        // duration, positions from 50,000 ms on are rejected.
        durationMs > 0 && positionMs >= durationMs - MIN_REMAINING_MS -> null
        else -> positionMs
    }
}
