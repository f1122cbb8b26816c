/*
 * Renders the onboarding calibration step as a pure function of the view model's UI state. The
 * phase chooses the heading and body text, whether the orb animates and which button appears, and
 * the headphone state chooses the notice at the bottom. User actions reach the view model only
 * through start(), and the screen reports completion outward through onDone. All per-phase text
 * comes from one private lookup, so each phase's copy is chosen in one place.
 */
package ir.ixnenex.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ir.ixnenex.core.audio.HeadphoneState
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeIcons
import ir.ixnenex.core.designsystem.KaraokeOrb
import ir.ixnenex.core.designsystem.KaraokeType
import ir.ixnenex.core.designsystem.rememberReducedMotionEnabled

/**
 * Calibration screen driven by [CalibrationViewModel]. Calls [onDone] once the phase reaches DONE.
 * The headphone notice is shown on every phase.
 */
@Composable
fun CalibrationScreen(onDone: () -> Unit, onBack: () -> Unit, viewModel: CalibrationViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen on every uiState emission, and the delegated read means
    // each access sees the latest value.
    val state by viewModel.uiState.collectAsState()
    val reduceMotion = rememberReducedMotionEnabled()

    // The effect is keyed on phase, so it reruns only when the phase changes. Recomposing while
    // still in DONE does not call onDone again, but leaving DONE and returning to it would call it
    // a second time.
    LaunchedEffect(state.phase) { if (state.phase == CalibrationPhase.DONE) onDone() }

    Column(Modifier.fillMaxSize().background(KaraokeColors.Ink950)) {
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = onBack) { Icon(KaraokeIcons.Back, "بازگشت", tint = KaraokeColors.Fog100) }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = KaraokeColors.Ink950),
        )
        Text(
            text = "داریم گوشی‌ات را تنظیم می‌کنیم",
            style = KaraokeType.SongArtist,
            color = KaraokeColors.Fog300,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        )

        // weight(1f) gives this column all height left after the app bar, subtitle and notice.
        // Arrangement.Center then centres the content in that space, which keeps the notice pinned
        // to the bottom.
        Column(
            Modifier.weight(1f).fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The orb animates only while running; reduced motion keeps it static.
            KaraokeOrb(132.dp, !reduceMotion && state.phase == CalibrationPhase.RUNNING)
            Spacer(Modifier.height(22.dp))
            // Destructures the (title, body) pair that copyFor returns for the current phase.
            val (title, body) = copyFor(state.phase)
            Text(title, style = KaraokeType.H1, color = KaraokeColors.Fog100, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(body, style = KaraokeType.SongArtist, color = KaraokeColors.Fog400, textAlign = TextAlign.Center)

            // Only IDLE and FAILED show a button. RUNNING and DONE render none, so start() cannot
            // be triggered during a measurement or after it completes.
            when (state.phase) {
                CalibrationPhase.IDLE -> {
                    Spacer(Modifier.height(18.dp))
                    PrimaryButton("شروع کن") { viewModel.start() }
                }
                // The retry calls the same start() as the first attempt, so a failed run restarts
                // through the identical path.
                CalibrationPhase.FAILED -> {
                    Spacer(Modifier.height(18.dp))
                    PrimaryButton("دوباره امتحان کن") { viewModel.start() }
                }
                CalibrationPhase.RUNNING -> Unit
                CalibrationPhase.DONE -> Unit
            }
        }

        HeadphoneNotice(state.headphoneState)
    }
}

/**
 * An expression-bodied when must cover every phase, so adding a CalibrationPhase will not compile
 * until it has copy here.
 */
private fun copyFor(phase: CalibrationPhase): Pair<String, String> = when (phase) {
    CalibrationPhase.IDLE ->
        "یک تنظیم کوچک" to "چند ثانیه طول می‌کشد تا صدات درست سر وقت توی هدفون برسد."
    CalibrationPhase.RUNNING ->
        "هیس…" to "گوشی را جلوی خودت بگیر و پنج ثانیه ساکت باش."
    CalibrationPhase.FAILED ->
        "این بار نشد" to "اندازه‌گیری معتبر نبود — احتمالاً صدایی وسطش بود. توی سکوت کامل دوباره امتحان کن."
    CalibrationPhase.DONE ->
        "گوشی‌ات آماده است" to "این تنظیم برای این گوشی ذخیره شد."
}

@Composable
private fun PrimaryButton(label: String, onClick: () -> Unit) {
    // A full-width button at a fixed 50dp height, shared by the IDLE start action and the FAILED
    // retry.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(50.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = KaraokeColors.Saffron, contentColor = KaraokeColors.OnSaffron),
    ) { Text(label, style = KaraokeType.Button) }
}

@Composable
private fun HeadphoneNotice(headphoneState: HeadphoneState) {
    // Maps each headphone state to its text, icon and tint. WIRED is the only state tinted Mint,
    // while BLUETOOTH and NONE share SaffronHi.
    val (text, icon, color) = when (headphoneState) {
        HeadphoneState.WIRED -> Triple("هدفون سیمی وصل است — بهترین حالت", KaraokeIcons.Check, KaraokeColors.Mint)
        HeadphoneState.BLUETOOTH -> Triple("هدفون بلوتوث — تأخیر بالاتر است", KaraokeIcons.Bluetooth, KaraokeColors.SaffronHi)
        HeadphoneState.NONE -> Triple("بدون هدفون — صدای خودت را نمی‌شنوی", KaraokeIcons.HeadsetOff, KaraokeColors.SaffronHi)
    }
    // Modifier order matters here. The first padding insets the tinted background from the screen
    // edges, and the padding applied after background spaces the content inside it. The background
    // is the notice colour at 10% alpha.
    Row(
        Modifier.fillMaxWidth().padding(18.dp)
            .background(color.copy(alpha = 0.10f), RoundedCornerShape(14.dp))
            .padding(13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // RTL row: icon then text, anchored to the start (right in RTL).
        Icon(icon, null, tint = color, modifier = Modifier.size(16.dp))
        // Start padding follows layout direction, so the gap stays between icon and text under
        // both RTL and LTR.
        Text(text, style = KaraokeType.Pill, color = color, modifier = Modifier.padding(start = 8.dp))
    }
}
