/*
 * Builds the library screen's state from the chosen tab, the history and downloaded-song tables,
 * and favorites fetched from the network. The two DAO flows and three local flows merge into one
 * LibraryUiState, so a change in any of them re-emits the whole state. Selecting the favorites tab
 * triggers the only network call. Deleting a download removes its stored files and its row, and
 * the downloads DAO flow then refreshes the list.
 */
package ir.ixnenex.feature.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.database.dao.DownloadedSongDao
import ir.ixnenex.core.database.dao.HistoryDao
import ir.ixnenex.core.database.entity.DownloadedSongEntity
import ir.ixnenex.core.database.entity.HistoryEntity
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.dto.SongSummaryDto
import ir.ixnenex.core.storage.EncryptedFileStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LibraryViewModel @Inject constructor(
    private val historyDao: HistoryDao,
    private val downloadedSongDao: DownloadedSongDao,
    private val encryptedFileStore: EncryptedFileStore,
    private val apiService: ApiService,
) : ViewModel() {

    private val _tab = MutableStateFlow(LibraryTab.HISTORY)
    private val _favorites = MutableStateFlow<List<FavoriteUi>>(emptyList())
    private val _favoritesLoading = MutableStateFlow(false)

    /**
     * Kept running for 5 seconds after the last subscriber leaves, so a short gap does not restart
     * the DAO queries; observers see the default LibraryUiState() until the first combined
     * emission.
     */
    val uiState: StateFlow<LibraryUiState> = combine(
        _tab,
        historyDao.observeAll(),
        downloadedSongDao.observeAll(),
        _favorites,
        _favoritesLoading,
    ) { tab, history, downloads, favorites, loading ->
        LibraryUiState(
            tab = tab,
            history = history.map { it.toUi() },
            downloads = downloads.map { it.toUi() },
            favorites = favorites,
            favoritesLoading = loading,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LibraryUiState())

    fun onTabSelected(tab: LibraryTab) {
        _tab.update { tab }
        // Favorites are fetched again on every selection of this tab, even when already loaded.
        if (tab == LibraryTab.FAVORITES) loadFavorites()
    }

    private fun loadFavorites() {
        viewModelScope.launch {
            _favoritesLoading.update { true }
            val response = runCatching { apiService.favorites() }.getOrNull()
            // On failure the previously loaded favorites are kept.
            _favorites.value = response?.items?.map { it.toFavoriteUi() } ?: _favorites.value
            _favoritesLoading.update { false }
        }
    }

    fun onDeleteDownload(songId: String) {
        viewModelScope.launch {
            // An unknown id returns early, so nothing on disk or in the table is touched.
            val entity = downloadedSongDao.get(songId) ?: return@launch
            // Files under songs/<id> are removed before the row, so the list entry stays until the
            // files are gone.
            encryptedFileStore.deleteDirectory("songs/$songId")
            downloadedSongDao.delete(entity)
        }
    }

    private companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    private fun HistoryEntity.toUi() = HistoryUi(
        id = id,
        songTitle = songTitle,
        artistName = artistName.orEmpty(),
        dateLabel = dateFormat.format(Date(createdAt)),
        completed = completed,
    )

    private fun DownloadedSongEntity.toUi() = DownloadUi(
        songId = songId,
        title = title,
        artistName = artistName,
        sizeLabel = "%.1f مگابایت".format(totalSizeBytes / 1024.0 / 1024.0),
    )

    private fun SongSummaryDto.toFavoriteUi() = FavoriteUi(
        songId = id,
        title = title,
        artistName = artistName,
        coverUrl = coverUrl,
    )
}
