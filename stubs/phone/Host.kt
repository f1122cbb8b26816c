/*
 * The host's part of the phone stand-in, shared by the launcher and the tests: what a real device
 * gives the app without the app asking for it in code.
 */
package stubs.phone

import android.Manifest
import android.app.Application
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

object Host {
    /** The user granted the microphone and wired headphones are plugged in. */
    fun setUp() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        plugHeadphones(AudioDeviceInfo.TYPE_WIRED_HEADPHONES)
    }

    /** Headphones of [type] plugged in, or none when null. */
    fun plugHeadphones(type: Int?) {
        val audioManager = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audioManager).setOutputDevices(
            listOfNotNull(type?.let { AudioDeviceInfoBuilder.newBuilder().setType(it).build() }),
        )
    }
}
