/*
 * Measures audio latency, keeps it in the local database keyed by the current headphone state's
 * name, and sends it to the server when a token is stored. runAndSave runs the audio calibration,
 * saves only valid outcomes, and then attempts a sync. syncPendingIfAuthenticated rebuilds an
 * outcome from the stored row after login and sends it through the same sync path. Readers can
 * look up the stored frame count for a headphone state, or ask whether a row exists for it.
 */
package ir.ixnenex.feature.onboarding

import android.os.Build

import ir.ixnenex.core.audio.CalibrationOutcome
import ir.ixnenex.core.audio.HeadphoneMonitor
import ir.ixnenex.core.audio.HeadphoneState
import ir.ixnenex.core.audio.KaraokeAudioController
import ir.ixnenex.core.database.dao.CalibrationDao
import ir.ixnenex.core.database.entity.CalibrationEntity
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.TokenStore
import ir.ixnenex.core.network.dto.CalibrationBody
import ir.ixnenex.core.network.dto.DeviceInfoDto

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CalibrationRepository @Inject constructor(
    private val calibrationDao: CalibrationDao,
    private val audioController: KaraokeAudioController,
    private val headphoneMonitor: HeadphoneMonitor,
    private val apiService: ApiService,
    private val tokenStore: TokenStore,
) {
    /**
     * Runs the calibration, saves a valid result locally, and syncs to server if authenticated.
     * Returns the [CalibrationOutcome] from the audio layer.
     */
    suspend fun runAndSave(): CalibrationOutcome {
        val outcome = audioController.runCalibration()
        // An invalid outcome is returned without saving or syncing, so any earlier row for this
        // headphone state stays unchanged.
        if (!outcome.valid) return outcome

        val headphoneType = headphoneMonitor.currentState()
        // Milliseconds are truncated to an Int, while frames are computed from the unrounded
        // median, so 12.7 ms stores latencyMs 12.
        val entity = CalibrationEntity(
            headphoneType = headphoneType.name,
            latencyMs = outcome.medianMs.toInt(),
            latencyFrames = msToFrames(outcome.medianMs),
            measuredAt = System.currentTimeMillis(),
        )
        calibrationDao.upsert(entity)
        trySyncToServer(outcome)
        return outcome
    }

    suspend fun latencyFramesFor(headphoneType: HeadphoneState): Int? =
        calibrationDao.get(headphoneType.name)?.latencyFrames

    suspend fun hasValidCalibration(headphoneType: HeadphoneState): Boolean {
        // NONE always passes the calibration gate.
        if (headphoneType == HeadphoneState.NONE) return true
        return calibrationDao.get(headphoneType.name) != null
    }

    /**
     * Called by [AuthRepository.verifyOtp] after a successful login so any
     * locally-captured calibration for the current headphone state reaches the server.
     */
    suspend fun syncPendingIfAuthenticated() {
        val headphoneType = headphoneMonitor.currentState()
        val entity = calibrationDao.get(headphoneType.name) ?: return
        // Only medianMs reaches the request body, so the zeroed min and max are never sent.
        trySyncToServer(
            CalibrationOutcome(
                valid = true,
                medianMs = entity.latencyMs.toFloat(),
                minMs = 0f,
                maxMs = 0f,
            ),
        )
    }

    private suspend fun trySyncToServer(outcome: CalibrationOutcome) {
        // With no stored token the sync is skipped, and runCatching swallows any exception from
        // the request.
        tokenStore.read() ?: return
        runCatching {
            apiService.putCalibration(
                CalibrationBody(
                    device = DeviceInfoDto(Build.MODEL, Build.VERSION.RELEASE),
                    latencyMs = outcome.medianMs.toInt(),
                ),
            )
        }
        // Failures are ignored.
    }

    private fun msToFrames(ms: Float): Int {
        val sampleRate = audioController.deviceSampleRate
        // At 48000 Hz, 20 ms gives 0.02 × 48000 = 960 frames, with fractions truncated toward
        // zero.
        return (ms / 1000.0 * sampleRate).toInt()
    }
}
