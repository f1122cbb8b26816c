/*
 * Builds the app's custom icons as ImageVectors from SVG-style path strings. Each top-level val
 * calls glyph once, when the file's values are first initialized. The HEADSET and MIC strings are
 * shared, so each "off" variant reuses its base shape and adds SLASH after it; later paths are
 * painted over earlier ones.
 */
package ir.ixnenex.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

// Product glyphs pinned as path data (stop square, download, headset/mic taxonomy,
// equalizer bars). Returned as `ImageVector`s so they stay tintable.
private const val HEADSET =
    "M12,1c-4.97,0-9,4.03-9,9v7c0,1.66,1.34,3,3,3h3v-8H5v-2c0-3.87,3.13-7,7-7s7,3.13,7,7v2h-4v8h3c1.66,0,3-1.34,3-3v-7c0-4.97-4.03-9-9-9z"
private const val MIC =
    "M12,14c1.66,0,2.99-1.34,2.99-3L15,5c0-1.66-1.34-3-3-3S9,3.34,9,5v6c0,1.66,1.34,3,3,3zM17.3,11c0,3-2.54,5.1-5.3,5.1S6.7,14,6.7,11H5c0,3.41,2.72,6.23,6,6.72V21h2v-3.28c3.28-0.48,6-3.3,6-6.72h-1.7z"
/**
 * A thin diagonal band from the top-left corner to the bottom-right corner, layered over a base
 * glyph to mark it as off.
 */
private const val SLASH = "M3.27,2L2,3.27L20.73,22L22,20.73z"

/**
 * Adds the paths in argument order, each filled with opaque black. When an icon is drawn with a
 * tint, that colour replaces the black. Passing zero paths yields an empty vector.
 */
private fun glyph(
    name: String,
    vararg paths: String,
): ImageVector {
    // The viewport matches the default size, so one path unit is 1 dp when the icon is drawn at 24
    // dp.
    val builder =
        ImageVector.Builder(
            name = name,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        )
    paths.forEach { d ->
        builder.addPath(
            pathData = addPathNodes(d),
            fill = SolidColor(Color.Black),
        )
    }
    return builder.build()
}

internal val StopGlyph: ImageVector =
    glyph(
        "Stop",
        // 12-unit square centered in the 24-unit viewport.
        "M6,6h12v12H6z",
    )

internal val DownloadGlyph: ImageVector =
    glyph(
        "Download",
        // Tray + downward arrow, conventional "save to device" mark.
        "M19,9h-4V3H9v6H5l7,7l7-7z",
        "M5,18v2h14v-2H5z",
    )

internal val HeadsetGlyph: ImageVector = glyph("Headset", HEADSET)

/**
 * Both paths use the same fill, so the slash merges with the headset instead of cutting a gap
 * through it.
 */
internal val HeadsetOffGlyph: ImageVector =
    glyph(
        "HeadsetOff",
        HEADSET,
        SLASH,
    )

internal val BluetoothGlyph: ImageVector =
    glyph(
        "Bluetooth",
        "M17.71,7.71L12,2h-1v7.59L6.41,5L5,6.41L10.59,12L5,17.59L6.41,19L11,14.41V22h1l5.71-5.71l-4.3-4.29l4.3-4.29zM13,5.83l1.88,1.88L13,9.59V5.83zM14.88,16.29L13,18.17v-3.76l1.88,1.88z",
    )

internal val MicGlyph: ImageVector = glyph("Mic", MIC)

/**
 * Same layering as HeadsetOffGlyph: MIC first, then SLASH painted over it.
 */
internal val MicOffGlyph: ImageVector =
    glyph(
        "MicOff",
        MIC,
        SLASH,
    )

internal val MusicNoteGlyph: ImageVector =
    glyph(
        "MusicNote",
        "M12,3v10.55c-0.59-0.34-1.27-0.55-2-0.55c-2.21,0-4,1.79-4,4s1.79,4,4,4s4-1.79,4-4V7h4V3h-6z",
    )

internal val EqualizerGlyph: ImageVector =
    glyph(
        "Equalizer",
        // Three vertical bars.
        "M10,20h4V4h-4v16z",
        "M4,20h4v-8H4v8z",
        "M16,9v11h4V9h-4z",
    )
