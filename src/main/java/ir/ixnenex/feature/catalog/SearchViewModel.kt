/*
 * Drives a song search screen: typed queries are debounced, sent to the API, and the outcome is
 * published as a single SearchUiState. Route arguments pick the mode; without a category id,
 * popular songs are loaded as suggestions and a blank query shows the idle state. When the API
 * call throws an IOException, results come from the local song cache and are flagged offline.
 */
package ir.ixnenex.feature.catalog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.ixnenex.core.common.PersianText
import ir.ixnenex.core.database.dao.SongCacheDao
import ir.ixnenex.core.network.ApiService
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class SearchViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val apiService: ApiService,
    private val songCacheDao: SongCacheDao,
) : ViewModel() {

    /**
     * Route arguments read once at construction; a null categoryId means free search, while a
     * non-null one scopes every search to that category.
     */
    internal val categoryId: String? = savedStateHandle["categoryId"]
    private val categoryName: String? = savedStateHandle["categoryName"]
    private val presetQuery: String? = savedStateHandle["presetQuery"]

    internal val _uiState = MutableStateFlow(
        SearchUiState(query = presetQuery.orEmpty(), categoryName = categoryName),
    )
    val uiState: StateFlow<SearchUiState> = _uiState

    /**
     * Feeds the debounced pipeline separately from uiState.query, so the text field updates at
     * once while searches wait; seeding it with presetQuery makes the collector run a first search
     * on start.
     */
    private val queryChanges = MutableStateFlow(presetQuery.orEmpty())

    // Without a category, loads popular songs as suggestions (limit 20).
    // A failure here is ignored; the search itself still works.
    init {
        if (categoryId == null) {
            viewModelScope.launch {
                runCatching {
                    apiService.searchSongs(sort = "popular", limit = 20)
                }.onSuccess { page ->
                    _uiState.update { it.copy(popular = page.items.map { dto -> dto.toUi() }) }
                }
            }
        }
        viewModelScope.launch {
            // Typing "a" then "ab" within 300 ms yields one search for "ab"; collectLatest cancels
            // a still-running runSearch when a newer query arrives.
            queryChanges
                .debounce(300)
                .distinctUntilChanged()
                .collectLatest { query ->
                    if (query.isBlank() && categoryId == null) {
                        _uiState.update { it.copy(mode = SearchMode.Idle, results = emptyList()) }
                        return@collectLatest
                    }
                    _uiState.update { it.copy(mode = SearchMode.Loading) }
                    runSearch(query)
                }
        }
    }

    fun onQueryChanged(query: String) {
        _uiState.update { it.copy(query = query) }
        queryChanges.value = query
    }

    fun retry() {
        val current = _uiState.value
        // Same guard as the collector: a blank query without a category has nothing to search.
        if (current.query.isBlank() && categoryId == null) return
        _uiState.update { it.copy(mode = SearchMode.Loading) }
        viewModelScope.launch { runSearch(current.query) }
    }

    // Falls back to the local cache when the network is unreachable.
    internal suspend fun runSearch(query: String) {
        runCatching {
            apiService.searchSongs(
                query = query.ifBlank { null },
                category = categoryId,
            )
        }.onSuccess { dto ->
            val results = dto.items.map { it.toUi() }
            _uiState.update {
                it.copy(
                    mode = if (results.isEmpty()) SearchMode.NoResults else SearchMode.Results,
                    results = results,
                    offline = false,
                )
            }
        }.onFailure { error ->
            // A search superseded by a newer query is cancelled, not failed.
            if (error is CancellationException) throw error
            if (error is IOException) {
                // The query is normalized with PersianText.normalizeFa before the cache lookup,
                // and first() takes one snapshot of the DAO flow.
                val cached = songCacheDao.searchCached(PersianText.normalizeFa(query))
                    .first()
                    .map { it.toUi() }
                _uiState.update {
                    it.copy(
                        mode = if (cached.isEmpty()) SearchMode.NoResults else SearchMode.Results,
                        results = cached,
                        offline = true,
                    )
                }
            } else {
                // Other failures change only mode and offline, so the previous results list stays
                // in the state.
                _uiState.update { it.copy(mode = SearchMode.Error, offline = false) }
            }
        }
    }
}
