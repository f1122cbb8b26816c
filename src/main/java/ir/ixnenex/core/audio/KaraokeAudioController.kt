package ir.ixnenex.core.audio

import android.content.Context
import android.media.AudioManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Kotlin facade over the native karaoke engine. Owns its start/stop
 * lifecycle and exposes the playback clock.
 */
@Singleton
class KaraokeAudioController @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Falls back to 48000 Hz when the property is absent or not a number.
     */
    val deviceSampleRate: Int =
        audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull()
            ?: 48000
    /**
     * Falls back to 192 frames when the property is absent or not a number.
     */
    val deviceFramesPerBurst: Int =
        audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toIntOrNull()
            ?: 192

    /**
     * Holds the last start result, so a failed start stays false.
     */
    private var started = false

    /** Start the native engine if not already started. Idempotent. */
    fun ensureStarted(): Boolean {
        if (started) return true
        // A false result is stored, so the next call tries the native start again.
        started = NativeKaraokeEngine.start(deviceSampleRate, deviceFramesPerBurst)
        return started
    }

    /** The sample rate the engine runs at. Call after [ensureStarted]. */
    fun engineSampleRate(): Int = NativeKaraokeEngine.stats().sampleRate

    fun release() {
        // No-op when the engine never started or its start failed, so a second call does nothing.
        if (!started) return
        NativeKaraokeEngine.stop()
        started = false
    }

    /** Hand the decoded backing track to the engine. */
    fun loadBacking(monoSamples: FloatArray, sampleRate: Int): Boolean =
        NativeKaraokeEngine.loadBacking(monoSamples, sampleRate)

    /** Open an incremental backing feed sized for [totalFrameCapacity]
     *  frames. Returns a native session handle. */
    fun beginBacking(totalFrameCapacity: Long, sampleRate: Int): Long =
        NativeKaraokeEngine.beginBacking(totalFrameCapacity, sampleRate)

    /** Append the next block of the track to [session]. */
    fun appendBacking(session: Long, monoSamples: FloatArray): Boolean =
        NativeKaraokeEngine.appendBacking(session, monoSamples)

    /** Commit the appended backing for [session]. */
    fun endBacking(session: Long): Boolean = NativeKaraokeEngine.endBacking(session)

    fun startPlayback(): Boolean = NativeKaraokeEngine.startPlayback()
    /** Continue from the current position (mid-song resume). */
    fun resumePlayback(): Boolean = NativeKaraokeEngine.resumePlayback()
    fun seekToSeconds(seconds: Double): Boolean = NativeKaraokeEngine.seekToSeconds(seconds)
    /** True once the backing reaches its end. */
    fun isPlaybackEnded(): Boolean = NativeKaraokeEngine.isPlaybackEnded()
    /**
     * Maps onto the engine's stopPlayback; [resumePlayback] continues from the current position
     * afterwards.
     */
    fun pausePlayback() { NativeKaraokeEngine.stopPlayback() }

    fun setMonitoringEnabled(enabled: Boolean) { NativeKaraokeEngine.setMonitoringEnabled(enabled) }
    fun setMonitorGain(gain: Float) { NativeKaraokeEngine.setMonitorGain(gain) }

    /** Seconds rendered since the backing started. */
    fun playbackPositionSeconds(): Double = NativeKaraokeEngine.playbackPositionSeconds()

    /** Clock drift in ms as reported by the engine. */
    fun clockDriftMs(): Double = NativeKaraokeEngine.clockDriftMs()

    /** Engine diagnostics. */
    fun stats(): Stats = NativeKaraokeEngine.stats()

    /**
     * Playback position in seconds as a cold flow, read fresh from the
     * engine every [intervalMs].
     */
    fun playbackPositionTicks(intervalMs: Long = 16): Flow<Double> = flow {
        // Runs until the collector cancels, which takes effect at the delay. The 16 ms default
        // gives about 62 reads a second.
        while (true) {
            emit(playbackPositionSeconds())
            delay(intervalMs)
        }
    }

    /** Run the native calibration and poll to completion. Call from a
     * coroutine; starts the engine if needed. */
    suspend fun runCalibration(): CalibrationOutcome {
        // The start result is not checked; only startCalibration's result decides whether the run
        // goes ahead.
        ensureStarted()
        if (!NativeKaraokeEngine.startCalibration()) {
            // Failure is returned as an invalid outcome with zero timings, not thrown.
            return CalibrationOutcome(false, 0f, 0f, 0f)
        }
        // Poll every 50 ms until the native result is ready.
        while (!NativeKaraokeEngine.isCalibrationFinished()) {
            // The wait has no time limit; cancelling the calling coroutine ends it at this delay.
            delay(50)
        }
        val result = NativeKaraokeEngine.calibrationResult()
        return CalibrationOutcome(result.valid, result.medianMs, result.minMs, result.maxMs)
    }
}
