package ir.ixnenex.core.audio

/**
 * Thin Kotlin facade over libkaraoke_app_audio.so. One instance; every method forwards
 * to a JNI call.
 */
object NativeKaraokeEngine {

    /**
     * The library loads on first use of this object, before any native call; if the library is
     * missing, that first use throws.
     */
    init {
        System.loadLibrary("karaoke_app_audio")
    }

    // --- lifecycle ---

    private external fun nativeStart(sampleRate: Int, framesPerBurst: Int): Boolean
    private external fun nativeStop()

    /** Load the fully-decoded backing into native memory in one call. */
    private external fun nativeLoadBacking(samples: FloatArray, sampleRate: Int): Boolean

    // --- streaming backing ---

    /** Starts native streaming storage for the backing; returns a session handle. */
    private external fun nativeBeginBacking(totalFrameCapacity: Long, sampleRate: Int): Long
    /** Writes one chunk into the native storage of [session]. */
    private external fun nativeAppendBacking(session: Long, samples: FloatArray): Boolean
    /** Commits the streamed backing after all chunks were written. */
    private external fun nativeEndBacking(session: Long): Boolean

    // --- playback + sync ---

    private external fun nativeStartPlayback(): Boolean
    /** Resumes the same native playback session without resetting position. */
    private external fun nativeResumePlayback(): Boolean
    private external fun nativeSeekToSeconds(seconds: Double): Boolean
    private external fun nativeIsPlaybackEnded(): Boolean
    private external fun nativeStopPlayback()

    private external fun nativeStartCalibration(): Boolean
    private external fun nativeIsCalibrationFinished(): Boolean

    /**
     * Packed calibration result:
     * index 0 valid (0/1), 1 medianMs, 2 minMs, 3 maxMs, 4 validTrials-count, 5 medianFrames,
     * then per trial: valid(0/1), confidence — concatenated after the header.
     */
    private external fun nativeCalibrationResult(): FloatArray?

    private external fun nativeSetMonitoringEnabled(enabled: Boolean)
    private external fun nativeSetMonitorGain(gain: Float)

    // --- telemetry ---

    private external fun nativePlaybackPositionSeconds(): Double
    private external fun nativeClockDriftMs(): Double
    private external fun nativeStats(): DoubleArray

    // --- convenience wrappers ---

    fun start(sampleRate: Int, framesPerBurst: Int): Boolean =
        nativeStart(sampleRate, framesPerBurst)

    fun stop() = nativeStop()

    fun loadBacking(samples: FloatArray, sampleRate: Int): Boolean =
        nativeLoadBacking(samples, sampleRate)

    /**
     * The returned session handle is what appendBacking and endBacking take; chunks go in between
     * these two calls.
     */
    fun beginBacking(totalFrameCapacity: Long, sampleRate: Int): Long =
        nativeBeginBacking(totalFrameCapacity, sampleRate)

    fun appendBacking(session: Long, samples: FloatArray): Boolean =
        nativeAppendBacking(session, samples)

    fun endBacking(session: Long): Boolean = nativeEndBacking(session)

    fun startPlayback(): Boolean = nativeStartPlayback()

    fun resumePlayback(): Boolean = nativeResumePlayback()

    fun seekToSeconds(seconds: Double): Boolean = nativeSeekToSeconds(seconds)

    fun isPlaybackEnded(): Boolean = nativeIsPlaybackEnded()

    fun stopPlayback() = nativeStopPlayback()

    fun startCalibration(): Boolean = nativeStartCalibration()

    fun isCalibrationFinished(): Boolean = nativeIsCalibrationFinished()

    data class Calibration(
        val valid: Boolean,
        val medianMs: Float,
        val minMs: Float,
        val maxMs: Float,
        val validTrials: Int,
        val medianFrames: Int,
        val trials: List<CalibrationTrial>,
    )

    data class CalibrationTrial(val valid: Boolean, val confidence: Float)

    /**
     * A null result, or one shorter than the six header slots, becomes an invalid, all-zero
     * Calibration with no trials instead of an exception.
     */
    fun calibrationResult(): Calibration {
        val p = nativeCalibrationResult()
        if (p == null || p.size < 6) {
            return Calibration(false, 0f, 0f, 0f, 0, 0, emptyList())
        }
        val trials = mutableListOf<CalibrationTrial>()
        var i = 6
        // Trials are read as (valid, confidence) pairs from index 6, and a trailing unpaired float
        // is dropped. For example, size 11 gives trials from indices 6–7 and 8–9, and index 10 is
        // ignored.
        while (i + 1 < p.size) {
            trials += CalibrationTrial(p[i] != 0f, p[i + 1])
            i += 2
        }
        // The counts arrive as floats and are truncated by toInt.
        return Calibration(
            valid = p[0] != 0f,
            medianMs = p[1],
            minMs = p[2],
            maxMs = p[3],
            validTrials = p[4].toInt(),
            medianFrames = p[5].toInt(),
            trials = trials,
        )
    }

    fun setMonitoringEnabled(enabled: Boolean) = nativeSetMonitoringEnabled(enabled)

    fun setMonitorGain(gain: Float) = nativeSetMonitorGain(gain)

    fun playbackPositionSeconds(): Double = nativePlaybackPositionSeconds()

    fun clockDriftMs(): Double = nativeClockDriftMs()

    fun stats(): Stats = Stats.fromArray(nativeStats())
}
