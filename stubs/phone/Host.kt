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
import android.os.SystemClock
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowLooper

object Host {
    /** The user granted the microphone and wired headphones are plugged in. */
    fun setUp() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val audioManager = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audioManager).setOutputDevices(
            listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()),
        )
    }
}

/**
 * The compose rule for the phone: effects resume on the main thread, as on a device. When a test
 * ends, passed or failed, the app of each of its [User]s is closed: an activity left open goes on
 * recomposing and loading into the next test, which then never finds compose idle.
 */
@OptIn(ExperimentalTestApi::class)
fun phoneComposeRule(): ComposeTestRule = PhoneRule(createEmptyComposeRule(effectContext = Dispatchers.Main))

private class PhoneRule(private val rule: ComposeTestRule) : ComposeTestRule by rule {
    override fun apply(base: Statement, description: Description): Statement = rule.apply(
        object : Statement() {
            override fun evaluate() = try { base.evaluate() } finally { User.closeAll() }
        },
        description,
    )
}

/**
 * Lets the phone's time pass with real time until [condition] holds; false after [timeoutMs]. The
 * compose clock (frames, animations) and the main looper's clock (delays, posted work) are moved
 * to where real time has got to.
 */
fun ComposeTestRule.waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean): Boolean {
    val realStart = System.nanoTime()
    val phoneStart = SystemClock.uptimeMillis()
    fun behindMs() = (System.nanoTime() - realStart) / 1_000_000 - (SystemClock.uptimeMillis() - phoneStart)
    while (!condition()) {
        if (System.nanoTime() - realStart >= timeoutMs * 1_000_000) return false
        Thread.sleep(STEP_MS)
        mainClock.advanceTimeBy(behindMs().coerceAtLeast(0))
        ShadowLooper.idleMainLooper(behindMs().coerceAtLeast(0), TimeUnit.MILLISECONDS)
        // With the clock advancing by itself, compose is let settle; where it is stopped (the
        // launcher, and the tests of the singing stage, which never settles) the phone lives by
        // real time alone.
        if (mainClock.autoAdvance) waitForIdle()
    }
    return true
}

private const val STEP_MS = 20L
