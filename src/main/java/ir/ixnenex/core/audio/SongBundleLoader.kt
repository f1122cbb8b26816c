package ir.ixnenex.core.audio

import com.squareup.moshi.Moshi
import ir.ixnenex.core.database.dao.DownloadedSongDao
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.dto.LyricsFileDto
import ir.ixnenex.core.network.dto.PitchFileDto
import ir.ixnenex.core.storage.EncryptedFileStore
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves a song's bundled assets (backing track + lyrics JSON + pitch JSON) into a
 * [SongBundle].
 *
 * When the song is in [DownloadedSongDao], all three assets are read from encrypted
 * on-device storage. Otherwise they are fetched over the network via `ApiService.songAssets`.
 */
class SongBundleLoader @Inject constructor(
    private val apiService: ApiService,
    private val downloadedSongDao: DownloadedSongDao,
    private val encryptedFileStore: EncryptedFileStore,
    private val rawHttpClient: OkHttpClient,
    private val moshi: Moshi,
) {
    /**
     * Runs on the IO dispatcher because fetchBytes blocks on OkHttp's execute() and the file store
     * reads synchronously.
     */
    suspend fun load(songId: String): SongBundle = withContext(Dispatchers.IO) {
        val (backingBytes, lyricsBytes, pitchBytes) = fetchAssetBytes(songId)
        SongBundle(
            backing = PcmDecoder.decode(backingBytes),
            guide = null,
            lyrics = parseLyrics(lyricsBytes),
            pitch = parsePitch(pitchBytes),
        )
    }

    /**
     * Fetches all assets up front like [load], but hands the decoded backing PCM back
     * chunk by chunk as [PcmDecoder.decodeStreaming] produces it.
     *
     * [onMetadataReady] is called with the parsed lyrics and pitch plus
     * `(totalFrames, sampleRate)` of the backing track. [onBackingChunk] is called once
     * per decoded PCM chunk. Decoding stops when the coroutine is no longer active.
     */
    suspend fun loadProgressive(
        songId: String,
        onMetadataReady: (lyrics: LyricsFileDto, pitch: PitchFileDto, totalFrames: Int, sampleRate: Int) -> Unit,
        onBackingChunk: (FloatArray) -> Unit
    ): Unit = withContext(Dispatchers.IO) {
        val (backingBytes, lyricsBytes, pitchBytes) = fetchAssetBytes(songId)
        // Both JSON files are parsed before decoding starts, so malformed lyrics or pitch throws
        // before onMetadataReady or any chunk callback fires.
        val lyrics = parseLyrics(lyricsBytes)
        val pitch = parsePitch(pitchBytes)
        // The isActive lambda lets cancellation stop decoding between chunks instead of running it
        // to the end.
        PcmDecoder.decodeStreaming(
            backingBytes,
            { totalFrames, sampleRate -> onMetadataReady(lyrics, pitch, totalFrames, sampleRate) },
            onBackingChunk,
            { isActive },
            false,
        )
    }

    private suspend fun fetchAssetBytes(songId: String): FetchedAssets {
        val downloaded = downloadedSongDao.get(songId)
        if (downloaded == null) {
            // Not downloaded: resolve the asset URLs and fetch each asset over the network.
            val assetsResp = apiService.songAssets(songId)
            // If a kind appears more than once, the last entry wins; kinds other than the three
            // below are ignored.
            val assets = assetsResp.assets.associateBy { it.kind }
            // Downloads run one after another, so a missing lyrics or pitch asset is only detected
            // after the earlier downloads finish.
            val backingBytes = fetchBytes(requireNotNull(assets["backing"]) { "no backing asset" }.url)
            val lyricsBytes = fetchBytes(requireNotNull(assets["lyrics"]) { "no lyrics asset" }.url)
            val pitchBytes = fetchBytes(requireNotNull(assets["pitch"]) { "no pitch asset" }.url)
            return FetchedAssets(backingBytes, lyricsBytes, pitchBytes)
        }
        // A null read throws IllegalArgumentException rather than yielding an empty bundle.
        val backingBytes = requireNotNull(encryptedFileStore.readBytes(downloaded.encryptedBackingKey))
        val lyricsBytes = requireNotNull(encryptedFileStore.readBytes(downloaded.encryptedLyricsKey))
        val pitchBytes = requireNotNull(encryptedFileStore.readBytes(downloaded.encryptedPitchKey))
        return FetchedAssets(backingBytes, lyricsBytes, pitchBytes)
    }

    /**
     * A JSON literal null makes fromJson return null, which requireNotNull turns into an
     * exception.
     */
    private fun parseLyrics(bytes: ByteArray): LyricsFileDto =
        requireNotNull(moshi.adapter(LyricsFileDto::class.java).fromJson(bytes.toString(Charsets.UTF_8)))

    private fun parsePitch(bytes: ByteArray): PitchFileDto =
        requireNotNull(moshi.adapter(PitchFileDto::class.java).fromJson(bytes.toString(Charsets.UTF_8)))

    /** Downloads [url] in full with the raw HTTP client. */
    private fun fetchBytes(url: String): ByteArray {
        val request = Request.Builder().url(url).build()
        // use closes the response even on the early return or the failed check.
        rawHttpClient.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "download failed: HTTP ${response.code}" }
            return requireNotNull(response.body).bytes()
        }
    }

    /**
     * ByteArray fields make equals and hashCode compare by reference; the class is only
     * destructured.
     */
    private data class FetchedAssets(
        val backingBytes: ByteArray,
        val lyricsBytes: ByteArray,
        val pitchBytes: ByteArray,
    )
}
