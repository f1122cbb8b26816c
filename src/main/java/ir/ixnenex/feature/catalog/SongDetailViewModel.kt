package ir.ixnenex.feature.catalog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.common.PersianText
import ir.ixnenex.core.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

// Song detail + download action.
//
// The download call takes title/artist/duration as explicit args, so we fetch the song
// detail here and pass them through. The download state is tracked locally (false → true)
// on success; a [SongDownloadRepository.isDownloaded] check on load restores the correct
// state on re-visit.
//
// All labels in the UI state are pre-formatted to Persian so the composable just renders.
class SongDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService,
    private val downloadRepository: SongDownloadRepository,
) : ViewModel() {

    /**
     * A missing "songId" argument makes checkNotNull throw, so the ViewModel cannot be created
     * without it.
     */
    private val songId: String = checkNotNull(savedStateHandle["songId"])

    private val _uiState = MutableStateFlow(SongDetailUiState())
    val uiState: StateFlow<SongDetailUiState> = _uiState

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clearing error here lets a retry hide the previous failure while loading.
            _uiState.update { it.copy(loading = true, error = false) }
            val detail = runCatching { apiService.songDetail(songId) }.getOrNull()
            // The download flag is read before the null check, so it is discarded when the detail
            // request fails.
            val downloaded = downloadRepository.isDownloaded(songId)
            if (detail == null) {
                _uiState.update { it.copy(loading = false, error = true) }
                return@launch
            }
            _uiState.update {
                it.copy(
                    loading = false,
                    title = detail.title,
                    artistName = detail.artistName,
                    coverUrl = detail.coverUrl,
                    releaseYear = detail.releaseYear,
                    difficultyLabel = difficultyLabel(detail.difficulty),
                    vocalRangeLabel = detail.vocalRange?.let { r ->
                        vocalRangeLabel(r.minMidi, r.maxMidi)
                    },
                    durationLabel = formatDuration(detail.durationMs),
                    playCount = detail.playCount,
                    isFavorited = detail.isFavorited,
                    isDownloaded = downloaded,
                )
            }
        }
    }

    // Optimistic toggle: immediately flip local state, fire the API call in the background.
    // On failure, revert to the pre-tap value — the UI snaps back so the user knows it didn't stick.
    fun onFavoriteToggled() {
        // The pre-tap value is captured before the flip, so a failed request restores exactly what
        // the user saw.
        val wasFavorited = _uiState.value.isFavorited
        _uiState.update { it.copy(isFavorited = !wasFavorited) }
        viewModelScope.launch {
            val ok = runCatching {
                if (wasFavorited) apiService.removeFavorite(songId)
                else apiService.addFavorite(songId)
            }.isSuccess
            if (!ok) _uiState.update { it.copy(isFavorited = wasFavorited) }
        }
    }

    // Fetches fresh detail to get title/artist/duration for the download call.
    // On API failure the downloading flag is cleared so the user can re-tap.
    fun onDownloadClicked() {
        val s = _uiState.value
        // Downloading is set synchronously below, so a second tap before the coroutine starts is
        // ignored.
        if (s.downloading || s.isDownloaded) return
        _uiState.update { it.copy(downloading = true) }
        viewModelScope.launch {
            val detail = runCatching { apiService.songDetail(songId) }.getOrNull() ?: run {
                _uiState.update { it.copy(downloading = false) }
                return@launch
            }
            val result = downloadRepository.download(
                songId = songId,
                title = detail.title,
                artistName = detail.artistName,
                durationMs = detail.durationMs,
            )
            // A failed download leaves isDownloaded false, so the button can be tapped again.
            _uiState.update { it.copy(downloading = false, isDownloaded = result.isSuccess) }
        }
    }

    /**
     * Any value other than "easy" or "hard", including unknown ones, falls back to the medium
     * label.
     */
    private fun difficultyLabel(difficulty: String): String = when (difficulty) {
        "easy" -> "ساده"
        "hard" -> "سخت"
        else -> "متوسط"
    }

    // Maps average MIDI pitch to a Persian voice-type label. Thresholds are rough
    // (MIDI 57 ≈ A3, MIDI 67 ≈ G4) — good enough for UI copy, not a clinical classification.
    private fun vocalRangeLabel(minMidi: Double, maxMidi: Double): String {
        // E.g. min 55, max 62 gives mid 58.5, the middle label; exactly 57 or 67 also counts as
        // middle.
        val mid = (minMidi + maxMidi) / 2.0
        return when {
            mid < 57.0 -> "مناسب صدای بم"
            mid > 67.0 -> "مناسب صدای زیر"
            else -> "مناسب صدای میانی"
        }
    }

    // Formats ms → m:ss (seconds zero-padded) with Persian digits. E.g. 222000ms → "۳:۴۲".
    private fun formatDuration(durationMs: Long): String {
        // Rounds to the nearest second, so 59500ms becomes 60s and shows "1:00"; minutes never
        // roll into hours, so 3723000ms shows "62:03".
        val totalSeconds = (durationMs / 1000.0).roundToLong()
        val m = totalSeconds / 60
        val s = totalSeconds % 60
        return PersianText.toPersianDigits("$m:${s.toString().padStart(2, '0')}")
    }
}
