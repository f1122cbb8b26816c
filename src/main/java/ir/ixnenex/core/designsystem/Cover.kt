package ir.ixnenex.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

// Gradient backdrops for song covers. Each title picks one by hash, so tiles stay
// distinctive even with no artwork at all.
private val FallbackGradients =
    listOf(
        KaraokeColors.Saffron to KaraokeColors.Plum,
        Color(0xFFA8466F) to KaraokeColors.Ink800,
        KaraokeColors.Mint to KaraokeColors.Ink850,
        KaraokeColors.SaffronHi to Color(0xFFA8466F),
        KaraokeColors.Plum to KaraokeColors.Ink900,
        KaraokeColors.Rose to KaraokeColors.Ink700,
    )

/**
 * Steps by code point, so a surrogate pair such as an emoji adds one value, not two halves.
 * Overflow wraps silently, which is harmless because only determinism matters. Example: "ab" gives
 * 31*97+98 = 3105.
 */
private fun coverHash(text: String): Int {
    // Non-negative deterministic hash over the code points of the text.
    var h = 0
    var i = 0
    while (i < text.length) {
        val cp = text.codePointAt(i)
        h = 31 * h + cp
        i += Character.charCount(cp)
    }
    // abs(Int.MIN_VALUE) is still negative, so that one value is mapped to MAX_VALUE. The result
    // is then never negative, and the modulo index in KaraokeCover stays in range.
    return if (h == Int.MIN_VALUE) Int.MAX_VALUE else kotlin.math.abs(h)
}

/**
 * Skips leading spaces and punctuation. An empty or symbol-only title shows a note instead of
 * crashing.
 */
private fun coverInitial(title: String): String = title.firstOrNull { it.isLetterOrDigit() }?.toString() ?: "♪"

/**
 * Square/shaped cover art for a song: a vivid gradient backdrop with a large
 * bold initial, with the real artwork (when a URL is given) painted on top.
 */
@Composable
fun KaraokeCover(
    url: String?,
    title: String,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(14.dp),
) {
    // Example: hash 3105 % 6 = 3 picks the fourth pair.
    val (from, to) = FallbackGradients[coverHash(title) % FallbackGradients.size]
    BoxWithConstraints(
        modifier =
        modifier
            .clip(shape)
            .background(Brush.linearGradient(listOf(from, to))),
        contentAlignment = Alignment.Center,
    ) {
        // Uses the shorter side so the initial fits non-square shapes. Going through px keeps the
        // text at 42% of the side whatever the user's font scale.
        val side = minOf(maxWidth, maxHeight)
        Text(
            coverInitial(title),
            color = Color.White.copy(alpha = 0.82f),
            fontSize = with(LocalDensity.current) { (side.toPx() * 0.42f).toSp() },
            fontWeight = FontWeight.ExtraBold,
        )
        // Drawn after the text, so loaded artwork covers the initial. While loading or on failure,
        // the gradient and initial show through. A blank URL makes no request.
        if (!url.isNullOrBlank()) {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
