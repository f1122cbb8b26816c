/*
 * Builds AuthRepository objects from four providers: plain auth API, API service, token store and
 * calibration repository. The providers are kept from construction, and each get() resolves all
 * four before passing them to the static newInstance. The calibration repository arrives through
 * its own provider, which can be the factory for that class. That makes this factory the point
 * where authentication is wired to calibration.
 */
package ir.ixnenex.feature.onboarding;

import dagger.internal.Factory;

import ir.ixnenex.core.network.ApiService;
import ir.ixnenex.core.network.PlainAuthApi;
import ir.ixnenex.core.network.TokenStore;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<PlainAuthApi> plainAuthApiProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<CalibrationRepository> calibrationRepositoryProvider;

  public AuthRepository_Factory(Provider<PlainAuthApi> plainAuthApiProvider,
      Provider<ApiService> apiServiceProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<CalibrationRepository> calibrationRepositoryProvider) {
    this.plainAuthApiProvider = plainAuthApiProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.calibrationRepositoryProvider = calibrationRepositoryProvider;
  }

  @Override
  public AuthRepository get() {
    // All four providers are queried on each call in constructor order. If a provider throws, no
    // repository is created and the exception reaches the caller.
    return newInstance(plainAuthApiProvider.get(), apiServiceProvider.get(), tokenStoreProvider.get(), calibrationRepositoryProvider.get());
  }

  /**
   * Stores the providers unresolved, so calibration and network objects are not built until the
   * first get().
   */
  public static AuthRepository_Factory create(Provider<PlainAuthApi> plainAuthApiProvider,
      Provider<ApiService> apiServiceProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<CalibrationRepository> calibrationRepositoryProvider) {
    return new AuthRepository_Factory(plainAuthApiProvider, apiServiceProvider, tokenStoreProvider, calibrationRepositoryProvider);
  }

  /**
   * Constructs the repository from dependencies the caller already holds. No provider or scope
   * lookup is involved.
   */
  public static AuthRepository newInstance(PlainAuthApi plainAuthApi, ApiService apiService,
      TokenStore tokenStore, CalibrationRepository calibrationRepository) {
    return new AuthRepository(plainAuthApi, apiService, tokenStore, calibrationRepository);
  }
}
