/*
 * Draws the user's library as three tabs (history, offline downloads and favorites) from the state
 * that LibraryViewModel publishes. The screen keeps no state of its own. Tab clicks and delete
 * taps go to the view model, and the next state it emits decides which tab is underlined and which
 * body is drawn. Each tab shows either a shared empty-state block or a keyed LazyColumn of its own
 * row type. Favorites also checks a loading flag before it checks for emptiness. Only favorite
 * rows report back to the caller, through onSongClick with the song id.
 */
package ir.ixnenex.feature.library

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeCover
import ir.ixnenex.core.designsystem.KaraokeEmptyState
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeType
import androidx.compose.runtime.collectAsState

/**
 * Library — a tabbed shelf: History, Favorites, and a manager for
 * offline Downloads (size + delete); empty states per tab.
 */
@Composable
fun LibraryScreen(
    onSongClick: (songId: String) -> Unit,
    viewModel: LibraryViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every emission, so the view model alone owns the
    // selected tab and all three lists.
    val state by viewModel.uiState.collectAsState()

    // Header, tab row and tab body stack top to bottom on one full-size dark background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KaraokeColors.Ink950),
    ) {
        Text(
            text = "کتابخانه\u0654 من",
            color = KaraokeColors.Fog100,
            style = KaraokeType.H1,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 18.dp),
        )

        // Underlined tabs, active = saffron.
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            modifier = Modifier.padding(horizontal = 18.dp),
        ) {
            // Each label compares its own tab with state.tab, so one tab is highlighted for any of
            // the three values. A click does not change the highlight directly; the highlight
            // moves only when the view model emits the new tab.
            TabLabel(
                label = "تاریخچه",
                selected = state.tab == LibraryTab.HISTORY,
            ) { viewModel.onTabSelected(LibraryTab.HISTORY) }
            TabLabel(
                label = "آفلاین",
                selected = state.tab == LibraryTab.OFFLINE,
            ) { viewModel.onTabSelected(LibraryTab.OFFLINE) }
            TabLabel(
                label = "علاقه‌مندی",
                selected = state.tab == LibraryTab.FAVORITES,
            ) { viewModel.onTabSelected(LibraryTab.FAVORITES) }
        }

        // The whole body is swapped when the tab changes. Each LazyColumn remembers its scroll
        // state inside its own branch, so that position is dropped when the user leaves a tab and
        // is not restored on return.
        when (state.tab) {
            LibraryTab.HISTORY -> {
                if (state.history.isEmpty()) {
                    LibraryEmpty(
                        glyph = "♪",
                        title = "هنوز آهنگی نخواندی",
                        body = "اولین آهنگت را بخوان — همین‌جا نشونت می‌دیم.",
                    )
                } else {
                    LazyColumn(contentPadding = PaddingValues(18.dp)) {
                        // Keys must be unique within the list. Two history entries with the same
                        // id make LazyColumn throw, while unique keys keep each row's identity
                        // when entries are inserted above it.
                        items(state.history, key = { it.id }) { HistoryRow(it) }
                    }
                }
            }

            LibraryTab.OFFLINE -> {
                if (state.downloads.isEmpty()) {
                    LibraryEmpty(
                        glyph = "⬇",
                        title = "چیزی دانلود نکردی",
                        body = "آهنگ‌ها را دانلود کن تا بدون اینترنت هم بخوانی.",
                    )
                } else {
                    LazyColumn(contentPadding = PaddingValues(18.dp)) {
                        // The delete lambda captures this row's download and hands its songId to
                        // onDeleteDownload. The row vanishes only when a downloads list without that
                        // songId arrives through uiState.
                        items(state.downloads, key = { it.songId }) { download ->
                            DownloadRow(download, onDelete = { viewModel.onDeleteDownload(download.songId) })
                        }
                    }
                }
            }

            LibraryTab.FAVORITES -> {
                when {
                    // Loading is tested first. For example, favoritesLoading = true with an empty
                    // list shows the spinner, not the "nothing saved" message.
                    state.favoritesLoading ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = KaraokeColors.Saffron)
                        }

                    // This branch is reached only when loading is false, so an empty list here
                    // means the fetch finished with no favorites.
                    state.favorites.isEmpty() -> LibraryEmpty(
                        glyph = "♡",
                        title = "هنوز آهنگی رو نشان نکردی",
                        body = "آهنگ‌های مورد علاقه‌ات را اینجا نگه دار تا زود پیدایشان کنی.",
                    )

                    else -> {
                        LazyColumn(contentPadding = PaddingValues(18.dp)) {
                            // Tapping a favorite passes its songId to onSongClick. The history and
                            // download rows never call it.
                            items(state.favorites, key = { it.songId }) { favorite ->
                                FavoriteRow(favorite, onClick = { onSongClick(favorite.songId) })
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun LibraryEmpty(glyph: String, title: String, body: String) {
    // The wrapper pads every tab's empty state with the same 18dp insets as the header and the tab
    // row.
    Column(modifier = Modifier.padding(horizontal = 18.dp, vertical = 18.dp)) {
        KaraokeEmptyState(icon = glyph, title = title, message = body)
    }
}

/**
 * Tab label with a saffron underline. The underline Box always reserves its 2.5dp height, and only
 * its width switches between 28dp and 0dp. Selected and unselected labels therefore stay the same
 * height and the row does not jump when the tab changes.
 */
@Composable
private fun TabLabel(label: String, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = label,
            style = KaraokeType.SongName,
            color = if (selected) KaraokeColors.SaffronHi else KaraokeColors.Fog400,
            modifier = Modifier.padding(bottom = 8.dp),
        )
        // The saffron rule under the active tab.
        Box(
            modifier = Modifier
                .height(2.5.dp)
                .width(if (selected) 28.dp else 0.dp)
                .background(KaraokeColors.Saffron),
        )
    }
}

/**
 * One sung-history entry. The weighted text column takes the leftover width, which pins the
 * completion badge to the row's end. The completed flag picks both the badge text and its colour.
 */
@Composable
private fun HistoryRow(entry: HistoryUi) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = entry.songTitle,
                style = KaraokeType.SongName,
                color = KaraokeColors.Fog100,
            )
            Text(
                text = entry.dateLabel,
                style = KaraokeType.SongArtist,
                color = KaraokeColors.Fog400,
            )
        }
        // Completion badge (mint = finished, saffron = part).
        Text(
            text = if (entry.completed) "کامل" else "نصفه‌کاره",
            style = KaraokeType.Pill,
            color = if (entry.completed) KaraokeColors.Mint else KaraokeColors.SaffronHi,
        )
    }
}

/**
 * One offline download. sizeLabel arrives already formatted and is shown as is. Deleting calls
 * onDelete right away, with no confirmation step.
 */
@Composable
private fun DownloadRow(download: DownloadUi, onDelete: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = download.title, style = KaraokeType.SongName, color = KaraokeColors.Fog100)
            Text(text = download.artistName, style = KaraokeType.SongArtist, color = KaraokeColors.Fog400)
        }
        Text(text = download.sizeLabel, style = KaraokeType.Pill, color = KaraokeColors.Fog400)
        IconButton(onClick = onDelete) {
            Icon(
                KaraokeIcons.Delete,
                contentDescription = "حذف دانلود: ${download.title}",
                tint = KaraokeColors.Rose,
            )
        }
    }
}

/**
 * One favorite song. clickable is applied before padding, so the 8dp vertical padding is also part
 * of the touch target.
 */
@Composable
private fun FavoriteRow(favorite: FavoriteUi, onClick: () -> Unit) {
    // Cover, titles and a filled heart.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KaraokeCover(
            url = favorite.coverUrl,
            title = favorite.title,
            modifier = Modifier.size(46.dp),
            shape = RoundedCornerShape(10.dp),
        )
        // The weight fills the width between the fixed 46dp cover and the heart, and the start
        // padding separates the text from the cover.
        Column(modifier = Modifier.weight(1f).padding(start = 11.dp)) {
            Text(
                text = favorite.title,
                style = KaraokeType.SongName,
                color = KaraokeColors.Fog100,
            )
            Text(
                text = favorite.artistName,
                style = KaraokeType.SongArtist,
                color = KaraokeColors.Fog400,
            )
        }
        // Every favorite row shows the same filled heart, so it has no content description and
        // screen readers skip it.
        Icon(
            KaraokeIcons.HeartFilled,
            contentDescription = null,
            tint = KaraokeColors.Rose,
        )
    }
}
