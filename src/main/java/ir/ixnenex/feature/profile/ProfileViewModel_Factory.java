/*
 * Creates ProfileViewModel objects from four injected dependencies. The constructor only stores
 * one Provider per dependency. get() asks each provider for a value and hands the four results to
 * newInstance, which calls the ProfileViewModel constructor. create is a static wrapper around the
 * constructor, and newInstance can be called directly when the dependencies are already in hand.
 */
package ir.ixnenex.feature.profile;

import dagger.internal.Factory;

import ir.ixnenex.core.audio.HeadphoneMonitor;
import ir.ixnenex.core.database.dao.CalibrationDao;
import ir.ixnenex.core.network.ApiService;
import ir.ixnenex.core.network.TokenStore;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<CalibrationDao> calibrationDaoProvider;

  private final Provider<HeadphoneMonitor> headphoneMonitorProvider;

  /**
   * The providers are only stored here, so no dependency is resolved until get() runs.
   */
  public ProfileViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<CalibrationDao> calibrationDaoProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.calibrationDaoProvider = calibrationDaoProvider;
    this.headphoneMonitorProvider = headphoneMonitorProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call queries every provider once, in the order newInstance expects, and returns a new
    // ProfileViewModel.
    return newInstance(apiServiceProvider.get(), tokenStoreProvider.get(), calibrationDaoProvider.get(), headphoneMonitorProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<CalibrationDao> calibrationDaoProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider) {
    return new ProfileViewModel_Factory(apiServiceProvider, tokenStoreProvider, calibrationDaoProvider, headphoneMonitorProvider);
  }

  public static ProfileViewModel newInstance(ApiService apiService, TokenStore tokenStore,
      CalibrationDao calibrationDao, HeadphoneMonitor headphoneMonitor) {
    return new ProfileViewModel(apiService, tokenStore, calibrationDao, headphoneMonitor);
  }
}
