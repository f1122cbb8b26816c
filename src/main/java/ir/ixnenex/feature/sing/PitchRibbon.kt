/*
 * Draws a melody ribbon on a Canvas 168 dp tall. Each target note is a rounded horizontal bar
 * whose height follows its MIDI pitch within the given vocal range, and whose horizontal place
 * follows its time relative to the current position. PitchRibbon only sizes the canvas and hands
 * its inputs to drawRibbon, which draws guides, then note bars, then the playhead line on top.
 * Upcoming notes sit left of the playhead at 72% of the width and move right toward it as time
 * advances.
 */
package ir.ixnenex.feature.sing

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import ir.ixnenex.core.designsystem.KaraokeColors
import ir.ixnenex.core.network.dto.PitchNoteDto
import kotlin.math.max
import kotlin.math.min

private const val PLAYHEAD_FRACTION = 0.72f
private const val PIXELS_PER_SECOND = 62f

/**
 * Scrolling melody ribbon: target note bars slide toward a fixed playhead.
 * Only the target is drawn (no live voice trace).
 */
@Composable
fun PitchRibbon(
    notes: List<PitchNoteDto>,
    positionSeconds: Double,
    vocalRangeMinMidi: Double,
    vocalRangeMaxMidi: Double,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier.fillMaxWidth().height(168.dp)) {
        drawRibbon(notes, positionSeconds, vocalRangeMinMidi, vocalRangeMaxMidi)
    }
}

private fun DrawScope.drawRibbon(
    notes: List<PitchNoteDto>,
    time: Double,
    midiLo: Double,
    midiHi: Double,
) {
    val w = size.width
    val h = size.height
    if (w <= 0f || h <= 0f) return

    val padV = 17f
    // Scales speed with width, so a 360 px canvas scrolls 62 px per second and a 720 px one
    // scrolls 124.
    val pxPerSec = PIXELS_PER_SECOND * (w / 360f)
    val playheadX = w * PLAYHEAD_FRACTION

    // Maps midiLo to h - padV and midiHi to padV, clamping pitches outside the range. A
    // non-positive range falls back to 1 so the division stays defined.
    fun yFor(midi: Double): Float {
        val range = if (midiHi > midiLo) midiHi - midiLo else 1.0
        val norm = ((midi - midiLo) / range).coerceIn(0.0, 1.0)
        return (h - (padV + norm * (h - padV * 2))).toFloat()
    }

    // Faint horizontal guides.
    val guideColor = KaraokeColors.Fog400.copy(alpha = 0.07f)
    for (g in 0..4) {
        val gy = padV + (g / 4f) * (h - padV * 2)
        drawLine(guideColor, Offset(0f, gy), Offset(w, gy), strokeWidth = 1f)
    }

    for (note in notes) {
        // For example, with w 360, time 10 and a note from 11 to 12 s, x1 is 197.2 and x2 is
        // 135.2. The later end lands further left, so min/max pick the edges.
        val x1 = playheadX - ((note.start - time) * pxPerSec)
        val x2 = playheadX - ((note.end - time) * pxPerSec)
        val left = min(x1, x2).toFloat()
        val right = max(x1, x2).toFloat()
        // Skips bars lying wholly more than 40 px beyond either edge.
        if (right < -40f || left > w + 40f) continue

        val y = yFor(note.midi)
        // Dims notes whose end time has already passed.
        val isPast = time > note.end
        val color = if (isPast) {
            KaraokeColors.Fog400.copy(alpha = 0.28f)
        } else {
            KaraokeColors.Fog300.copy(alpha = 0.55f)
        }
        drawLine(
            color = color,
            start = Offset(left + 3f, y),
            end = Offset(right - 3f, y),
            strokeWidth = 7f,
            cap = StrokeCap.Round,
        )
    }

    // Playhead line.
    drawLine(
        color = KaraokeColors.Fog100.copy(alpha = 0.13f),
        start = Offset(playheadX, 8f),
        end = Offset(playheadX, h - 8f),
        strokeWidth = 1f,
    )
}
