/*
 * The host's audio extractor for the phone stand-in: on a phone the platform reads WAV files
 * (16-bit PCM) through MediaExtractor as one "audio/raw" track, which MediaCodec's raw decoder
 * passes through. Robolectric's own extractor only plays back tracks registered by hand, so this
 * shadow reads the RIFF file itself. Registered for every test and the launcher in
 * robolectric.properties.
 */
package stubs.phone

import android.media.AudioFormat
import android.media.MediaDataSource
import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MediaExtractor::class)
class WavMediaExtractor {
    private var format: MediaFormat? = null
    private var data = ByteArray(0)
    private var position = 0
    private var lastRead = 0
    private var frameBytes = 2
    private var sampleRate = 1

    @Implementation
    fun setDataSource(source: MediaDataSource) {
        val bytes = ByteArray(source.size.toInt())
        var read = 0
        while (read < bytes.size) {
            val n = source.readAt(read.toLong(), bytes, read, bytes.size - read)
            if (n <= 0) break
            read += n
        }
        val wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        require(String(bytes, 0, 4) == "RIFF" && String(bytes, 8, 4) == "WAVE") { "not a WAV file" }
        var offset = 12
        var channels = 1
        while (offset + 8 <= bytes.size) {
            val id = String(bytes, offset, 4)
            val size = wav.getInt(offset + 4)
            if (id == "fmt ") {
                channels = wav.getShort(offset + 10).toInt()
                sampleRate = wav.getInt(offset + 12)
                frameBytes = channels * wav.getShort(offset + 22) / 8
            } else if (id == "data") {
                data = bytes.copyOfRange(offset + 8, minOf(bytes.size, offset + 8 + size))
            }
            offset += 8 + size + (size and 1)
        }
        format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, sampleRate, channels).apply {
            setLong(MediaFormat.KEY_DURATION, data.size / frameBytes * 1_000_000L / sampleRate)
            setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
        }
    }

    @Implementation
    fun getTrackCount(): Int = if (format != null) 1 else 0

    @Implementation
    fun getTrackFormat(index: Int): MediaFormat = format!!

    /**
     * In this stub the index is ignored, so the WAV samples are read even if no track was
     * selected. In MediaExtractor, readSampleData and getSampleTime only cover selected tracks.
     */
    @Implementation
    fun selectTrack(index: Int) {}

    @Implementation
    fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
        if (position >= data.size) return -1
        val size = minOf(CHUNK_BYTES, data.size - position, buffer.capacity() - offset)
        buffer.position(offset)
        buffer.put(data, position, size)
        buffer.position(offset)
        buffer.limit(offset + size)
        lastRead = size
        return size
    }

    @Implementation
    fun advance(): Boolean {
        position += lastRead
        return position < data.size
    }

    @Implementation
    fun getSampleTime(): Long =
        if (position >= data.size) -1 else position / frameBytes * 1_000_000L / sampleRate

    /**
     * Empty in this stub. MediaExtractor frees its native resources here.
     */
    @Implementation
    fun release() {}

    private companion object {
        const val CHUNK_BYTES = 8192
    }
}
