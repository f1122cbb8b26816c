/*
 * Groups one song's decoded backing audio, an optional guide vocal that may be null, and its
 * lyrics and pitch files.
 */
package ir.ixnenex.core.audio

import ir.ixnenex.core.network.dto.LyricsFileDto
import ir.ixnenex.core.network.dto.PitchFileDto

data class SongBundle(
    val backing: PcmDecoder.Decoded,
    val guide: PcmDecoder.Decoded?,
    val lyrics: LyricsFileDto,
    val pitch: PitchFileDto,
)
