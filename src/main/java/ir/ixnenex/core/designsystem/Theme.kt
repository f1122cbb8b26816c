/*
 * Builds a dark Material 3 color scheme from KaraokeColors and supplies it, with right-to-left
 * layout forced, to all content passed to KaraokeTheme.
 */
package ir.ixnenex.core.designsystem

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Roles not named here keep the darkColorScheme defaults.
 */
private val KaraokeColorScheme: ColorScheme = darkColorScheme(
    primary = KaraokeColors.Saffron,
    onPrimary = KaraokeColors.Ink950,
    secondary = KaraokeColors.Mint,
    background = KaraokeColors.Ink950,
    onBackground = KaraokeColors.Fog100,
    surface = KaraokeColors.Ink900,
    onSurface = KaraokeColors.Fog100,
    surfaceVariant = KaraokeColors.Ink850,
    onSurfaceVariant = KaraokeColors.Fog400,
    error = KaraokeColors.Rose,
    outline = KaraokeColors.Ink800,
)

/**
 * Theme entry point. Dark-only; everything is pinned to RTL.
 */
@Composable
fun KaraokeTheme(content: @Composable () -> Unit) {
    // The direction is provided outside MaterialTheme so every descendant lays out RTL whatever
    // the device locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        MaterialTheme(
            colorScheme = KaraokeColorScheme,
            content = content,
        )
    }
}
