/*
 * Renders the catalog search screen from a single state snapshot collected from the view model.
 * Typing, clearing and retrying are handed back to the view model, and song taps and back presses
 * go to the caller's callbacks. The screen always draws the search row and any category or offline
 * banner first. Below them it picks one body from the current mode. A private skeleton row fills
 * the list while results load.
 */
package ir.ixnenex.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeEmptyState
import ir.ixnenex.core.designsystem.KaraokeErrorState
import ir.ixnenex.core.designsystem.KaraokeSkeleton
import ir.ixnenex.core.designsystem.KaraokeType

/**
 * Catalog search screen, driven by [SearchUiState]:
 *  - popular list or an empty hint    → [SearchMode.Idle]
 *  - matching songs                   → [SearchMode.Results]
 *  - no-result state                  → [SearchMode.NoResults]
 *  - failed search with retry         → [SearchMode.Error]
 *  - loading states                   → [SearchMode.Loading] skeleton rows
 *  - offline indicator                → the "offline" banner when offline
 */
@Composable
fun SearchScreen(
    onSongClick: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // The delegated state recomposes the screen on every new emission, so each pass reads one
    // consistent snapshot of query, mode and lists.
    val ui by viewModel.uiState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KaraokeColors.Ink950),
    ) {
        // Search field
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back navigation belongs to the caller; this screen only forwards the press.
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = KaraokeColors.Fog100)
            }
            // The field is controlled: it shows ui.query and sends every keystroke to
            // onQueryChanged. Typed text only appears once the view model publishes the new query,
            // so if onQueryChanged stops updating uiState.query, typing will seem to do nothing.
            OutlinedTextField(
                value = ui.query,
                onValueChange = viewModel::onQueryChanged,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                placeholder = {
                    Text(
                        if (ui.categoryName != null) "در دستهٔ «${ui.categoryName}» جستجو کن..."
                        else "اسم آهنگ، خواننده یا یک خط از متن…",
                    )
                },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = KaraokeColors.Fog400) },
                trailingIcon = {
                    if (ui.query.isNotEmpty()) {
                        // Clearing goes through the same path as typing an empty string, so
                        // whatever the view model does for an empty query also happens here.
                        IconButton(onClick = { viewModel.onQueryChanged("") }) { Icon(Icons.Filled.Clear, contentDescription = "پاک‌کردن", tint = KaraokeColors.Fog300) }
                    }
                },
                singleLine = true,
            )
        }

        // The category label appears only when categoryName is non-null. The placeholder above
        // checks the same field, so the two always agree.
        ui.categoryName?.let {
            Text(
                "دسته: $it",
                style = KaraokeType.Pill,
                color = KaraokeColors.Saffron,
                modifier = Modifier.padding(horizontal = 18.dp),
            )
        }
        // The offline banner does not depend on mode, so it can sit above results, the skeleton or
        // the error state alike.
        if (ui.offline) {
            Text(
                "بدون اینترنت — فقط از آهنگ‌های دیده‌شدهٔ قبلی جستجو می‌شود",
                style = KaraokeType.Pill,
                color = KaraokeColors.SaffronHi,
                modifier = Modifier.padding(horizontal = 18.dp),
            )
        }

        when (ui.mode) {
            SearchMode.Idle -> {
                // When idle, an empty popular list shows the hint instead of an empty list that
                // would only have a header.
                if (ui.popular.isEmpty()) {
                    KaraokeEmptyState(
                        icon = "⌕",
                        title = "دنبال چی می‌گردی؟",
                        message = "اسم آهنگ، خواننده، یا حتی یک خط از متن آهنگ را بنویس.",
                        modifier = Modifier.padding(18.dp),
                    )
                } else {
                    LazyColumn(
                        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The header item takes the first slot and has no key. The songs after it
                        // are keyed by id, so ids must be unique within the list or the lazy list
                        // will throw.
                        item { Text("رایج", style = KaraokeType.BodyMed, color = KaraokeColors.SaffronHi) }
                        items(ui.popular, key = { it.id }) { song ->
                            SongListItem(song, onClick = { onSongClick(song.id) })
                        }
                    }
                }
            }
            SearchMode.Loading -> {
                LazyColumn(
                    contentPadding = PaddingValues(horizontal = 18.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Always six placeholder rows, however many results are on the way.
                    items(6) { SearchResultSkeleton() }
                }
            }
            SearchMode.NoResults -> {
                // The message depends on the query. A blank query (empty or only spaces, such as "
                // ") means nothing was found for the category alone, so it gets the category
                // message instead of one quoting the query.
                KaraokeEmptyState(
                    icon = "؟",
                    title = "نتیجه‌ای نبود",
                    message = if (ui.query.isBlank()) "هنوز آهنگی در این دسته نیست."
                    else "برای «${ui.query}» چیزی پیدا نشد. املای دیگری را امتحان کن.",
                    modifier = Modifier.padding(18.dp),
                )
            }
            SearchMode.Error -> {
                // The error body shows fixed text rather than the failure's details, and its
                // action button calls the view model's retry.
                KaraokeErrorState(
                    title = "جستجو انجام نشد",
                    message = "اتصال اینترنت را بررسی کن و دوباره امتحان کن.",
                    actionLabel = "تلاش دوباره",
                    onAction = viewModel::retry,
                )
            }
            SearchMode.Results -> {
                LazyColumn(
                    contentPadding = PaddingValues(horizontal = 18.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Same id-key rule as the popular list. The click callback passes only the
                    // song id, not the song object.
                    items(ui.results, key = { it.id }) { song ->
                        SongListItem(song, onClick = { onSongClick(song.id) })
                    }
                }
            }
        }
    }
}

/**
 * A placeholder row with the same outline as a song row: a 46dp rounded square, then two text
 * bars.
 */
@Composable
private fun SearchResultSkeleton() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KaraokeSkeleton(modifier = Modifier.size(46.dp), corner = 10.dp)
        // weight(1f) gives the column all the width left after the square and the 11dp gap. The
        // bar fractions below are taken of that width, so a 200dp column gives bars of 110dp and
        // 70dp.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            KaraokeSkeleton(modifier = Modifier.fillMaxWidth(0.55f).height(12.dp), corner = 6.dp)
            // Each corner radius is half the bar height (6 of 12, 5 of 10), which gives the bars
            // fully rounded ends.
            KaraokeSkeleton(modifier = Modifier.fillMaxWidth(0.35f).height(10.dp), corner = 5.dp)
        }
    }
}
