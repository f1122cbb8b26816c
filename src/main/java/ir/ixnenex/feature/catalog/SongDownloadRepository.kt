/*
 * Keeps an encrypted local copy of each song's assets plus a database row keyed by songId, and
 * isDownloaded, download and delete all depend on that row. The download step runs on the IO
 * dispatcher and fetches assets one at a time. It writes the row only after every asset is stored,
 * so a failure partway leaves files under songs/<songId> but no row. The delete step removes that
 * directory before the row, and does nothing when no row exists.
 */
package ir.ixnenex.feature.catalog

import ir.ixnenex.core.database.dao.DownloadedSongDao
import ir.ixnenex.core.database.entity.DownloadedSongEntity
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.storage.EncryptedFileStore
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a song's full asset bundle:
 * fetch the asset list → download each asset → verify its published SHA-256 →
 * store it in the [ir.ixnenex.core.storage.EncryptedFileStore] → upsert the
 * [DownloadedSongEntity] bookkeeping row.
 */
@Singleton
class SongDownloadRepository @Inject constructor(
    private val apiService: ApiService,
    private val downloadedSongDao: DownloadedSongDao,
    private val encryptedFileStore: EncryptedFileStore,
    private val rawHttpClient: OkHttpClient,
) {
    /**
     * Checks only that the bookkeeping row exists, not that the stored files do.
     */
    suspend fun isDownloaded(songId: String): Boolean = downloadedSongDao.get(songId) != null

    suspend fun download(
        songId: String,
        title: String,
        artistName: String,
        durationMs: Long,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Any exception thrown below, including failed checks and requireNotNull, becomes a failed
        // Result instead of propagating.
        runCatching {
            val response = apiService.songAssets(songId)
            var totalBytes = 0L
            val keyByRole = mutableMapOf<String, String>()

            for (asset in response.assets) {
                // The key depends only on the asset kind, so two assets of the same kind share one
                // key and the later write wins.
                val storeKey = "songs/$songId/${asset.kind}"
                downloadAndVerify(
                    url = asset.url,
                    expectedChecksumHex = asset.checksum,
                    storeKey = storeKey,
                )
                keyByRole[asset.kind] = storeKey
                // Sums the sizes the server reported, not the bytes actually received.
                totalBytes += asset.fileSize
            }

            // A bundle missing backing, lyrics, pitch or cover fails here after its files are
            // stored; only guide may be absent.
            downloadedSongDao.upsert(
                DownloadedSongEntity(
                    songId = songId,
                    bundleVersion = response.bundleVersion,
                    title = title,
                    artistName = artistName,
                    durationMs = durationMs,
                    totalSizeBytes = totalBytes,
                    encryptedBackingKey = requireNotNull(keyByRole["backing"]),
                    encryptedLyricsKey = requireNotNull(keyByRole["lyrics"]),
                    encryptedPitchKey = requireNotNull(keyByRole["pitch"]),
                    encryptedGuideKey = keyByRole["guide"],
                    encryptedCoverKey = requireNotNull(keyByRole["cover"]),
                    downloadedAt = System.currentTimeMillis(),
                )
            )
        }
    }

    suspend fun delete(songId: String) = withContext(Dispatchers.IO) {
        val existing = downloadedSongDao.get(songId) ?: return@withContext
        encryptedFileStore.deleteDirectory("songs/$songId")
        downloadedSongDao.delete(existing)
    }

    private suspend fun downloadAndVerify(url: String, expectedChecksumHex: String, storeKey: String) {
        val request = Request.Builder().url(url).build()
        rawHttpClient.newCall(request).execute().use { responseRaw ->
            check(responseRaw.isSuccessful) { "download failed for $storeKey: HTTP ${responseRaw.code}" }
            val bytes = requireNotNull(responseRaw.body).bytes()
            val actualSha256 = sha256Hex(bytes)
            // Exact string comparison, so the published checksum must be lowercase hex to match.
            check(actualSha256 == expectedChecksumHex) {
                "checksum mismatch for $storeKey — file may be corrupt or stale"
            }
            encryptedFileStore.write(storeKey, bytes)
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, for example 10 gives "0a", so a SHA-256 digest
     * yields 64 characters.
     */
    private fun sha256Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
