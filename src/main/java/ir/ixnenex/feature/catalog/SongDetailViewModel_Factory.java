/*
 * Supplies SongDetailViewModel with a SavedStateHandle, the network ApiService and a
 * SongDownloadRepository. create() only stores the three providers. Each get() resolves them in
 * constructor order and passes them to newInstance, which calls the SongDetailViewModel
 * constructor, so every call yields a new ViewModel.
 */
package ir.ixnenex.feature.catalog;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import ir.ixnenex.core.network.ApiService;

import javax.inject.Provider;

public final class SongDetailViewModel_Factory implements Factory<SongDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SongDownloadRepository> downloadRepositoryProvider;

  public SongDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<SongDownloadRepository> downloadRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public SongDetailViewModel get() {
    // Each call resolves the three providers afresh, left to right, before constructing.
    return newInstance(savedStateHandleProvider.get(), apiServiceProvider.get(), downloadRepositoryProvider.get());
  }

  public static SongDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<SongDownloadRepository> downloadRepositoryProvider) {
    return new SongDetailViewModel_Factory(savedStateHandleProvider, apiServiceProvider, downloadRepositoryProvider);
  }

  /**
   * Takes ready objects so a caller can build the ViewModel without providers; the argument order
   * matches the constructor.
   */
  public static SongDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiService apiService, SongDownloadRepository downloadRepository) {
    return new SongDetailViewModel(savedStateHandle, apiService, downloadRepository);
  }
}
