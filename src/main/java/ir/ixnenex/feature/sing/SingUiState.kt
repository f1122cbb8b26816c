/*
 * Immutable screen state for singing, starting in the loading phase with no song data.
 */
package ir.ixnenex.feature.sing

import ir.ixnenex.core.network.dto.PitchNoteDto

/**
 * The default activeRowIndex of -1 matches an empty lyricRows list. The default vocal range spans
 * 54 to 70, which is 16 semitones if these are MIDI note numbers.
 */
data class SingUiState(
    val phase: SingPhase = SingPhase.LOADING,
    val songTitle: String = "",
    val artistName: String = "",
    val coverUrl: String? = null,
    val positionSeconds: Double = 0.0,
    val durationSeconds: Double = 0.0,
    val countdownValue: Int? = null,
    val lyricRows: List<LyricRow> = emptyList(),
    val activeRowIndex: Int = -1,
    val pitchNotes: List<PitchNoteDto> = emptyList(),
    val vocalRangeMinMidi: Double = 54.0,
    val vocalRangeMaxMidi: Double = 70.0,
    val headphoneWarning: String? = null,
    val resumeFromSeconds: Double? = null,
    val errorMessage: String? = null,
)
