/*
 * Decodes a compressed audio source into mono float PCM. decodeStreaming wraps the source in a
 * MediaExtractor, and decodeFromExtractor picks the first audio track and reports an estimated
 * frame count and the sample rate through onStart before any chunk arrives. It then feeds
 * extractor samples into a MediaCodec decoder and turns each output buffer into a mono float chunk
 * via readChunk. Each chunk goes to onChunk and, when retain is true, is also kept and joined into
 * one array at the end. shouldContinue is checked on every loop pass, and the extractor and codec
 * are released on both normal and exceptional exit.
 */
package ir.ixnenex.core.audio

import android.media.MediaCodec
import android.media.MediaDataSource
import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException

/**
 * Decodes a song file to mono float32 PCM at its native sample rate, using the platform
 * codec via MediaExtractor and MediaCodec.
 */
object PcmDecoder {

    /**
     * Only output dequeues wait this long; input dequeues use a zero timeout so a busy decoder
     * never stalls the loop on the input side.
     */
    private const val TIMEOUT_US = 10_000L

    data class Decoded(val samples: FloatArray, val sampleRate: Int)

    class DecodeException(message: String, cause: Throwable? = null) : Exception(message, cause)

    /** Decode a complete file into mono float32 PCM. */
    fun decode(bytes: ByteArray): Decoded = decode(ByteArrayMediaDataSource(bytes))

    /** Decode from a MediaDataSource. */
    fun decode(dataSource: MediaDataSource): Decoded =
        decodeStreaming(dataSource, onStart = { _, _ -> }, onChunk = { _ -> })

    /**
     * Stream-decode [bytes], delivering mono float PCM in chunks via [onChunk]. The chunks
     * are also collected into the returned samples only when [retain] is true.
     */
    fun decodeStreaming(
        bytes: ByteArray,
        onStart: (totalFrames: Int, sampleRate: Int) -> Unit,
        onChunk: (FloatArray) -> Unit,
        shouldContinue: () -> Boolean = { true },
        retain: Boolean = true,
    ): Decoded = decodeStreaming(
        ByteArrayMediaDataSource(bytes), onStart, onChunk, shouldContinue, retain,
    )

    fun decodeStreaming(
        dataSource: MediaDataSource,
        onStart: (totalFrames: Int, sampleRate: Int) -> Unit,
        onChunk: (FloatArray) -> Unit,
        shouldContinue: () -> Boolean = { true },
        retain: Boolean = true,
    ): Decoded {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(dataSource)
            // With retain false the returned samples array is empty, so streaming callers must
            // rely on onChunk for the data.
            return decodeFromExtractor(extractor, onStart, onChunk, shouldContinue, retain)
        } finally {
            extractor.release()
        }
    }

    private fun decodeFromExtractor(
        extractor: MediaExtractor,
        onStart: (Int, Int) -> Unit,
        onChunk: (FloatArray) -> Unit,
        shouldContinue: () -> Boolean,
        retain: Boolean,
    ): Decoded {
        // Select the first audio track.
        val trackIndex = (0 until extractor.trackCount).firstOrNull {
            // A track whose format has no mime string compares as null here and is skipped.
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
        } ?: throw DecodeException("no audio track in the file")

        val format = extractor.getTrackFormat(trackIndex)
        val mime = format.getString(MediaFormat.KEY_MIME)
            ?: throw DecodeException("audio track has no mime type")
        val srcRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        val srcChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        // Without selecting the track, readSampleData would have no track to read from.
        extractor.selectTrack(trackIndex)

        // Estimated total frames; 0 when the duration is unknown.
        val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) {
            format.getLong(MediaFormat.KEY_DURATION)
        } else -1L
        // Adds one second of slack to the estimate, e.g. 3,000,000 us at 44100 Hz gives 132300 +
        // 44100 = 176400 frames.
        val estTotal = if (durationUs > 0) {
            ((durationUs * srcRate) / 1_000_000L).toInt() + srcRate
        } else 0
        onStart(estTotal, srcRate)

        val codec = MediaCodec.createDecoderByType(mime)
        val out = ArrayList<FloatArray>()
        var totalFrames = 0
        try {
            codec.configure(format, null, null, 0)
            codec.start()

            val info = MediaCodec.BufferInfo()
            var sawInputEos = false
            var sawOutputEos = false

            while (!sawOutputEos) {
                // A false result aborts the decode with CancellationException; the finally blocks
                // still release the codec and extractor.
                if (!shouldContinue()) throw CancellationException("decode cancelled")
                if (!sawInputEos) {
                    // A negative index means no input buffer is free yet, and the pass goes
                    // straight on to draining output.
                    val inIndex = codec.dequeueInputBuffer(0)
                    if (inIndex >= 0) {
                        val inputBuffer = codec.getInputBuffer(inIndex)
                            ?: throw DecodeException("null input buffer at $inIndex")
                        val size = extractor.readSampleData(inputBuffer, 0)
                        if (size < 0) {
                            // An empty buffer carrying the end-of-stream flag tells the decoder no
                            // more input follows; the loop then keeps draining until the decoder
                            // echoes the flag on output.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            sawInputEos = true
                        } else {
                            // sampleTime is the presentation time of the sample just read, in
                            // microseconds; advance must come after the read so the next pass
                            // reads the next sample.
                            codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }

                val outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                when (outIndex) {
                    // Format changes need no handling here because the PCM encoding and channel
                    // count are re-read from outputFormat for every buffer.
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, MediaCodec.INFO_TRY_AGAIN_LATER -> Unit
                    else -> if (outIndex >= 0) {
                        val outBuffer = codec.getOutputBuffer(outIndex)
                        // A buffer with no data, such as an end-of-stream-only buffer, yields no
                        // chunk but is still released and its flags still checked.
                        if (outBuffer != null && info.size > 0) {
                            // The channel count is read from the current output format, falling
                            // back to the track's count when the key is absent.
                            val chunk = readChunk(
                                buffer = outBuffer,
                                info = info,
                                channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT, srcChannels),
                                // decoder may output 16-bit shorts or float
                                pcmEncoding = pcmEncodingOrDefault(codec.outputFormat),
                            )
                            if (retain) {
                                out.add(chunk)
                                // totalFrames counts mono samples and grows only for retained
                                // chunks, so it sizes the final array exactly.
                                totalFrames += chunk.size
                            }
                            onChunk(chunk)
                        }
                        // Releasing returns the buffer to the codec, so this must follow
                        // readChunk, which has already copied the data into a new array.
                        codec.releaseOutputBuffer(outIndex, false)
                        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) sawOutputEos = true
                    }
                }
            }
        } finally {
            // stop is wrapped so that a failure there, for example when start never ran, still
            // lets release run.
            runCatching { codec.stop() }
            codec.release()
        }

        // Flatten collected chunks into one contiguous mono float[] (empty unless retained).
        val pcm = FloatArray(totalFrames)
        var offset = 0
        for (chunk in out) {
            chunk.copyInto(pcm, offset)
            offset += chunk.size
        }

        return Decoded(pcm, srcRate)
    }

    private fun pcmEncodingOrDefault(format: MediaFormat): Int =
        if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
            format.getInteger(MediaFormat.KEY_PCM_ENCODING)
        } else {
            // Decoders that report no PCM encoding are treated as producing 16-bit samples.
            android.media.AudioFormat.ENCODING_PCM_16BIT
        }

    /** Convert an interleaved MediaCodec buffer into mono float32, downmixing if needed. */
    private fun readChunk(
        buffer: ByteBuffer,
        info: MediaCodec.BufferInfo,
        channels: Int,
        pcmEncoding: Int,
    ): FloatArray {
        buffer.position(info.offset)
        buffer.limit(info.offset + info.size)
        // slice makes index 0 the first valid byte, so the relative reads below start at
        // info.offset and stop at its size.
        val bb = buffer.slice().order(ByteOrder.nativeOrder())

        val interleaved: FloatArray = if (pcmEncoding == android.media.AudioFormat.ENCODING_PCM_FLOAT) {
            val fb = bb.asFloatBuffer()
            val arr = FloatArray(fb.remaining())
            fb.get(arr)
            arr
        } else {
            // 16-bit PCM shorts → float.
            val sb = bb.asShortBuffer()
            val arr = FloatArray(sb.remaining())
            // Dividing by 32768 maps -32768 to -1.0 and 32767 to about 0.99997.
            for (i in arr.indices) arr[i] = sb.get(i) / 32768f
            arr
        }

        // A channel count of zero or one returns the samples unchanged.
        if (channels <= 1) return interleaved

        // Downmix interleaved multi-channel to mono by averaging.
        val frames = interleaved.size / channels
        // Integer division drops any trailing partial frame; 10 stereo samples give 5 frames, and
        // mono[0] is (L0 + R0) / 2.
        val mono = FloatArray(frames)
        for (f in 0 until frames) {
            var sum = 0f
            for (c in 0 until channels) sum += interleaved[f * channels + c]
            mono[f] = sum / channels
        }
        return mono
    }
}
