/*
 * Draws a circular orb filled with a radial gradient and a saffron shadow, and can scale it in a
 * slow loop. An infinite transition always drives a scale value between minScale and maxScale. The
 * graphicsLayer step uses that value when animate is true and a fixed 1 otherwise. Because the
 * scaling is applied in the layer after size, layout keeps the given size while the drawn orb
 * grows up to maxScale.
 */
package ir.ixnenex.core.designsystem

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The idle "listening" orb: a warm saffron→rose→plum radial gradient that
 * breathes gently (a slow, reversing scale loop). When [animate] is false the
 * orb renders static at scale 1.
 */
@Composable
fun KaraokeOrb(
    size: Dp,
    animate: Boolean,
    minScale: Float = 0.97f,
    maxScale: Float = 1.04f,
    durationMs: Int = KaraokeMotion.ORB_BREATH_DURATION_MS,
    modifier: Modifier = Modifier,
) {
    // The transition is created whether or not animate is set, so the loop keeps running even when
    // its value is ignored.
    val infinite = rememberInfiniteTransition(label = "orbBreath")
    // With Reverse, one cycle runs from minScale to maxScale in durationMs and back in another
    // durationMs, so 0.97 to 1.04 and back takes two durations.
    val scale by infinite.animateFloat(
        initialValue = minScale,
        targetValue = maxScale,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMs, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "orbScale",
    )

    Box(
        modifier = modifier
            .size(size)
            .graphicsLayer {
                // Reading scale inside the layer block lets each frame update only the layer
                // instead of recomposing the Box.
                val s = if (animate) scale else 1f
                scaleX = s
                scaleY = s
            }
            .shadow(
                elevation = 26.dp,
                shape = CircleShape,
                ambientColor = KaraokeColors.Saffron,
                spotColor = KaraokeColors.Saffron,
            )
            .background(
                brush = Brush.radialGradient(
                    0.0f to KaraokeColors.SaffronHi.copy(alpha = 0.95f),
                    0.22f to KaraokeColors.SaffronHi,
                    0.48f to KaraokeColors.Saffron,
                    0.82f to KaraokeColors.Rose,
                    1.00f to KaraokeColors.Plum,
                ),
                shape = CircleShape,
            ),
    )
}
