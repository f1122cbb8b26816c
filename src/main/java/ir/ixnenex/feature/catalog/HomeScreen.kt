package ir.ixnenex.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeEmptyState
import ir.ixnenex.core.designsystem.KaraokeErrorState
import ir.ixnenex.core.designsystem.KaraokeType

/**
 * Home: greeting, the server's sections (song cards and category chips), the resume section on
 * top when a saved spot is eligible, and the offline list when the network is gone.
 */
@Composable
fun HomeScreen(
    onSongClick: (String) -> Unit,
    onCategoryClick: (CategoryChipUi) -> Unit,
    onResume: (songId: String, startMs: Long) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val ui by viewModel.uiState.collectAsState()

    Column(Modifier.fillMaxSize().background(KaraokeColors.Ink950)) {
        // Greeting: the user's name once the profile has answered.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                ui.userName?.let { "سلام، $it" } ?: "سلام",
                style = KaraokeType.H1,
                color = KaraokeColors.Fog100,
                modifier = Modifier.weight(1f),
            )
        }

        // One block per mode; only Content and Offline list songs.
        when (ui.mode) {
            HomeMode.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = KaraokeColors.Saffron)
            }

            // A failure other than the network's: retry reloads the whole page.
            HomeMode.Error -> KaraokeErrorState(
                title = "خانه باز نشد",
                message = "اتصال اینترنت را بررسی کن و دوباره امتحان کن.",
                actionLabel = "تلاش دوباره",
                onAction = viewModel::load,
            )

            HomeMode.Empty -> KaraokeEmptyState(
                icon = "♪",
                title = "هنوز آهنگی نیست",
                message = "به‌زودی آهنگ‌های تازه این‌جا می‌آیند.",
            )

            // No network: what can still be sung, with a retry for when it comes back.
            HomeMode.Offline -> LazyColumn(contentPadding = PaddingValues(18.dp)) {
                item {
                    Text("اینترنت وصل نیست", style = KaraokeType.StateTitle, color = KaraokeColors.Fog100)
                    Text(
                        if (ui.offlineSongs.isEmpty()) "آهنگی برای خواندن بدون اینترنت نداری."
                        else "این آهنگ‌ها بدون اینترنت هم خوانده می‌شوند.",
                        style = KaraokeType.StateBody,
                        color = KaraokeColors.Fog300,
                    )
                    TextButton(onClick = viewModel::load) {
                        Text("تلاش دوباره", style = KaraokeType.Button, color = KaraokeColors.Saffron)
                    }
                }
                // Offline songs open setup: singing reads the stored bundle, while detail needs the
                // server.
                items(ui.offlineSongs, key = { it.id }) { song ->
                    SongListItem(song, onClick = { onResume(song.id, 0L) })
                }
            }

            // The sections in the order the view model gives, the resume section first.
            HomeMode.Content -> LazyColumn(
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                items(ui.sections, key = { it.id }) { section ->
                    HomeSection(section, onSongClick, onCategoryClick, onResume)
                }
            }
        }
    }
}

@Composable
private fun HomeSection(
    section: HomeSectionUi,
    onSongClick: (String) -> Unit,
    onCategoryClick: (CategoryChipUi) -> Unit,
    onResume: (songId: String, startMs: Long) -> Unit,
) {
    // A section holds songs, categories or both, each as its own horizontal row.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            section.title,
            style = KaraokeType.ScreenTitle,
            color = KaraokeColors.Fog100,
            modifier = Modifier.padding(horizontal = 18.dp),
        )
        if (section.songs.isNotEmpty()) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(section.songs, key = { it.id }) { song ->
                    // Only the saved song, first in the resume section, carries the start position.
                    val resumeMs = section.resumePositionMs.takeIf { song == section.songs.first() }
                    SongCard(song, onClick = {
                        if (resumeMs != null) onResume(song.id, resumeMs) else onSongClick(song.id)
                    })
                }
            }
        }
        // Category chips open search filtered by that category.
        if (section.categories.isNotEmpty()) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(section.categories, key = { it.id }) { category ->
                    Text(
                        category.name,
                        style = KaraokeType.Pill,
                        color = KaraokeColors.Fog100,
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(KaraokeColors.Ink850)
                            .clickable { onCategoryClick(category) }
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                    )
                }
            }
        }
    }
}
