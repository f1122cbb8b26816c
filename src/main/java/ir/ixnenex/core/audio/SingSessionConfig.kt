/*
 * Holds a singing session's own-voice and music volumes and guide-vocal flag, defaulting to 0.8,
 * 1.0 and off.
 */
package ir.ixnenex.core.audio

data class SingSessionConfig(
    val myVolume: Float = 0.8f,
    val musicVolume: Float = 1.0f,
    val guideVocalEnabled: Boolean = false,
)
