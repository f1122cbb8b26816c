/*
 * Declares one font family from regular, medium and bold Vazirmatn files and a set of named text
 * styles that all use it. Every style goes through a single helper, so size and weight are the
 * only inputs and the line height follows from the size.
 */
package ir.ixnenex.core.designsystem

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * The app's Persian type family: Vazirmatn, exposed as the three
 * weights the design uses via separate Font() instances.
 */
val VazirmatnFamily = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_medium, FontWeight.Medium),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
)

/** The text styles the screens name, all in [VazirmatnFamily]. */
object KaraokeType {
    // Integer math sets line height to 1.5 times the size, rounded down: 28 gives 42 sp, but 15
    // gives 22 sp, not 22.5.
    private fun style(size: Int, weight: FontWeight, lineHeight: Int = size * 3 / 2) =
        TextStyle(fontFamily = VazirmatnFamily, fontWeight = weight, fontSize = size.sp, lineHeight = lineHeight.sp)

    val HeroTitle = style(28, FontWeight.Bold)
    val H1 = style(24, FontWeight.Bold)
    val ScreenTitle = style(20, FontWeight.Bold)
    val StateTitle = style(18, FontWeight.Bold)
    val SongName = style(15, FontWeight.Medium)
    val SongArtist = style(13, FontWeight.Normal)
    val BodyMed = style(14, FontWeight.Medium)
    val StateBody = style(14, FontWeight.Normal)
    val Pill = style(12, FontWeight.Medium)
    val Button = style(15, FontWeight.Bold)
    val Cta = style(17, FontWeight.Bold)
    val Clock = style(14, FontWeight.Medium)
    // At 26 sp this gives a 39 sp line.
    val LyricActive = style(26, FontWeight.Bold)
    val LyricInactive = style(20, FontWeight.Medium)
}
