package ir.ixnenex.feature.sing

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.TestBackend
import ir.ixnenex.core.database.entity.CalibrationEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.phone.phoneComposeRule

/** Calibration, setup, singing and the result, on the engine stand-in. The stage draws bitmaps. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SingTest {
    @get:Rule val compose = phoneComposeRule()
    private val backend = TestBackend.backend
    private val db = TestBackend.database()
    /**
     * The three taps from home to singing: the song, its record button, then start on setup.
     */
    private val toSing = arrayOf("tap:باران", "tap:ضبط با Micropipe", "tap:شروع خواندن")

    // The stage's animations never settle, so the compose clock moves with real time alone.
    @Before
    fun clockMovesWithRealTime() {
        compose.mainClock.autoAdvance = false
    }

    @After
    fun networkBack() {
        backend.reachable = true
    }

    /**
     * A WIRED calibration row, so setup lets singing start in the tests that need it.
     */
    private fun calibrated() = runBlocking { db.calibrationDao().upsert(CalibrationEntity("WIRED", 40, 1920, 1)) }

    @Test
    fun calibrationSavesARowForTheHeadphoneTypeAndSendsIt() = runBlocking {
        val phone = TestBackend.newPhone()
        TestBackend.signIn(phone)
        TestBackend.user(compose).play("tap:پروفایل", "tap:تنظیم دوباره", "tap:شروع کن", "wait:هیس…", "gone:هیس…", "wait:راه‌های ورود")
        val row = db.calibrationDao().get("WIRED")!!
        assertTrue(row.latencyMs > 0)
        val user = backend.users.values.single { it.phone == phone }
        assertEquals(row.latencyMs.toDouble(), backend.calibrations.getValue(user.id)["latency_ms"])
    }

    @Test
    fun setupAsksForCalibrationUntilOneExists() {
        TestBackend.signIn()
        val user = TestBackend.user(compose)
        // Without a calibration, setup sends the user to calibrate, and back returns to setup.
        // Only once the row exists does start reach the lyrics.
        user.play(*toSing, "wait:یک تنظیم کوچک", "back", "wait:شروع خواندن")
        calibrated()
        user.play("tap:شروع خواندن", "wait:باران می‌بارد آرام")
    }

    @Test
    fun aSongSungToItsEndIsRecordedAndOpensTheResult() = runBlocking {
        TestBackend.signIn()
        calibrated()
        TestBackend.user(compose).play(*toSing, "wait:دوباره اجرا")
        // single() fails unless exactly one history row was written for the one song sung.
        val history = db.historyDao().observeAll().first().single()
        assertEquals("باران", history.songTitle)
        // The song runs 19 s (its detail shows ۰:۱۹), so 18 s or more means it was sung nearly to
        // the end.
        assertTrue(history.completed && history.durationMs >= 18_000)
        // The finished song must also queue one play event for PlayEventFlushWorker to send.
        assertEquals("s1", db.playEventQueueDao().peekBatch().single().songId)
    }

    @Test
    fun resultFavouritesTheSongAndSingsAgainOrEnds() {
        val phone = TestBackend.newPhone()
        TestBackend.signIn(phone)
        calibrated()
        TestBackend.user(compose).play(
            *toSing, "tap:تمام", "wait:تمام شد", "tap:افزودن به علاقه‌مندی‌ها", "wait:حذف از علاقه‌مندی‌ها",
            "tap:دوباره اجرا", "tap:تمام", "tap:پایان", "wait:تازه‌ها",
        )
        assertEquals(setOf("s1"), backend.users.values.single { it.phone == phone }.favorites)
    }

    @Test
    fun withoutTheMicrophoneSetupAsksForItInsteadOfStarting() {
        TestBackend.signIn()
        calibrated()
        val user = TestBackend.user(compose)
        // With RECORD_AUDIO denied, setup must ask for it and not offer start.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        user.play("tap:باران", "tap:ضبط با Micropipe", "wait:برای شنیدن صدای خودت به میکروفن نیاز داریم", "wait:اجازه بده", "gone:شروع خواندن")
    }

    @Test
    fun losingTheNetworkWhileLoadingIsExplained() {
        TestBackend.signIn()
        calibrated()
        val user = TestBackend.user(compose)
        user.play("tap:باران", "tap:ضبط با Micropipe", "wait:شروع خواندن")
        // The network is cut after setup has loaded, so the failure comes from loading the song on
        // start.
        backend.reachable = false
        user.play("tap:شروع خواندن", "wait:اینترنت وصل نیست. آهنگ را دانلود کن تا بدون اینترنت هم بخوانی.")
    }

    @Test
    fun anInterruptionInTheFirstCountdownPlaysFromTheStartOnResume() {
        TestBackend.signIn()
        calibrated()
        // home is pressed while the first countdown shows ۳; after continuing, the song must still
        // run to the result.
        TestBackend.user(compose).play(*toSing, "wait:۳", "home", "tap:ادامه", "wait:دوباره اجرا")
    }

    @Test
    fun leavingEarlySavesAResumePointThatHomeOffers() = runBlocking {
        TestBackend.signIn()
        calibrated()
                // Six seconds into the song: past the five played that a resume point needs, ten before the end.
        TestBackend.user(compose).play(*toSing, "wait:از اول", "sleep:6000", "back", "back", "back", "restart", "tap:باران", "wait:شروع خواندن")
        val saved = db.continueListeningDao().observeLatest().first()!!
        assertEquals("s1", saved.songId)
        // The 3 s above the six slept allow for the back steps taken before the point is saved.
        assertTrue(saved.positionMs in 6_000..9_000)
    }
}
