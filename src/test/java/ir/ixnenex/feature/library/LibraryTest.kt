package ir.ixnenex.feature.library

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.TestBackend
import ir.ixnenex.core.database.entity.DownloadedSongEntity
import ir.ixnenex.core.database.entity.HistoryEntity
import ir.ixnenex.core.storage.EncryptedFileStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @get:Rule val compose = phoneComposeRule()
    private val backend = TestBackend.backend
    private val db = TestBackend.database()
    private val store = EncryptedFileStore(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun networkBack() {
        backend.reachable = true
    }

    private fun signedInWithFavourite(songId: String) {
        val phone = TestBackend.newPhone()
        TestBackend.signIn(phone)
        backend.users.values.single { it.phone == phone }.favorites += songId
    }

    private fun downloaded(songId: String, title: String) = runBlocking {
        // 2 × 1024 × 1024 = 2 097 152 zero bytes, which the offline tab must show as 2.0 MB. The
        // same size goes into the row.
        store.write("songs/$songId/backing", ByteArray(2 * 1024 * 1024))
        db.downloadedSongDao().upsert(
            DownloadedSongEntity(songId, 1, title, "نوا", 19_000, 2 * 1024 * 1024, "songs/$songId/backing", "k", "k", null, "k", 1),
        )
    }

    @Test
    fun historyDownloadsAndFavouritesShowTheirSongs() = runBlocking {
        signedInWithFavourite("s4")
        db.historyDao().upsert(HistoryEntity("h1", "s3", "بهار دلنشین", "سپیده", null, 19_000, true, 1))
        downloaded("s5", "سفر")
        TestBackend.user(compose).play(
            "tap:کتابخانه", "wait:بهار دلنشین", "wait:کامل",
            "tap:آفلاین", "wait:سفر", "wait:2.0 مگابایت",
            "tap:علاقه‌مندی", "tap:ماه و ستاره", "wait:سختی: ساده",
        )
    }

    @Test
    fun deletingADownloadRemovesItsFilesAndRow() = runBlocking {
        TestBackend.signIn()
        downloaded("s2", "کوچه‌های شهر")
        // Deleting must clear both the row and the stored backing file checked below; the
        // empty-state text shows that the list emptied.
        TestBackend.user(compose).play("tap:کتابخانه", "tap:آفلاین", "tap:حذف دانلود: کوچه‌های شهر", "wait:چیزی دانلود نکردی")
        assertNull(db.downloadedSongDao().get("s2"))
        assertNull(store.readBytes("songs/s2/backing"))
    }

    @Test
    fun favouritesStayWhenARefreshFails() {
        signedInWithFavourite("s1")
        val user = TestBackend.user(compose)
        // Switching to history takes باران off the screen, so seeing it again later needs the
        // favourites tab to show it anew.
        user.play("tap:کتابخانه", "tap:علاقه‌مندی", "wait:باران", "tap:تاریخچه", "gone:باران")
        backend.reachable = false
        // Offline, the refresh fails, and the earlier list must stay rather than be cleared.
        user.play("tap:علاقه‌مندی", "sleep:500", "wait:باران")
    }
}
