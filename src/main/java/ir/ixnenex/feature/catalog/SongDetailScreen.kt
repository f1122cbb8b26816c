/*
 * Renders one song's detail page from the single state object exposed by SongDetailViewModel.
 * SongDetailScreen collects that state and picks one of three bodies: a spinner, an error panel or
 * the scrollable details. User actions leave the screen in two ways: onSing and onBack go to the
 * caller, while favorite, retry and download go to viewmodel methods that update the same state.
 * The screen keeps no state of its own, so every visible change arrives as a new uiState emission.
 * Pill is the private chip used for the difficulty, vocal-range and duration labels.
 */
package ir.ixnenex.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.ixnenex.core.common.PersianText
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeCover
import ir.ixnenex.core.designsystem.KaraokeErrorState
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeLikeButton
import ir.ixnenex.core.designsystem.KaraokeType

/**
 * Song detail: cover + title + meta + difficulty / vocal-range /
 * duration chips + the big sing button + offline download + play count.
 */
@Composable
fun SongDetailScreen(
    songId: String,
    onSing: () -> Unit,
    onBack: () -> Unit,
    viewModel: SongDetailViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each uiState emission; the `by` delegate means every
    // read of state below sees the latest snapshot.
    val state by viewModel.uiState.collectAsState()
    Column(
        Modifier
            .fillMaxSize()
            .background(KaraokeColors.Ink950),
    ) {
        // The app bar is drawn before the when-branches, so back navigation stays available while
        // loading and after an error.
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(
                        KaraokeIcons.Back,
                        contentDescription = "بازگشت",
                        tint = KaraokeColors.Fog100,
                    )
                }
            },
            actions = {
                if (!state.loading && !state.error) {
                    // The like button appears only for a loaded, non-failed song, because
                    // isFavorited belongs to loaded content; toggling goes to the viewmodel, which
                    // owns the flag.
                    KaraokeLikeButton(
                        favorited = state.isFavorited,
                        onClick = viewModel::onFavoriteToggled,
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = KaraokeColors.Ink950),
        )

        // Branches are tested in order, so a state with both loading and error true shows the
        // spinner; content renders only when both are false.
        when {
            state.loading -> Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator(color = KaraokeColors.Saffron) }

            // Retry calls viewModel.load again, so recovery reruns the same load that feeds this
            // screen instead of navigating away.
            state.error -> KaraokeErrorState(
                title = "آهنگ باز نشد",
                message = "اتصال اینترنت را بررسی کن و دوباره امتحان کن.",
                actionLabel = "تلاش دوباره",
                onAction = viewModel::load,
            )

            else -> Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 18.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The enclosing content column uses weight(1f) to take the height left under the
                // app bar, and verticalScroll lets taller content scroll inside it; the cover is
                // fixed at 170dp high.
                KaraokeCover(
                    url = state.coverUrl,
                    title = state.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(170.dp),
                    shape = RoundedCornerShape(22.dp),
                )
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = state.title,
                        color = KaraokeColors.Fog100,
                        style = KaraokeType.H1,
                    )
                    // listOfNotNull drops a missing artist or year, so joinToString puts " · "
                    // only between parts that exist: with both present you get artist, separator,
                    // then the year passed through PersianText.toPersianDigits; with only an
                    // artist, just the name; with neither, an empty string that still renders an
                    // empty Text.
                    val artistLine = listOfNotNull(
                        state.artistName,
                        state.releaseYear?.let { PersianText.toPersianDigits(it.toString()) },
                    ).joinToString(" · ")
                    Text(
                        text = artistLine,
                        color = KaraokeColors.Fog400,
                        style = KaraokeType.SongArtist,
                    )
                }

                // The chips sit centered with 7dp gaps; because the vocal-range chip is optional,
                // the row holds either two or three pills.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(7.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Difficulty always gets a fixed prefix before its label, while the other two
                    // chips show their labels bare.
                    Pill("سختی: ${state.difficultyLabel}")
                    state.vocalRangeLabel?.let { Pill(it) }
                    Pill(state.durationLabel)
                }

                // Singing does not touch the viewmodel; the tap goes straight to the caller
                // through onSing.
                Button(
                    onClick = onSing,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = KaraokeColors.Saffron,
                        contentColor = KaraokeColors.OnSaffron,
                    ),
                ) {
                    // A null content description leaves the label text beside the icon as the
                    // button's only description.
                    Icon(KaraokeIcons.MusicNote, null, Modifier.size(20.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("ضبط با Micropipe", style = KaraokeType.Cta)
                }

                // Offline: a ready badge once downloaded, otherwise a download button.
                when {
                    // isDownloaded is tested first, so once it is true the badge replaces the
                    // button whatever the downloading flag says.
                    state.isDownloaded -> Row(
                        Modifier
                            .fillMaxWidth()
                            .background(
                                KaraokeColors.Mint.copy(alpha = 0.10f),
                                RoundedCornerShape(16.dp),
                            )
                            .padding(13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Icon(
                            KaraokeIcons.CheckCircle,
                            contentDescription = null,
                            Modifier.size(18.dp),
                            tint = KaraokeColors.Mint,
                        )
                        Text(
                            text = "برای آفلاین آماده است",
                            modifier = Modifier.padding(start = 8.dp),
                            color = KaraokeColors.Mint,
                            style = KaraokeType.Pill,
                        )
                    }
                    else -> OutlinedButton(
                        onClick = viewModel::onDownloadClicked,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        enabled = !state.downloading,
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        // While downloading, the button is disabled through enabled =
                        // !state.downloading, so onDownloadClicked cannot fire again until the
                        // flag clears; the icon is also dropped, leaving only the progress text.
                        if (!state.downloading) {
                            Icon(KaraokeIcons.Download, null, Modifier
                                .size(18.dp)
                                .padding(end = 6.dp))
                        }
                        Text(
                            text = if (state.downloading) "در حال دانلود…"
                            else "دانلود برای حالت آفلاین",
                            style = KaraokeType.Pill,
                        )
                    }
                }

                Text(
                    text = if (state.playCount > 0L) {
                        "${PersianText.toPersianDigits(state.playCount.toString())} نفر این را خوانده\u200cاند"
                    } else {
                        "اولین نفری باش که این را می\u200cخواند"
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = KaraokeColors.Fog400,
                    style = KaraokeType.Pill,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Used only by the chips row: a rounded Ink850 background with 11dp by 5dp padding around a single
 * line of text in the artist style.
 */
@Composable
private fun Pill(text: String) {
    Box(
        Modifier
            .background(KaraokeColors.Ink850, RoundedCornerShape(20.dp))
            .padding(horizontal = 11.dp, vertical = 5.dp),
    ) {
        Text(text = text, color = KaraokeColors.Fog300, style = KaraokeType.SongArtist)
    }
}
