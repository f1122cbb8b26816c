/*
 * Shared composables for screen states: an empty placeholder, an error panel with one action, a
 * loading block and the favorite toggle. Each holds no state of its own. Each draws from
 * KaraokeColors and KaraokeType and passes clicks straight to the caller's lambda.
 */
package ir.ixnenex.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A centered glyph, title and message for a list with nothing in it. */
@Composable
fun KaraokeEmptyState(icon: String, title: String, message: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so fillMaxWidth and the 24dp padding are
    // always added after whatever the caller passes.
    Column(
        modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon is plain text set in the H1 style, so any short string or glyph works as the
        // icon.
        Text(icon, style = KaraokeType.H1, color = KaraokeColors.Fog400)
        Text(title, style = KaraokeType.StateTitle, color = KaraokeColors.Fog100, textAlign = TextAlign.Center)
        Text(message, style = KaraokeType.StateBody, color = KaraokeColors.Fog300, textAlign = TextAlign.Center)
    }
}

/** A failed load: title, message and one action button, such as retry. */
@Composable
fun KaraokeErrorState(title: String, message: String, actionLabel: String, onAction: () -> Unit) {
    // This takes no modifier, so it always fills the width with 24dp padding.
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The title is rose here, where the empty state uses Fog100, so a failure reads
        // differently from an empty list.
        Text(title, style = KaraokeType.StateTitle, color = KaraokeColors.Rose, textAlign = TextAlign.Center)
        Text(message, style = KaraokeType.StateBody, color = KaraokeColors.Fog300, textAlign = TextAlign.Center)
        // The button's onClick is the caller's lambda, such as a reload.
        Button(
            onClick = onAction,
            colors = ButtonDefaults.buttonColors(
                containerColor = KaraokeColors.Saffron,
                contentColor = KaraokeColors.OnSaffron,
            ),
        ) { Text(actionLabel, style = KaraokeType.Button) }
    }
}

/** A placeholder block shown while content loads. */
@Composable
fun KaraokeSkeleton(modifier: Modifier = Modifier, corner: Dp = 8.dp) {
    // The empty Column only paints a clipped background. Its size comes entirely from the
    // modifier, and without a size it measures to the minimum constraints.
    Column(modifier.clip(RoundedCornerShape(corner)).background(KaraokeColors.Ink850)) {}
}

/** The favorite heart: rose and filled when favorited, muted otherwise. */
@Composable
fun KaraokeLikeButton(favorited: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier goes to the IconButton, which keeps the standard touch target around
    // the heart.
    IconButton(onClick = onClick, modifier = modifier) {
        // The same filled heart is drawn in both states. Only the tint and the spoken description
        // change with favorited, so screen readers hear the action a tap will take.
        Icon(
            KaraokeIcons.HeartFilled,
            contentDescription = if (favorited) "حذف از علاقه‌مندی‌ها" else "افزودن به علاقه‌مندی‌ها",
            tint = if (favorited) KaraokeColors.Rose else KaraokeColors.Fog600,
        )
    }
}
