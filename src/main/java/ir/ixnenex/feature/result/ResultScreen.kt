/*
 * Shows the screen seen after a song ends: a centered icon, a heading and an optional song and
 * artist line, then a column of action buttons at the bottom. Data comes from ResultViewModel's
 * uiState flow, which is collected as Compose state so the screen recomposes on each new value.
 * The first button passes the songId parameter to onSingAgain, and the outlined button calls
 * onDone. The favorite button sends its clicks to the view model's onFavoriteToggled and appears
 * only once loading is false.
 */
package ir.ixnenex.feature.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeLikeButton
import ir.ixnenex.core.designsystem.KaraokeType

@Composable
fun ResultScreen(
    songId: String,
    onSingAgain: (String) -> Unit,
    onDone: () -> Unit,
    viewModel: ResultViewModel = hiltViewModel(),
) {
    // collectAsState keeps collecting only while this composable is in composition, and every new
    // uiState value recomposes the parts that read state.
    val state by viewModel.uiState.collectAsState()

    Column(
        Modifier
            .fillMaxSize()
            .background(KaraokeColors.Ink950)
            .padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives this box all the height the button column leaves free, so the buttons
        // stay at the bottom and the title block is centered in the space above them.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier.size(152.dp).background(KaraokeColors.Ink800, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null content description marks the icon as decorative for accessibility
                    // services.
                    Icon(KaraokeIcons.MusicNote, null, Modifier.size(56.dp), tint = KaraokeColors.Saffron)
                }
                Text(
                    "تمام شد",
                    style = KaraokeType.H1,
                    color = KaraokeColors.Fog100,
                    modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                // Only the title is checked, so an empty artistName with a non-empty title still
                // shows the separator, for example "Title — ".
                if (state.songTitle.isNotEmpty()) {
                    Text(
                        state.songTitle + " — " + state.artistName,
                        style = KaraokeType.SongArtist,
                        color = KaraokeColors.Fog400,
                        modifier = Modifier.padding(top = 6.dp).fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            // The screen's songId parameter, not a value from state, is what gets handed back.
            Button(
                onClick = { onSingAgain(songId) },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = KaraokeColors.Saffron,
                    contentColor = KaraokeColors.OnSaffron,
                ),
            ) { Text("دوباره اجرا", style = KaraokeType.Button) }
            OutlinedButton(onClick = onDone, modifier = Modifier.fillMaxWidth()) { Text("پایان") }

            // While state.loading is true, the button is left out entirely, so neither isFavorited
            // is shown nor any toggle is sent.
            if (!state.loading) {
                // The button only reports clicks, so its look changes only when the view model
                // emits a new isFavorited.
                KaraokeLikeButton(
                    favorited = state.isFavorited,
                    onClick = viewModel::onFavoriteToggled,
                )
            }
        }
    }
}
