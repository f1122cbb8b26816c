/*
 * Creates ResultViewModel objects: get() resolves a SavedStateHandle and an ApiService from the
 * stored providers and passes both to newInstance, which calls the ResultViewModel constructor.
 */
package ir.ixnenex.feature.result;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import ir.ixnenex.core.network.ApiService;

import javax.inject.Provider;

public final class ResultViewModel_Factory implements Factory<ResultViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  public ResultViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ResultViewModel get() {
    // Each call queries both providers once and returns a new ResultViewModel; the argument order
    // must match newInstance and the constructor.
    return newInstance(savedStateHandleProvider.get(), apiServiceProvider.get());
  }

  public static ResultViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiService> apiServiceProvider) {
    return new ResultViewModel_Factory(savedStateHandleProvider, apiServiceProvider);
  }

  /**
   * Used when both values already exist, bypassing the providers.
   */
  public static ResultViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiService apiService) {
    return new ResultViewModel(savedStateHandle, apiService);
  }
}
