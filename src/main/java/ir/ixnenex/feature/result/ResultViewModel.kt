/*
 * Loads one song's detail for the result screen and lets the user flip its favorite flag. init
 * fetches detail once; onFavoriteToggled changes uiState at once, then calls the API and restores
 * the old value if the call throws.
 */
package ir.ixnenex.feature.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResultViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService
) : ViewModel() {

    /**
     * Throws at construction if the handle has no songId, so the model never exists without one.
     */
    private val songId: String = checkNotNull(savedStateHandle["songId"])

    private val _uiState = MutableStateFlow(ResultUiState())
    val uiState: StateFlow<ResultUiState> = _uiState

    init {
        viewModelScope.launch {
            // Any failure becomes null, so the screen still leaves loading, showing empty title
            // and artist and not favorited.
            val detail = runCatching { apiService.songDetail(songId) }.getOrNull()
            _uiState.update { it.copy(
                songTitle = detail?.title ?: "",
                artistName = detail?.artistName ?: "",
                isFavorited = detail?.isFavorited ?: false,
                loading = false
            ) }
        }
    }

    fun onFavoriteToggled() {
        val wasFavorited = _uiState.value.isFavorited
        // Optimistic toggle; reverted if the request fails.
        _uiState.update { it.copy(isFavorited = !wasFavorited) }
        viewModelScope.launch {
            runCatching {
                if (wasFavorited) apiService.removeFavorite(songId)
                else apiService.addFavorite(songId)
            }.onFailure {
                // Only failures revert; on success the optimistic value stays and is not re-read
                // from the server.
                _uiState.update { it.copy(isFavorited = wasFavorited) }
            }
        }
    }
}
