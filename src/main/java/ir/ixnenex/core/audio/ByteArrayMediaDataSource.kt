/*
 * Serves an in-memory byte array as a media source. readAt copies what is left from position and
 * returns -1 once position reaches the end.
 */
package ir.ixnenex.core.audio

import android.media.MediaDataSource

/** A whole file held in memory, read by MediaExtractor. */
class ByteArrayMediaDataSource(private val bytes: ByteArray) : MediaDataSource() {
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        if (position >= bytes.size) return -1
        // With 100 bytes, position 90 and size 32, this copies 10.
        val count = minOf(size.toLong(), bytes.size - position).toInt()
        System.arraycopy(bytes, position.toInt(), buffer, offset, count)
        return count
    }

    override fun getSize(): Long = bytes.size.toLong()

    override fun close() {}
}
