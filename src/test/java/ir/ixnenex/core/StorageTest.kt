package ir.ixnenex.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.core.storage.EncryptedFileStore
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun bytesComeBackAsWrittenButAreNotPlainOnDiskAndDeleteRemovesTheSong() {
        val plain = "lyrics of the song, lyrics of the song".toByteArray()
        EncryptedFileStore(context).write("songs/s1/lyrics", plain)

        // A second instance reads with the key kept on disk, as after a restart.
        assertArrayEquals(plain, EncryptedFileStore(context).readBytes("songs/s1/lyrics"))
        val onDisk = File(context.filesDir, "store/songs/s1/lyrics").readBytes()
        assertFalse(String(onDisk, Charsets.ISO_8859_1).contains("lyrics of the song"))

        EncryptedFileStore(context).deleteDirectory("songs/s1")
        assertNull(EncryptedFileStore(context).readBytes("songs/s1/lyrics"))
    }
}
