package ir.ixnenex.feature.sing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.qualifiers.ApplicationContext

import ir.ixnenex.core.audio.HeadphoneMonitor
import ir.ixnenex.core.audio.HeadphoneState
import ir.ixnenex.core.audio.KaraokeAudioController
import ir.ixnenex.core.audio.SingSessionSettings
import ir.ixnenex.core.audio.SongBundleLoader
import ir.ixnenex.core.common.LinearResampler
import ir.ixnenex.core.common.ResumePoint
import ir.ixnenex.core.database.dao.ContinueListeningDao
import ir.ixnenex.core.database.dao.HistoryDao
import ir.ixnenex.core.database.dao.PlayEventQueueDao
import ir.ixnenex.core.database.entity.ContinueListeningEntity
import ir.ixnenex.core.database.entity.HistoryEntity
import ir.ixnenex.core.database.entity.PlayEventQueueEntity
import ir.ixnenex.core.network.ApiService

import java.io.IOException
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The sing screen. Loads the song progressively, shows the lyrics and the pitch chart,
 * runs a countdown before playback and records history when the song ends.
 */
class SingViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService,
    private val songBundleLoader: SongBundleLoader,
    private val audioController: KaraokeAudioController,
    private val headphoneMonitor: HeadphoneMonitor,
    private val sessionSettings: SingSessionSettings,
    private val historyDao: HistoryDao,
    private val continueListeningDao: ContinueListeningDao,
    private val playEventQueueDao: PlayEventQueueDao,
) : ViewModel() {
    /**
     * Throws IllegalStateException when navigation doesn't supply a songId.
     */
    private val songId: String = checkNotNull(savedStateHandle["songId"])
    private val _uiState = MutableStateFlow(SingUiState())
    val uiState: StateFlow<SingUiState> = _uiState

    // Resume point passed in as "startMs". Reset to 0 once the song's duration is known
    // if the point isn't eligible for resuming.
    private var resumeSeconds: Double = (savedStateHandle.get<Long>("startMs") ?: 0L)
        .coerceAtLeast(0L) / 1000.0
    private var tickJob: Job? = null
    private var countdownJob: Job? = null
    private var decodeJob: Job? = null

    // Engine sample rate captured at start; the backing is resampled to it. If the rate
    // differs after an interruption, the session ends (see [onResumeAfterInterruption]).
    private var engineRate = 0

    // Set once the song has been finished (completed or stopped early).
    private var finished = false

    // True while the screen is in the background; a decode that becomes ready then
    // doesn't start the countdown.
    private var backgrounded = false

    init {
        viewModelScope.launch {
            headphoneMonitor.stateChanges().collect { newState ->
                _uiState.update {
                    it.copy(
                        headphoneWarning = when (newState) {
                            HeadphoneState.NONE -> "هدفون قطع شد — صدای خودت را نمی‌شنوی"
                            HeadphoneState.BLUETOOTH -> "هدفون بلوتوث — تأخیر بالاتر است"
                            HeadphoneState.WIRED -> null
                        },
                    )
                }
                // Monitoring stays on only while wired or Bluetooth headphones are connected.
                audioController.setMonitoringEnabled(newState != HeadphoneState.NONE)
            }
        }
        prepareAndStart()
    }

    private fun prepareAndStart() {
        viewModelScope.launch {
            // Song details only decorate the screen; a failed request is ignored.
            val detail = runCatching { apiService.songDetail(songId) }.getOrNull()
            _uiState.update {
                it.copy(
                    songTitle = detail?.title.orEmpty(),
                    artistName = detail?.artistName.orEmpty(),
                    coverUrl = detail?.coverUrl,
                )
            }

            // The engine records from the microphone, so the permission is checked before starting
            // it.
            if (ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.RECORD_AUDIO,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                fail(MESSAGE_NO_MIC)
                return@launch
            }
            if (!audioController.ensureStarted()) {
                fail(MESSAGE_ENGINE)
                return@launch
            }

            engineRate = audioController.engineSampleRate()
            val bundleReady = CompletableDeferred<Unit>()
            var backingSessionId = 0L
            var resampler: LinearResampler? = null
            // Starts at Long.MAX_VALUE so no backing chunk can complete bundleReady before
            // onMetadataReady sets the real threshold of engineRate × (MIN_BUFFERED_SECONDS +
            // resumeSeconds) frames: at 48,000 Hz, resuming at 30.5 s needs 48,000 × 32.5 =
            // 1,560,000 frames.
            var minBufferedEngineFrames = Long.MAX_VALUE
            var bufferedEngineFrames = 0L
            decodeJob = launch {
                try {
                    songBundleLoader.loadProgressive(
                        songId = songId,
                        onMetadataReady = { lyrics, pitch, streamTotalFrames, decodeSampleRate ->
                            val sourceTotalFrames = when {
                                streamTotalFrames > 0 -> streamTotalFrames.toLong()
                                // Without a stream frame count, the length comes from the song
                                // details plus one second of headroom: 44,100 Hz and 180,000 ms
                                // give 7,938,000 + 44,100 = 7,982,100 frames. With neither source
                                // the total is 0, no backing session begins and the song fails
                                // with MESSAGE_BACKING.
                                detail != null ->
                                    decodeSampleRate.toLong() * detail.durationMs /
                                        1000L +
                                        decodeSampleRate.toLong()
                                else -> 0L
                            }
                            resampler = if (decodeSampleRate != engineRate) {
                                LinearResampler(decodeSampleRate, engineRate)
                            } else {
                                null
                            }
                            val engineTotalFrames =
                                engineRate.toLong() * sourceTotalFrames / decodeSampleRate + 1L
                            backingSessionId = if (sourceTotalFrames > 0) {
                                // The total is converted to engine frames, multiplying before
                                // dividing so Long arithmetic keeps precision: 48,000 × 7,938,000
                                // / 44,100 + 1 = 8,640,001.
                                audioController.beginBacking(
                                    totalFrameCapacity = engineTotalFrames,
                                    sampleRate = engineRate,
                                )
                            } else {
                                0L
                            }

                            val durationSeconds =
                                sourceTotalFrames.toDouble() / decodeSampleRate.toDouble()
                            val resumePoint = if (resumeSeconds > 0.0) {
                                ResumePoint.eligible(
                                    positionMs = (resumeSeconds * 1000.0).toLong(),
                                    durationMs = (durationSeconds * 1000.0).toLong(),
                                )
                            } else {
                                null
                            }
                            if (resumeSeconds > 0.0 && resumePoint == null) {
                                // A resume point that ResumePoint.eligible rejects for this
                                // duration is dropped, so the song starts from 0 and the buffering
                                // threshold doesn't include it.
                                resumeSeconds = 0.0
                            }
                            minBufferedEngineFrames =
                                (engineRate.toLong() * (MIN_BUFFERED_SECONDS + resumeSeconds)).toLong()

                            _uiState.update {
                                it.copy(
                                    durationSeconds = durationSeconds,
                                    lyricRows = buildLyricRows(lyrics.lines),
                                    pitchNotes = pitch.notes,
                                    vocalRangeMinMidi = pitch.range.minMidi,
                                    vocalRangeMaxMidi = pitch.range.maxMidi,
                                    resumeFromSeconds = if (resumeSeconds > 0.0) resumeSeconds
                                    else null,
                                    positionSeconds = resumeSeconds,
                                )
                            }

                            if (backingSessionId == 0L) {
                                // Completing bundleReady now lets the start sequence stop at once
                                // rather than wait for the decode to finish.
                                fail(MESSAGE_BACKING)
                                bundleReady.complete(Unit)
                            }
                        },
                        onBackingChunk = { samples ->
                            if (backingSessionId != 0L) {
                                // Chunks are resampled to the engine rate before appending, so
                                // bufferedEngineFrames and the buffering threshold use the same
                                // engine units.
                                val engineSamples = resampler?.process(samples) ?: samples
                                audioController.appendBacking(backingSessionId, engineSamples)
                                bufferedEngineFrames += engineSamples.size
                                if (!bundleReady.isCompleted &&
                                    bufferedEngineFrames >= minBufferedEngineFrames
                                ) {
                                    bundleReady.complete(Unit)
                                }
                            }
                        },
                    )
                    // Only a session that actually began is ended.
                    if (backingSessionId != 0L) {
                        audioController.endBacking(backingSessionId)
                    }
                } catch (error: CancellationException) {
                    // Cancellation is rethrown so a cancelled decode ends quietly instead of being
                    // shown as MESSAGE_DECODE.
                    throw error
                } catch (_: IOException) {
                    fail(MESSAGE_NETWORK)
                } catch (_: Exception) {
                    fail(MESSAGE_DECODE)
                } finally {
                    // Completing here on every exit path, including errors and cancellation,
                    // guarantees the bundleReady.await() in prepareAndStart never waits forever.
                    if (!bundleReady.isCompleted) {
                        bundleReady.complete(Unit)
                    }
                }
            }

            // Sets monitoring from the current headphone state, since the collector in init only
            // reacts to changes.
            applyMonitoring()
            bundleReady.await()
            // Stops here after any failure, including one raised by the decode while waiting.
            if (_uiState.value.phase == SingPhase.ERROR || backingSessionId == 0L) return@launch

            // The screen went to the background while decoding: don't start the countdown,
            // release the engine and wait for the user to resume.
            if (backgrounded) {
                // The engine is released and resumeSeconds is kept, so onResumeAfterInterruption
                // restarts the engine and then starts the backing from the resume point.
                audioController.release()
                _uiState.update { it.copy(phase = SingPhase.INTERRUPTED) }
                return@launch
            }
            countdownJob = launch { runCountdownThenPlay(fromStart = true, startSeconds = resumeSeconds) }
        }
    }

    /** Applies headphone monitoring and the user's monitor volume to the engine. */
    private fun applyMonitoring() {
        audioController.setMonitoringEnabled(
            headphoneMonitor.currentState() != HeadphoneState.NONE,
        )
        audioController.setMonitorGain(sessionSettings.config.value.myVolume)
    }

    private fun fail(message: String) {
        _uiState.update { it.copy(phase = SingPhase.ERROR, errorMessage = message) }
    }

    /**
     * Shows a 3-2-1 countdown, then starts playback.
     * [fromStart] starts the backing (seeking to [startSeconds]); otherwise playback resumes.
     */
    private suspend fun runCountdownThenPlay(fromStart: Boolean, startSeconds: Double = 0.0) {
        _uiState.update { it.copy(phase = SingPhase.COUNTDOWN, countdownValue = 3) }
        for (count in listOf(3, 2, 1)) {
            _uiState.update { it.copy(countdownValue = count) }
            delay(1_000)
        }
        _uiState.update { it.copy(phase = SingPhase.PLAYING, countdownValue = null, resumeFromSeconds = null) }
        // Cleared once playback starts, so a later resume after an interruption continues with
        // resumePlayback instead of starting and seeking again.
        resumeSeconds = 0.0
        startPlaying(fromStart, startSeconds)
    }

    private fun startPlaying(fromStart: Boolean, startSeconds: Double) {
        if (fromStart) {
            audioController.startPlayback()
            // The seek follows startPlayback, so the backing is already running when it moves to
            // the resume point.
            if (startSeconds > 0.0) audioController.seekToSeconds(startSeconds)
        } else {
            audioController.resumePlayback()
        }
        // Each position tick from the engine updates the screen position and the active line.
        tickJob?.cancel()
        // The previous collector is cancelled first, so only one collector handles position ticks.
        tickJob = viewModelScope.launch {
            audioController.playbackPositionTicks().collect { position -> onTick(position) }
        }
    }

    /**
     * Ends the song when the position reaches the duration or the engine reports that
     * playback ended; negative positions (not started yet) are ignored.
     */
    private fun onTick(position: Double) {
        // Negative positions mean playback hasn't started, so they neither end the song nor move
        // the lyrics.
        if (position < 0.0) return
        val duration = _uiState.value.durationSeconds
        // With an unknown duration (0) only the engine's ended flag can end the song.
        if ((duration > 0.0 && position >= duration) || audioController.isPlaybackEnded()) {
            finishSong()
            return
        }

        val activeIndex = activeLyricRowIndex(_uiState.value.lyricRows, position)
        _uiState.update { it.copy(positionSeconds = position, activeRowIndex = activeIndex) }
    }

    /** Restart: stops playback and plays from the beginning after a countdown. */
    fun onRestartClicked() {
        tickJob?.cancel()
        countdownJob?.cancel()
        audioController.pausePlayback()
        // Restart always starts from the beginning, ignoring any resume point.
        countdownJob = viewModelScope.launch { runCountdownThenPlay(fromStart = true) }
    }

    /**
     * Interruption (e.g. the screen going to the background): releases the engine and
     * moves to [SingPhase.INTERRUPTED].
     */
    fun onInterrupted() {
        backgrounded = true
        // Outside playback or countdown only the flag is set; during loading it makes the start
        // sequence release the engine instead of counting down.
        if (_uiState.value.phase != SingPhase.PLAYING &&
            _uiState.value.phase != SingPhase.COUNTDOWN
        ) {
            return
        }
        countdownJob?.cancel()
        tickJob?.cancel()
        audioController.pausePlayback()
        audioController.release()
        _uiState.update { it.copy(phase = SingPhase.INTERRUPTED) }
    }

    fun onForegrounded() {
        backgrounded = false
    }

    /**
     * Resumes after an interruption: restarts the engine and continues playback after a
     * countdown.
     */
    fun onResumeAfterInterruption() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            if (!audioController.ensureStarted()) {
                fail(MESSAGE_ENGINE)
                return@launch
            }
            // With a different output rate the buffered backing no longer fits the engine.
            if (audioController.engineSampleRate() != engineRate) {
                audioController.release()
                fail(MESSAGE_RATE_CHANGED)
                return@launch
            }
            applyMonitoring()
            // A resume point that was never played (interruption during the first countdown) still
            // needs the backing started and seeked; otherwise paused playback continues.
            runCountdownThenPlay(fromStart = tickJob == null, startSeconds = resumeSeconds)
        }
    }

    /** Leaving before the end: saves a continue-listening entry if the position can be resumed. */
    fun onExitEarly() {
        // After finishing, history is already recorded and continue listening cleared, so nothing
        // is saved again.
        if (finished) return
        tickJob?.cancel()
        countdownJob?.cancel()
        decodeJob?.cancel()
        audioController.pausePlayback()
        audioController.release()
        val state = _uiState.value
        // Uses the same eligibility rule as the startup resume point, so a saved entry can be
        // resumed later.
        if (ResumePoint.eligible(
                positionMs = (state.positionSeconds * 1000).toLong(),
                durationMs = (state.durationSeconds * 1000).toLong(),
            ) != null
        ) {
            viewModelScope.launch {
                continueListeningDao.upsert(
                    ContinueListeningEntity(
                        songId = songId,
                        title = state.songTitle,
                        artistName = state.artistName,
                        coverUrl = state.coverUrl.orEmpty(),
                        positionMs = (state.positionSeconds * 1000).toLong(),
                        durationMs = (state.durationSeconds * 1000).toLong(),
                        updatedAt = System.currentTimeMillis(),
                    ),
                )
            }
        }
    }

    /** The user stopped the song: it is recorded as not completed. */
    fun onStopEarly() {
        finishSong(completed = false)
    }

    /** Ends the session: records history, clears continue listening and queues the play event. */
    private fun finishSong(completed: Boolean = true) {
        // Idempotent: both the end-of-song tick and onStopEarly lead here, and history and the
        // play event must be recorded once.
        if (finished) return
        finished = true
        tickJob?.cancel()
        countdownJob?.cancel()
        audioController.pausePlayback()

        // The last reported position, stored as how long the song was sung.
        val playedMs = (_uiState.value.positionSeconds * 1000).toLong()
        val title = _uiState.value.songTitle
        val artistName = _uiState.value.artistName
        viewModelScope.launch {
            historyDao.upsert(
                HistoryEntity(
                    id = UUID.randomUUID().toString(),
                    songId = songId,
                    songTitle = title,
                    artistName = artistName,
                    createdAt = System.currentTimeMillis(),
                    durationMs = playedMs,
                    completed = completed,
                    coverUrl = null,
                ),
            )
            continueListeningDao.clear(songId)
            playEventQueueDao.enqueue(
                PlayEventQueueEntity(
                    clientEventId = UUID.randomUUID().toString(),
                    songId = songId,
                    completed = completed,
                    durationMs = playedMs,
                    score = null,
                    occurredAt = Instant.now().toString(),
                ),
            )
            // Released only after the records are saved; onCleared skips the release when finished
            // is set.
            audioController.release()
            _uiState.update { it.copy(phase = SingPhase.FINISHED) }
        }
    }

    override fun onCleared() {
        tickJob?.cancel()
        countdownJob?.cancel()
        decodeJob?.cancel()
        // A finished song releases the engine itself once its records are saved.
        if (!finished) {
            audioController.pausePlayback()
            audioController.release()
        }
    }

    private companion object {
        /** Seconds of backing (past the resume point) buffered before the countdown starts. */
        const val MIN_BUFFERED_SECONDS = 2

        // User-facing messages shown on the screen.
        const val MESSAGE_BACKING = "این آهنگ روی این گوشی پخش نمی‌شود."
        const val MESSAGE_DECODE = "این آهنگ باز نشد."
        const val MESSAGE_NETWORK = "اینترنت وصل نیست. آهنگ را دانلود کن تا بدون اینترنت هم بخوانی."
        const val MESSAGE_ENGINE = "نتونستیم صدای گوشی را باز کنیم. شاید برنامهٔ دیگری از میکروفن استفاده می‌کند."
        const val MESSAGE_NO_MIC = "برای خواندن به دسترسی میکروفن نیاز داریم. از تنظیمات گوشی فعالش کن."
        const val MESSAGE_RATE_CHANGED = "خروجی صدای گوشی عوض شد. آهنگ را دوباره باز کن."
    }
}
