package ir.ixnenex.feature.catalog

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.TestBackend
import ir.ixnenex.core.database.entity.ContinueListeningEntity
import ir.ixnenex.core.database.entity.DownloadedSongEntity
import ir.ixnenex.core.storage.EncryptedFileStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @get:Rule val compose = phoneComposeRule()
    private val backend = TestBackend.backend
    private val db = TestBackend.database()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun networkBack() {
        backend.reachable = true
        backend.corrupted.clear()
    }

    @Test
    fun homeShowsSectionsCachesSongsAndOffersTheSavedSpot() = runBlocking {
        TestBackend.signIn()
        db.continueListeningDao().upsert(ContinueListeningEntity("s3", "بهار دلنشین", "سپیده", "", 8_000, 19_000, 1))
        TestBackend.user(compose).play("wait:تازه‌ها", "wait:پرطرفدارها", "wait:دسته‌ها")
        // Nothing in the test writes the song cache, so this row can only come from the app
        // storing songs from the home response with a normalised title.
        assertEquals("سفر", db.songCacheDao().get("s5")?.titleNormalized)
        TestBackend.user(compose).play("tap:بهار دلنشین", "wait:شروع خواندن")
    }

    @Test
    fun theHomeTabShowsHomeAfterSearch() {
        TestBackend.signIn()
        // The gone step needs the home sections to leave the screen when search opens and return
        // on the home tab.
        TestBackend.user(compose).play("tap:جستجو", "gone:تازه‌ها", "tap:خانه", "wait:تازه‌ها")
    }

    @Test
    fun typedQueryFindsASongThatOpensItsDetail() {
        TestBackend.signIn()
        TestBackend.user(compose).play(
            "tap:جستجو", "wait:کوچه‌های شهر", "type:اسم آهنگ=بار", "gone:کوچه‌های شهر",
            "tap:باران", "wait:سختی: ساده",
        )
    }

    @Test
    fun detailLabelsFavouriteAndDownload() = runBlocking {
        val phone = TestBackend.newPhone()
        TestBackend.signIn(phone)
        TestBackend.user(compose).play(
            "tap:باران", "wait:سختی: ساده", "wait:۰:۱۹", "wait:مناسب صدای میانی",
            "tap:افزودن به علاقه‌مندی‌ها", "wait:حذف از علاقه‌مندی‌ها",
            "tap:دانلود برای حالت آفلاین", "wait:برای آفلاین آماده است", "tap:ضبط با Micropipe", "wait:شروع خواندن",
        )
        assertEquals(setOf("s1"), backend.users.values.single { it.phone == phone }.favorites)
        val row = db.downloadedSongDao().get("s1")!!
        assertEquals("songs/s1/backing", row.encryptedBackingKey)
        assertTrue(EncryptedFileStore(context).readBytes(row.encryptedLyricsKey)!!.decodeToString().contains("باران"))
        // The same lyrics read raw from files/store must not contain the title, so what lies on
        // disk is not plain text.
        assertFalse(File(context.filesDir, "store/songs/s1/lyrics").readText().contains("باران"))
    }

    @Test
    fun homeOfflineListsDownloadsElseTheLastSong() = runBlocking {
        TestBackend.signIn()
        db.continueListeningDao().upsert(ContinueListeningEntity("s2", "کوچه‌های شهر", "نوا", "", 8_000, 19_000, 1))
        backend.reachable = false
        val user = TestBackend.user(compose)
        user.play("wait:اینترنت وصل نیست", "wait:کوچه‌های شهر")
        // A download row appears while still offline; retrying must now list it in place of the
        // last song.
        db.downloadedSongDao().upsert(DownloadedSongEntity("s5", 1, "سفر", "نوا", 19_000, 10, "k", "k", "k", null, "k", 1))
        user.play("tap:تلاش دوباره", "wait:سفر", "gone:کوچه‌های شهر", "tap:سفر", "wait:شروع خواندن")
    }

    @Test
    fun searchOfflineAnswersFromTheCache() {
        TestBackend.signIn()
        val user = TestBackend.user(compose)
        user.play("wait:تازه‌ها", "tap:جستجو", "wait:کوچه‌های شهر")
        // Cut only after search has loaded once, so the songs seen then are in the app's cache.
        backend.reachable = false
        // The typed query ends in a diacritic that the title سفر lacks.
        user.play("type:اسم آهنگ=سفرٍ", "wait:بدون اینترنت — فقط از آهنگ‌های دیده‌شدهٔ قبلی جستجو می‌شود", "wait:سفر")
    }

    @Test
    fun favouriteIsRolledBackWhenTheCallFails() {
        TestBackend.signIn()
        val user = TestBackend.user(compose)
        user.play("tap:باران", "wait:افزودن به علاقه‌مندی‌ها")
        backend.reachable = false
        // The sleep lets the unanswered PUT fail before the add label is awaited again.
        user.play("tap:افزودن به علاقه‌مندی‌ها", "sleep:500", "wait:افزودن به علاقه‌مندی‌ها")
    }

    @Test
    fun downloadWithAWrongChecksumStoresNoRow() = runBlocking {
        TestBackend.signIn()
        backend.corrupted += "s2"
        TestBackend.user(compose).play(
            "tap:کوچه‌های شهر", "tap:دانلود برای حالت آفلاین", "gone:در حال دانلود…", "wait:دانلود برای حالت آفلاین",
        )
        assertNull(db.downloadedSongDao().get("s2"))
    }
}
