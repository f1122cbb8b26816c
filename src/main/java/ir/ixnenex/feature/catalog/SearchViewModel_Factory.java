/*
 * Supplies SearchViewModel with a SavedStateHandle, the network ApiService and the song cache DAO.
 * create() stores the three providers without calling them. get() resolves them in constructor
 * order and passes the results to newInstance, which runs the SearchViewModel constructor.
 */
package ir.ixnenex.feature.catalog;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import ir.ixnenex.core.database.dao.SongCacheDao;
import ir.ixnenex.core.network.ApiService;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SongCacheDao> songCacheDaoProvider;

  public SearchViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider, Provider<SongCacheDao> songCacheDaoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.songCacheDaoProvider = songCacheDaoProvider;
  }

  @Override
  public SearchViewModel get() {
    // A SavedStateHandle is fetched from its provider on each call, together with the other two
    // dependencies, and every call builds a new SearchViewModel.
    return newInstance(savedStateHandleProvider.get(), apiServiceProvider.get(), songCacheDaoProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider, Provider<SongCacheDao> songCacheDaoProvider) {
    return new SearchViewModel_Factory(savedStateHandleProvider, apiServiceProvider, songCacheDaoProvider);
  }

  /**
   * Lets a caller construct the ViewModel from objects it already holds, without going through
   * providers; the argument order matches the constructor.
   */
  public static SearchViewModel newInstance(SavedStateHandle savedStateHandle, ApiService apiService,
      SongCacheDao songCacheDao) {
    return new SearchViewModel(savedStateHandle, apiService, songCacheDao);
  }
}
