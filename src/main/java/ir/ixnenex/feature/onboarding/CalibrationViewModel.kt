package ir.ixnenex.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.audio.HeadphoneMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Runs the calibration through the repository and reports its phase and outcome.
 */
class CalibrationViewModel @Inject constructor(
    private val calibrationRepository: CalibrationRepository,
    private val headphoneMonitor: HeadphoneMonitor,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CalibrationUiState())
    val uiState: StateFlow<CalibrationUiState> = _uiState

    init {
        // Seed the headphone state from a synchronous read.
        _uiState.update { it.copy(headphoneState = headphoneMonitor.currentState()) }
    }

    /** Launches the calibration run. Idempotent: ignored if a run is already in progress. */
    fun start() {
        // Phase is set to RUNNING before launching, so a repeated tap returns here instead of
        // starting a second run.
        if (_uiState.value.phase == CalibrationPhase.RUNNING) return
        // Clearing result keeps the previous run's result from showing while this run is in
        // progress.
        _uiState.update { it.copy(phase = CalibrationPhase.RUNNING, result = null) }
        viewModelScope.launch {
            val outcome = calibrationRepository.runAndSave()
            // An invalid outcome is still stored, alongside FAILED.
            _uiState.update {
                it.copy(
                    phase = if (outcome.valid) CalibrationPhase.DONE else CalibrationPhase.FAILED,
                    result = outcome,
                )
            }
        }
    }
}
