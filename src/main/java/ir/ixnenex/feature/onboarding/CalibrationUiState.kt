/*
 * Holds the calibration phase, headphone state and outcome for display, defaulting to IDLE, NONE
 * and no result.
 */
package ir.ixnenex.feature.onboarding

import ir.ixnenex.core.audio.CalibrationOutcome
import ir.ixnenex.core.audio.HeadphoneState

data class CalibrationUiState(
    val phase: CalibrationPhase = CalibrationPhase.IDLE,
    val headphoneState: HeadphoneState = HeadphoneState.NONE,
    val result: CalibrationOutcome? = null,
)
