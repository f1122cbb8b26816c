package ir.ixnenex.core.designsystem

/**
 * Shared motion tokens so every screen animates the same language.
 */
object KaraokeMotion {
    /** Scale applied while a control is pressed. */
    const val PRESS_SCALE = 0.95f

    /** Duration of the press squash/rebound. */
    const val PRESS_DURATION_MS = 160

    /** How long the active lyric line takes to glide to a new playback position. */
    const val LYRIC_LINE_TRANSITION_MS = 550

    /** Idle orb "breath" cycle. */
    const val ORB_BREATH_DURATION_MS = 2_600
}
