package ir.ixnenex.feature.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.audio.HeadphoneMonitor
import ir.ixnenex.core.audio.SingSessionSettings
import ir.ixnenex.core.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ‏سکرین setup قبل از شروع خوندن.
 *
 * volumeها و toggle در state محلی می‌آن و توی [onStartClicked] فقط یک بار به
 * [SingSessionSettings] ارسال می‌شن.
 *
 * favorite همین‌جا toggle می‌شه. headphone state از [HeadphoneMonitor] می‌آد و
 * عنوان، guide vocal و favorite از جزئیات آهنگ در API.
 */
class SetupViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService,
    private val headphoneMonitor: HeadphoneMonitor,
    private val calibrationRepository: CalibrationRepository,
    private val sessionSettings: SingSessionSettings,
) : ViewModel() {

    /**
     * Throws IllegalStateException when the navigation arguments carry no songId, so the screen
     * cannot open without one.
     */
    private val songId: String = checkNotNull(savedStateHandle["songId"])
    private val _uiState = MutableStateFlow(SetupUiState())
    val uiState: StateFlow<SetupUiState> = _uiState

    init {
        // زنده به headphone state transition — hotplug بدون reopen سکرین.
        _uiState.update { it.copy(headphoneState = headphoneMonitor.currentState()) }
        // The snapshot above fills the state before the first change arrives; this collector then
        // runs until the ViewModel is cleared.
        viewModelScope.launch {
            headphoneMonitor.stateChanges().collect { state ->
                _uiState.update { it.copy(headphoneState = state) }
            }
        }
        viewModelScope.launch {
            // Any failure yields null, so loading still ends, with an empty title and both flags
            // false.
            val detail = runCatching { apiService.songDetail(songId) }.getOrNull()
            _uiState.update {
                it.copy(
                    songTitle = detail?.title.orEmpty(),
                    hasGuideVocal = detail?.hasGuideVocal == true,
                    isFavorited = detail?.isFavorited == true,
                    loading = false,
                )
            }
        }
    }

    fun onMyVolumeChanged(value: Float) {
        _uiState.update { it.copy(myVolume = value) }
    }

    fun onMusicVolumeChanged(value: Float) {
        _uiState.update { it.copy(musicVolume = value) }
    }

    fun onGuideVocalToggled(enabled: Boolean) {
        _uiState.update { it.copy(guideVocalEnabled = enabled) }
    }

    /**
     * toggle favorite — optimistic با rollback: state قبل از شبکه flip می‌شه تا
     * UI فوری واکنش بده، و اگه درخواست فیل شد به مقدار قبلی برمی‌گرده.
     */
    fun onFavoriteToggled() {
        // Read before the flip; it picks removeFavorite or addFavorite and is the value restored
        // on failure.
        val previous = _uiState.value.isFavorited
        _uiState.update { it.copy(isFavorited = !previous) }
        viewModelScope.launch {
            val result = runCatching {
                if (previous) apiService.removeFavorite(songId) else apiService.addFavorite(songId)
            }
            if (result.isFailure) {
                _uiState.update { it.copy(isFavorited = previous) }
            }
        }
    }

    /**
     * ‏تنظیمات اینجا یک بار به [SingSessionSettings] apply می‌شن؛ خروجی نشون می‌ده
     * که برای headphone state فعلی calibration معتبر وجود داره یا نه.
     */
    suspend fun onStartClicked(): Boolean {
        // One snapshot: slider moves after this point are not applied to the session.
        val s = _uiState.value
        sessionSettings.update {
            // Positional arguments fill the first three copy parameters in exactly this order.
            it.copy(s.myVolume, s.musicVolume, s.guideVocalEnabled)
        }
        return calibrationRepository.hasValidCalibration(s.headphoneState)
    }
}
