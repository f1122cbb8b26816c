package ir.ixnenex.core.audio

/**
 * Array properties compare by reference in the generated equals/hashCode.
 */
private data class FetchedAssets(
    val backingBytes: ByteArray,
    val lyricsBytes: ByteArray,
    val pitchBytes: ByteArray,
)
