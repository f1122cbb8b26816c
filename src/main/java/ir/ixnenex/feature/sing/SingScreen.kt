/*
 * Draws the singing screen from SingViewModel's single ui state: a header with a clock, an
 * optional headphone warning, the pitch ribbon, a stage chosen by phase, and controls during play.
 * User taps and lifecycle events go back to the view model as plain calls. The screen navigates
 * only through onFinished, when the phase becomes FINISHED, and onBack, after onExitEarly.
 * Positions are formatted as minutes and seconds before Persian digits are applied.
 */
package ir.ixnenex.feature.sing

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import ir.ixnenex.core.common.PersianText
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeType
import ir.ixnenex.feature.onboarding.LifecycleObserverDisposable

/**
 * The singing stage: loads, counts down, then plays with the lyrics and the pitch ribbon following
 * the engine's clock. Going to the background interrupts the session; leaving saves a resume point.
 */
@Composable
fun SingScreen(
    onFinished: () -> Unit,
    onBack: () -> Unit,
    viewModel: SingViewModel = hiltViewModel(),
) {
    // Every new state from the view model recomposes the whole screen.
    val state by viewModel.uiState.collectAsState()
    // Back and the header's back button both leave early, saving a resume point.
    val leave = {
        viewModel.onExitEarly()
        onBack()
    }
    // Without this, system back would pop the entry and onExitEarly would never run.
    BackHandler(onBack = leave)
    // A finished song (its records saved) opens the result.
    LaunchedEffect(state.phase) { if (state.phase == SingPhase.FINISHED) onFinished() }

    // Going to the background interrupts the session; coming back only clears the flag, and the
    // user resumes from the stage's button.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, a new lifecycle owner disposes this effect and registers the observer
    // again on the new one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // ON_STOP fires when the screen leaves the foreground. It is paired with ON_START
                // below, so an interruption is always followed by foregrounded on return.
                Lifecycle.Event.ON_STOP -> viewModel.onInterrupted()
                Lifecycle.Event.ON_START -> viewModel.onForegrounded()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The effect's disposal comes from LifecycleObserverDisposable, built from the same owner
        // and observer that were added above.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    Column(Modifier.fillMaxSize().background(KaraokeColors.Ink950)) {
        // Header: back, the song's title and artist, and the engine's clock.
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = leave) { Icon(KaraokeIcons.Back, "بازگشت", tint = KaraokeColors.Fog100) }
            Column(Modifier.weight(1f)) {
                Text(state.songTitle, style = KaraokeType.SongName, color = KaraokeColors.Fog100)
                Text(state.artistName, style = KaraokeType.SongArtist, color = KaraokeColors.Fog400)
            }
            // Two steps: clock, then Persian digits. For example, 605.9 seconds becomes "10:05"
            // before the digits are replaced.
            Text(
                PersianText.toPersianDigits(clock(state.positionSeconds)),
                style = KaraokeType.Clock,
                color = KaraokeColors.Fog300,
            )
        }
        // Shown while the headphones are unplugged or Bluetooth.
        state.headphoneWarning?.let {
            // The warning text is whatever the state holds, shown in rose under the header.
            Text(it, style = KaraokeType.Pill, color = KaraokeColors.Rose, modifier = Modifier.padding(horizontal = 18.dp))
        }

        // The melody's notes scrolling past the current position.
        PitchRibbon(
            notes = state.pitchNotes,
            positionSeconds = state.positionSeconds,
            vocalRangeMinMidi = state.vocalRangeMinMidi,
            vocalRangeMaxMidi = state.vocalRangeMaxMidi,
            modifier = Modifier.padding(vertical = 12.dp),
        )

        // The stage: what the phase calls for.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Exactly one stage shows per phase. FINISHED still shows the lyrics until onFinished
            // navigates away.
            when (state.phase) {
                SingPhase.LOADING -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    PulsingDots()
                    Text("آهنگ دارد آماده می‌شود", style = KaraokeType.StateBody, color = KaraokeColors.Fog300)
                }
                SingPhase.COUNTDOWN -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // A null countdownValue becomes an empty string, so the number disappears
                    // without an error.
                    Text(
                        PersianText.toPersianDigits(state.countdownValue?.toString().orEmpty()),
                        style = KaraokeType.HeroTitle,
                        color = KaraokeColors.Saffron,
                    )
                    // This appears only when the state carries a resume position, formatted like
                    // the clock.
                    state.resumeFromSeconds?.let {
                        Text(
                            "ادامه از " + PersianText.toPersianDigits(clock(it)),
                            style = KaraokeType.StateBody,
                            color = KaraokeColors.Fog300,
                        )
                    }
                }
                // A null errorMessage leaves the stage blank rather than failing.
                SingPhase.ERROR -> Text(
                    state.errorMessage.orEmpty(),
                    style = KaraokeType.StateBody,
                    color = KaraokeColors.Rose,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(24.dp),
                )
                // The button is the only way out of INTERRUPTED, since coming back to the
                // foreground does not resume on its own.
                SingPhase.INTERRUPTED -> StageButton("ادامه", viewModel::onResumeAfterInterruption)
                SingPhase.PLAYING, SingPhase.FINISHED -> Lyrics(state)
            }
        }

        // Restart and stop early, while the song plays.
        if (state.phase == SingPhase.PLAYING) {
            // Restart and stop are composed only in PLAYING, so neither can be tapped during
            // loading or countdown.
            Row(
                Modifier.fillMaxWidth().padding(18.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                IconButton(onClick = viewModel::onRestartClicked) {
                    Icon(KaraokeIcons.Restart, "از اول", tint = KaraokeColors.Fog100)
                }
                IconButton(onClick = viewModel::onStopEarly) {
                    Icon(KaraokeIcons.Finish, "تمام", tint = KaraokeColors.Rose)
                }
            }
        }
    }
}

@Composable
private fun Lyrics(state: SingUiState) {
    // The active line scrolls to the top as the song moves on.
    val listState = rememberLazyListState()
    // Keyed on the active index, each change animates one scroll. A negative index, meaning no
    // active line, leaves the list where it is.
    LaunchedEffect(state.activeRowIndex) {
        if (state.activeRowIndex >= 0) listState.animateScrollToItem(state.activeRowIndex)
    }
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(horizontal = 18.dp)) {
        // Rows have no key, so Compose tracks them by position. Every row gets the position, and
        // only the row at activeRowIndex is marked active.
        itemsIndexed(state.lyricRows) { index, row ->
            LyricRowContent(
                row = row,
                isActive = index == state.activeRowIndex,
                positionSeconds = state.positionSeconds,
                modifier = Modifier.padding(vertical = 10.dp),
            )
        }
    }
}

@Composable
private fun StageButton(label: String, onClick: () -> Unit) {
    // These are the same saffron colors as the button in KaraokeErrorState.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = KaraokeColors.Saffron,
            contentColor = KaraokeColors.OnSaffron,
        ),
    ) { Text(label, style = KaraokeType.Button) }
}

/** 83.4 seconds reads "1:23". */
private fun clock(seconds: Double): String {
    // toInt truncates, and the clamp turns negative times into zero: -2.5 seconds gives "0:00".
    val whole = seconds.toInt().coerceAtLeast(0)
    // Minutes are not capped at 60: 3725 seconds gives "62:05".
    return "%d:%02d".format(whole / 60, whole % 60)
}
