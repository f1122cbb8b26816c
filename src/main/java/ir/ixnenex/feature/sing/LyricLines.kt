package ir.ixnenex.feature.sing

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.ixnenex.core.common.PersianText
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.designsystem.KaraokeType
import ir.ixnenex.core.network.dto.LyricLineDto
import ir.ixnenex.core.network.dto.LyricWordDto
import kotlin.math.ceil

/** Seconds of remaining instrumental runway at or below which the countdown is shown. */
private const val COUNTDOWN_SECONDS = 5

/**
 * Renders the currently-active lyric line as word-by-word karaoke fill text.
 *
 * Each word fills in [KaraokeColors.SaffronHi] as playback crosses its own `t`/`d` window. The
 * fill is a horizontal gradient split at the sung boundary: the left `(1 - fraction)` is
 * [KaraokeColors.Fog400] (not yet sung) and the right `fraction` is [KaraokeColors.SaffronHi]
 * (already sung), so the fill advances from right to left.
 *
 * @param line The lyric line to render (its `words` list drives the fill).
 * @param positionSeconds The current playhead, in seconds.
 * @param modifier Optional modifier.
 */
@Composable
fun ActiveLyricLine(
    line: LyricLineDto,
    positionSeconds: Double,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        line.words.forEach { word ->
            WordText(word = word, positionSeconds = positionSeconds)
        }
    }
}

/**
 * Renders one word as a [Text] whose brush is a horizontal gradient split at the sung boundary.
 * The brush is remembered per fill fraction.
 */
@Composable
private fun WordText(word: LyricWordDto, positionSeconds: Double) {
    val fraction = wordFillFraction(word, positionSeconds)
    // Outside the word's window the fraction is exactly 0 or 1, so the brush is reused. While the
    // word is sung, a new brush is built for every new fraction.
    val brush = remember(fraction) {
        // The two stops at the same position make a hard edge instead of a blend. With fraction
        // 0.25, the word is grey up to 0.75 of its width and saffron from 0.75 to the end.
        Brush.horizontalGradient(
            0f to KaraokeColors.Fog400,
            (1f - fraction).coerceIn(0f, 1f) to KaraokeColors.Fog400,
            (1f - fraction).coerceIn(0f, 1f) to KaraokeColors.SaffronHi,
            1f to KaraokeColors.SaffronHi,
        )
    }
    Text(
        text = word.w,
        style = KaraokeType.LyricActive.copy(brush = brush),
    )
}

/**
 * Returns how much of [word] is sung at [time].
 *
 * The fraction is `0` before the word starts, `1` after it ends, and `(time - t) / d` while it is
 * sung.
 */
fun wordFillFraction(word: LyricWordDto, time: Double): Float = when {
    // A zero-length window is never reached by the first two branches when time equals t, so it
    // falls into the division. Both boundaries go to the else branch: time == t gives 0 and time
    // == t + d gives 1.
    time < word.t -> 0f
    time > word.t + word.d -> 1f
    else -> ((time - word.t) / word.d).toFloat()
}

/**
 * Renders a line that is not currently being sung, as a single centered [KaraokeColors.Fog400]
 * run in [KaraokeType.LyricInactive] (no word-by-word fill).
 *
 * @param text The line text to render; `null` renders as empty.
 * @param modifier Optional modifier.
 * @param alpha Opacity applied to the whole line.
 */
@Composable
fun InactiveLyricLine(text: String?, modifier: Modifier = Modifier, alpha: Float = 1f) {
    Text(
        text = text.orEmpty(),
        modifier = modifier.fillMaxWidth().alpha(alpha),
        color = KaraokeColors.Fog400,
        textAlign = TextAlign.Center,
        style = KaraokeType.LyricInactive,
    )
}

/**
 * Renders the content for one row of the lyric stage, dispatching on the row's kind:
 *  - [LyricRow.Lyric]: the word-fill [ActiveLyricLine] when [isActive], otherwise a dimmed
 *    [InactiveLyricLine].
 *  - [LyricRow.Instrumental]: the [GetReadyCountdown] when [isActive], otherwise dimmed
 *    [PulsingDots].
 */
@Composable
fun LyricRowContent(
    row: LyricRow,
    isActive: Boolean,
    positionSeconds: Double,
    modifier: Modifier = Modifier,
) {
    when (row) {
        is LyricRow.Instrumental ->
            if (isActive) {
                // The runway is measured from the live playhead, so the caption changes with every
                // position update while this row is active.
                GetReadyCountdown(secondsLeft = row.end - positionSeconds, modifier = modifier)
            } else {
                // Inactive rows use the same 0.35 dimming as inactive lyric lines, keeping the
                // stage's non-current rows uniform.
                PulsingDots(modifier = modifier.alpha(0.35f))
            }
        is LyricRow.Lyric ->
            if (isActive) {
                ActiveLyricLine(line = row.line, positionSeconds = positionSeconds, modifier = modifier)
            } else {
                InactiveLyricLine(text = row.line.text, modifier = modifier, alpha = 0.35f)
            }
    }
}

/**
 * The instrumental-interlude caption.
 *
 * [secondsLeft] is the time until the interlude ends ([LyricRow.Instrumental.end] - position). Above
 * [COUNTDOWN_SECONDS] it shows [PulsingDots] with a "موزیک" label and an "N ثانیه" hint; at or below
 * it, a large Persian-digit countdown with an "آماده شو" label. The count is rounded up and never
 * drops below one, so a 3.5s runway counts ۴, ۳, ۲, ۱.
 */
@Composable
private fun GetReadyCountdown(secondsLeft: Double, modifier: Modifier = Modifier) {
    // Rounding up and clamping give 3.5s → ۴ and 0.2s → ۱. A negative runway, once the playhead
    // has passed end, also shows ۱.
    val count = ceil(secondsLeft).toInt().coerceAtLeast(1)
    val numeral = PersianText.toPersianDigits(count.toString())
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Exactly 5.0s already shows the countdown. At 5.01s the resting state stays, with the
        // hint "۶ ثانیه" because the count is rounded up.
        if (secondsLeft > COUNTDOWN_SECONDS) {
            // Resting state until the runway shortens into the countdown.
            PulsingDots()
            Text(
                text = "موزیک",
                modifier = Modifier.padding(top = 6.dp),
                color = KaraokeColors.Fog400,
                style = KaraokeType.Pill,
            )
            Text(
                text = "$numeral ثانیه",
                color = KaraokeColors.Fog400,
                style = KaraokeType.SongArtist,
            )
        } else {
            Text(
                text = numeral,
                color = KaraokeColors.Saffron,
                style = KaraokeType.LyricActive,
            )
            Text(
                text = "آماده شو",
                color = KaraokeColors.Fog400,
                style = KaraokeType.Pill,
            )
        }
    }
}

/**
 * Three small dots that pulse with a staggered wave. Each dot runs its own looping
 * infinite transition whose phase is offset by a few hundred milliseconds.
 */
@Composable
fun PulsingDots(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Staggered start offsets make the three dots ride a wave instead of moving in lockstep.
        repeat(3) { index -> PulsingDot(delayMs = index * 200) }
    }
}

@Composable
private fun PulsingDot(delayMs: Int) {
    // An infinite transition drives a 0.25→1f wave; the dot's scale and alpha follow it.
    val transition = rememberInfiniteTransition(label = "dotPulse")
    // Reverse mode plays each 700ms leg up and then down, a 1.4s cycle. The offsets of 0, 200 and
    // 400ms keep the three dots apart for the whole run.
    val energy by transition.animateFloat(
        initialValue = 0.25f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 700),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(delayMs),
        ),
        label = "dotFraction",
    )
    val dotSize = 8.dp
    Box(
        modifier = Modifier
            .size(dotSize)
            .graphicsLayer {
                // Scale runs from 0.85 + 0.25 × 0.15 ≈ 0.89 at rest up to 1.0 at the peak.
                scaleX = 0.85f + energy * 0.15f
                scaleY = 0.85f + energy * 0.15f
                // Alpha tracks energy directly, from 0.25 to 1, so a dot never fully vanishes.
                alpha = energy
            }
            .background(KaraokeColors.Saffron, CircleShape),
    )
}
