package ir.ixnenex.core.designsystem

import androidx.compose.ui.graphics.Color

/**
 * FKaraoke color palette — "stage at night".
 *
 * The product is dark-first, so these are the dark surfaces.
 */
object KaraokeColors {
    // Surfaces — cool ink, never pure black.
    val Ink950 = Color(0xFF0E0B1A) // page background
    /**
     * The ink scale lightens as the number drops. Ink950 is the darkest.
     */
    val Ink900 = Color(0xFF16122A) // raised panel
    val Ink850 = Color(0xFF1C1735) // interactive surface / key cap
    val Ink800 = Color(0xFF241D42) // pressed / border
    val Ink700 = Color(0xFF322A56) // hairline

    // Primary — warm saffron: the "current / sing here" lyric color and the brand glow.
    val Saffron = Color(0xFFF2A03D)
    /**
     * Also starts one of the cover fallback gradients.
     */
    val SaffronHi = Color(0xFFFFC46B)

    // Text on a saffron surface — dark ink for contrast.
    val OnSaffron = Color(0xFF241605)

    // Accents — semantic. Each reads as a distinct meaning: mint =
    // success/in-tune, saffron = uncertain/"sing here", rose = out-of-tune/error.
    val Mint = Color(0xFF4FD1A5) // success / in-tune / ready
    /**
     * Also used in the cover gradients.
     */
    val Rose = Color(0xFFF58BA6) // out-of-tune / error / recording

    // Plum (cool violet).
    val Plum = Color(0xFF6E3D6B)

    // Foreground scale.
    val Fog100 = Color(0xFFEDEAF5) // primary text
    val Fog300 = Color(0xFFBDB6D4) // secondary text
    val Fog400 = Color(0xFF9B94B8) // muted / inactive
    val Fog600 = Color(0xFF635C80) // disabled

    // Pitch semantics (mint / saffron / rose) — re-using accents.
    val PitchOn = Mint
    /**
     * These are the same values as the accents, so retuning Mint, Saffron or Rose also recolors
     * pitch feedback.
     */
    val PitchNear = Saffron
    val PitchOff = Rose
}
