/*
 * Builds the Home screen state by fetching the home payload from the API and publishing it as one
 * StateFlow of HomeUiState. Each load replaces the whole state and carries over only userName,
 * which a separate coroutine started in init fills in from the profile. A successful fetch filters
 * and maps the sections, writes their songs to the song cache, then puts a continue section built
 * from the latest saved listening spot at the top. An IOException switches to offline mode, which
 * lists downloaded songs or the last listened song; any other failure gives an error state.
 */
package ir.ixnenex.feature.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.common.PersianText
import ir.ixnenex.core.common.ResumePoint
import ir.ixnenex.core.database.dao.ContinueListeningDao
import ir.ixnenex.core.database.dao.DownloadedSongDao
import ir.ixnenex.core.database.dao.SongCacheDao
import ir.ixnenex.core.database.entity.SongCacheEntity
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.dto.SongSummaryDto
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** ViewModel of the Home page: sections, resume spot, offline degradation, states. */
class HomeViewModel @Inject constructor(
    private val apiService: ApiService,
    private val songCacheDao: SongCacheDao,
    private val continueListeningDao: ContinueListeningDao,
    private val downloadedSongDao: DownloadedSongDao,
) : ViewModel() {

    /**
     * Every write goes through update and copies userName from the current value, so load and the
     * profile coroutine cannot erase each other's name.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState

    init {
        // The reload and the profile request run at the same time; whichever finishes last still
        // keeps the greeting name.
        load()
        // Greeting name: best-effort from the user profile; a failure keeps the current one.
        viewModelScope.launch {
            runCatching { apiService.me() }.getOrNull()?.displayName
                ?.takeIf { it.isNotBlank() }
                ?.let { name -> _uiState.update { it.copy(userName = name) } }
        }
    }

    fun load() {
        viewModelScope.launch {
            // Keep the greeting name across reloads.
            _uiState.update { HomeUiState(mode = HomeMode.Loading, userName = it.userName) }
            // Any thrown exception becomes a failed Result, so home is null whenever the call
            // failed.
            val result = runCatching { apiService.home() }
            val home = result.getOrNull()
            if (home == null) {
                // Offline degradation on network errors, otherwise an error state.
                if (result.exceptionOrNull() is IOException) showOffline()
                else _uiState.update { HomeUiState(mode = HomeMode.Error, userName = it.userName) }
                return@launch
            }
            val sections = home.sections
                .filter { it.songs.orEmpty().isNotEmpty() || it.categories.orEmpty().isNotEmpty() }
                .map {
                    HomeSectionUi(
                        id = it.id, title = it.title,
                        songs = it.songs.orEmpty().map { s -> s.toUi() },
                        categories = it.categories.orEmpty().map { c ->
                            CategoryChipUi(c.id, c.name, c.coverUrl)
                        },
                    )
                }
            // All songs from every section are written to the local cache, duplicates included,
            // before the state is published.
            cacheSongs(home.sections.flatMap { it.songs.orEmpty() })

            val sectionsWithResume = withSavedSpot(sections)
            _uiState.update {
                // Empty is shown only when no section survives filtering and no resume section was
                // added; an eligible saved spot alone gives Content.
                if (sectionsWithResume.isEmpty()) HomeUiState(mode = HomeMode.Empty, userName = it.userName)
                else HomeUiState(
                    mode = HomeMode.Content,
                    sections = sectionsWithResume,
                    userName = it.userName,
                )
            }
        }
    }

    /** Puts a local resume section above the server sections when the saved spot is eligible. */
    private suspend fun withSavedSpot(sections: List<HomeSectionUi>): List<HomeSectionUi> {
        // Reads one snapshot of the latest saved spot; no spot, or a position that
        // ResumePoint.eligible rejects with null, returns the sections unchanged.
        val saved = continueListeningDao.observeLatest().first() ?: return sections
        val resumeMs = ResumePoint.eligible(saved.positionMs, saved.durationMs) ?: return sections
        // Refresh the song identity from the server when reachable; otherwise keep the saved values.
        val fresh = runCatching { apiService.songDetail(saved.songId) }.getOrNull()
        val song = SongUi(
            id = saved.songId,
            title = fresh?.title ?: saved.title,
            artistName = fresh?.artistName ?: saved.artistName,
            coverUrl = fresh?.coverUrl ?: saved.coverUrl,
            difficultyLabel = "",
        )
        // Continue section: the saved song first, then the server's own list without it.
        val serverContinue = sections.firstOrNull { it.id == "continue" }
        // Example: with saved song a and server continue songs [b, a], the section becomes [a, b].
        // If the server sent no continue section, the title falls back to a fixed string.
        val continueSection = listOf(
            HomeSectionUi(
                id = "continue",
                title = serverContinue?.title ?: "\u0627\u062f\u0627\u0645\u0647 \u0628\u062f\u0647",
                songs = listOf(song) + serverContinue?.songs.orEmpty()
                    .filter { it.id != song.id },
                resumePositionMs = resumeMs,
            ),
        )
        // Every server section with the continue id is dropped, so the result has exactly one
        // continue section, and it comes first.
        return continueSection + sections.filter { it.id != "continue" }
    }

    private suspend fun showOffline() {
        // Downloaded songs put encryptedCoverKey in the cover slot and use an empty difficulty
        // label.
        val downloads = downloadedSongDao.observeAll().first()
            .map { SongUi(it.songId, it.title, it.artistName, it.encryptedCoverKey, "") }
        // With no downloads, fall back to the last listened song.
        val offline = downloads.ifEmpty {
            // The offline list stays empty when there are neither downloads nor a saved spot.
            continueListeningDao.observeLatest().first()
                ?.let { SongUi(it.songId, it.title, it.artistName, it.coverUrl, "") }
                ?.let { listOf(it) }
                .orEmpty()
        }
        _uiState.update {
            HomeUiState(mode = HomeMode.Offline, offlineSongs = offline, userName = it.userName)
        }
    }

    private suspend fun cacheSongs(songs: List<SongSummaryDto>) {
        // An empty list skips the database call.
        if (songs.isEmpty()) return
        songCacheDao.upsertAll(
            songs.map {
                // The title and artist are stored both as given and normalized through
                // PersianText.normalizeFa; cachedAt is read separately for each entity.
                SongCacheEntity(
                    id = it.id, title = it.title, titleNormalized = PersianText.normalizeFa(it.title),
                    artistName = it.artistName, artistNameNormalized = PersianText.normalizeFa(it.artistName),
                    coverUrl = it.coverUrl, durationMs = it.durationMs, difficulty = it.difficulty,
                    isPremium = it.isPremium, vocalRangeMinMidi = it.vocalRange?.minMidi,
                    vocalRangeMaxMidi = it.vocalRange?.maxMidi, playCount = it.playCount,
                    cachedAt = System.currentTimeMillis(),
                )
            },
        )
    }
}
