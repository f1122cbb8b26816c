package ir.ixnenex.core.audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The wired audio outputs that keep the singer's voice off the phone's
 * loudspeaker. These qualify for live, in-ear monitoring.
 */
private val MONITORING_DEVICE_TYPES = setOf(
    AudioDeviceInfo.TYPE_WIRED_HEADSET,     // 3
    AudioDeviceInfo.TYPE_WIRED_HEADPHONES,  // 4
    AudioDeviceInfo.TYPE_USB_HEADSET,       // 22
)

/** Bluetooth audio outputs. */
private val BLUETOOTH_DEVICE_TYPES = setOf(
    AudioDeviceInfo.TYPE_BLUETOOTH_SCO,     // 7
    AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,    // 8
)

/**
 * Watches for headphone / Bluetooth output via [AudioManager] and reports
 * whether an isolating output is present.
 */
@Singleton
class HeadphoneMonitor @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Current audibility state, synchronously. Always fresh — we query on
     *  demand rather than caching a level. */
    fun currentState(): HeadphoneState =
        classify(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList())

    /**
     * Cold flow of [HeadphoneState]. Emits the current state immediately, then
     * updates on device add/remove. `distinctUntilChanged` collapses bursts
     * into meaningful transitions so a UI doesn't churn. When nothing listens,
     * the callback is unregistered.
     */
    fun stateChanges(): Flow<HeadphoneState> = callbackFlow {
        // Sent before the callback is registered, so a collector gets a value even if no device
        // ever changes.
        trySend(currentState())

        val callback = object : AudioDeviceCallback() {
            // Both callbacks re-query every output rather than using the passed arrays; `.let {}`
            // turns the trySend result into Unit for the override.
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) =
                trySend(currentState()).let {}
            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) =
                trySend(currentState()).let {}
        }
        // A null handler delivers callbacks on the main looper.
        audioManager.registerAudioDeviceCallback(callback, null)
        // Keeps the flow open until the collector cancels, then unregisters so no callback
        // outlives collection.
        awaitClose { audioManager.unregisterAudioDeviceCallback(callback) }
    }.distinctUntilChanged()

    // Order sets priority: a wired output wins when Bluetooth is also connected; an empty list
    // gives NONE.
    private fun classify(devices: List<AudioDeviceInfo>): HeadphoneState = when {
        devices.any { it.type in MONITORING_DEVICE_TYPES } -> HeadphoneState.WIRED
        devices.any { it.type in BLUETOOTH_DEVICE_TYPES } -> HeadphoneState.BLUETOOTH
        else -> HeadphoneState.NONE
    }
}
