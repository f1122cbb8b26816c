/*
 * Shows one song in two layouts that read the same SongUi cover, title and artist: a fixed-size
 * card with the cover above the text, and a full-width row with a small cover, stacked text and a
 * trailing play icon. Each layout makes its whole area clickable and passes taps to onClick.
 */
package ir.ixnenex.feature.catalog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeCover
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeType

@Composable
fun SongCard(song: SongUi, onClick: () -> Unit) = Column(modifier = Modifier.size(116.dp, 168.dp).clickable(onClick = onClick)) {
    // The square cover fills the card's 116dp width, which leaves 52dp of the 168dp height for the
    // two text lines below it.
    KaraokeCover(song.coverUrl, song.title, Modifier.size(116.dp), RoundedCornerShape(14.dp))
    Text(song.title, color = KaraokeColors.Fog100, style = KaraokeType.SongName, maxLines = 2, modifier = Modifier.padding(top = 8.dp))
    Text(song.artistName, color = KaraokeColors.Fog400, style = KaraokeType.SongArtist)
}

@Composable
fun SongListItem(song: SongUi, onClick: () -> Unit) = Row(Modifier.fillMaxWidth().heightIn(min = 60.dp).clickable(onClick = onClick).padding(vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
    KaraokeCover(song.coverUrl, song.title, Modifier.size(46.dp), RoundedCornerShape(10.dp))
    // weight(1f) gives the text whatever width is left, which keeps the play icon pinned to the
    // row's end.
    Column(Modifier.padding(start = 11.dp).weight(1f)) {
        Text(song.title, color = KaraokeColors.Fog100, style = KaraokeType.SongName)
        Text(song.artistName, color = KaraokeColors.Fog400, style = KaraokeType.SongArtist)
    }
    Icon(KaraokeIcons.Play, null, tint = KaraokeColors.Fog400)
}
