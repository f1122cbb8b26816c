package ir.ixnenex.core.audio

/**
 * Snapshot of audio engine and recorder diagnostics, built from the native
 * stats array.
 *
 * Slot layout:
 *   [0..8]  — engine stats     (sample_rate, frames_per_burst,
 *                               output_channels, exclusive_{out,in},
 *                               low_latency_{out,in},
 *                               output_latency_ms, input_latency_ms)
 *   [9..14] — recorder counters (output_xruns, input_xruns,
 *                               callback_count, disk_overflows,
 *                               starved_callbacks, restart_count)
 *   [15]    — backing_underruns (optional)
 */
data class Stats(
    val sampleRate: Int,
    val framesPerBurst: Int,

    // Engine stats
    val outputChannels: Int,
    val exclusiveOutput: Boolean,
    val exclusiveInput: Boolean,
    val lowLatencyOutput: Boolean,
    val lowLatencyInput: Boolean,
    val outputLatencyMs: Double,
    val inputLatencyMs: Double,

    // Recorder transport counters
    val outputXRuns: Int,
    val inputXRuns: Int,
    val callbackCount: Long,
    val diskOverflows: Int,
    val starvedCallbacks: Int,
    val restartCount: Int,
    val backingUnderruns: Int = 0,
) {
    /**
     * The native array is expected in the slot order listed above; a reordered layout shifts every
     * field.
     */
    companion object {
        /**
         * Build a [Stats] from the native `DoubleArray`. The first 15 slots are
         * required; `backing_underruns` at [15] falls back to zero when the
         * array is shorter.
         */
        fun fromArray(values: DoubleArray): Stats {
            // Throws IndexOutOfBoundsException below 15 slots. toInt/toLong truncate toward zero,
            // clamp to the target range and turn NaN into 0. Flags treat any non-zero value,
            // including NaN, as true. callbackCount is a Long so large counts are not clamped at
            // Int.MAX_VALUE.
            return Stats(
                sampleRate = values[0].toInt(),
                framesPerBurst = values[1].toInt(),
                outputChannels = values[2].toInt(),
                exclusiveOutput = values[3] != 0.0,
                exclusiveInput = values[4] != 0.0,
                lowLatencyOutput = values[5] != 0.0,
                lowLatencyInput = values[6] != 0.0,
                outputLatencyMs = values[7],
                inputLatencyMs = values[8],
                outputXRuns = values[9].toInt(),
                inputXRuns = values[10].toInt(),
                callbackCount = values[11].toLong(),
                diskOverflows = values[12].toInt(),
                starvedCallbacks = values[13].toInt(),
                restartCount = values[14].toInt(),
                backingUnderruns = values.getOrElse(15) { 0.0 }.toInt(),
            )
        }
    }
}
