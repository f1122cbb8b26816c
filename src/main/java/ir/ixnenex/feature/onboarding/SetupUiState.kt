package ir.ixnenex.feature.onboarding

import ir.ixnenex.core.audio.HeadphoneState

/** UI state for the setup screen. */
data class SetupUiState(
    val songTitle: String = "",
    val hasGuideVocal: Boolean = false,
    val headphoneState: HeadphoneState = HeadphoneState.NONE,
    val myVolume: Float = 0.8f,
    val musicVolume: Float = 1f,
    val guideVocalEnabled: Boolean = false,
    val isFavorited: Boolean = false,
    val loading: Boolean = true,
)
