/*
 * Gives each icon the app uses a single name, mapped to a Material icon or to a glyph from
 * Icons.kt. The outlined Home, Person and Search imports are aliased because they share simple
 * names with their filled versions. Every member is a val fixed when the object is first accessed,
 * so every reference gets the same vector, and repointing a name here changes it wherever that
 * name is used.
 */
package ir.ixnenex.core.designsystem

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.Person as OutlinedPerson
import androidx.compose.material.icons.outlined.Search as OutlinedSearch
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons used across FKaraoke, from Material icons and the glyphs in Icons.kt,
 * so every call site references a name, never a vector.
 */
object KaraokeIcons {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so "back" keeps pointing toward the
     * leading edge.
     */
    val Back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    val Search: ImageVector = Icons.Filled.Search
    val SearchOutline: ImageVector = Icons.Outlined.OutlinedSearch
    val Close: ImageVector = Icons.Filled.Close
    val Check: ImageVector = Icons.Filled.Check
    val CheckCircle: ImageVector = Icons.Filled.CheckCircle
    /**
     * The name describes the action, not the picture; Restart is drawn with the refresh arrow.
     */
    val Restart: ImageVector = Icons.Filled.Refresh
    /**
     * Finish draws the custom stop square rather than a Material icon.
     */
    val Finish: ImageVector = StopGlyph
    val Play: ImageVector = Icons.Filled.PlayArrow
    val Download: ImageVector = DownloadGlyph
    val Delete: ImageVector = Icons.Filled.Delete
    val HeartFilled: ImageVector = Icons.Filled.Favorite
    val Headset: ImageVector = HeadsetGlyph
    val HeadsetOff: ImageVector = HeadsetOffGlyph
    val Bluetooth: ImageVector = BluetoothGlyph
    val Mic: ImageVector = MicGlyph
    val MicOff: ImageVector = MicOffGlyph
    val MusicNote: ImageVector = MusicNoteGlyph
    val Equalizer: ImageVector = EqualizerGlyph

    // Bottom-nav glyphs — outline when inactive, filled when active.
    val HomeOutline: ImageVector = Icons.Outlined.OutlinedHome
    /**
     * Filled counterparts of the outlines above, for the active nav item.
     */
    val HomeFilled: ImageVector = Icons.Filled.Home
    val PersonOutline: ImageVector = Icons.Outlined.OutlinedPerson
    val PersonFilled: ImageVector = Icons.Filled.Person
}
