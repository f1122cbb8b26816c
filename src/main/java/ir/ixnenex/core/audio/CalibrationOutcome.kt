package ir.ixnenex.core.audio

/** User-facing summary of a finished calibration run. */
data class CalibrationOutcome(
    val valid: Boolean,
    val medianMs: Float,
    val minMs: Float,
    val maxMs: Float,
)
