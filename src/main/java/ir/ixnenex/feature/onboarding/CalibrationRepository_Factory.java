/*
 * Builds CalibrationRepository objects from five providers: calibration DAO, karaoke audio
 * controller, headphone monitor, API service and token store. They are held from construction, and
 * every get() resolves them in constructor order and forwards them to the static newInstance. Both
 * AuthRepository_Factory and the onboarding view-model factories take a CalibrationRepository
 * provider. Whether those consumers share one repository therefore depends on the scope of the
 * provider that wraps this factory, not on this class.
 */
package ir.ixnenex.feature.onboarding;

import dagger.internal.Factory;

import ir.ixnenex.core.audio.HeadphoneMonitor;
import ir.ixnenex.core.audio.KaraokeAudioController;
import ir.ixnenex.core.database.dao.CalibrationDao;
import ir.ixnenex.core.network.ApiService;
import ir.ixnenex.core.network.TokenStore;

import javax.inject.Provider;

public final class CalibrationRepository_Factory implements Factory<CalibrationRepository> {
  private final Provider<CalibrationDao> calibrationDaoProvider;

  private final Provider<KaraokeAudioController> audioControllerProvider;

  private final Provider<HeadphoneMonitor> headphoneMonitorProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public CalibrationRepository_Factory(Provider<CalibrationDao> calibrationDaoProvider,
      Provider<KaraokeAudioController> audioControllerProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider, Provider<ApiService> apiServiceProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.calibrationDaoProvider = calibrationDaoProvider;
    this.audioControllerProvider = audioControllerProvider;
    this.headphoneMonitorProvider = headphoneMonitorProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public CalibrationRepository get() {
    // Each of the five providers is asked once per call. Without a scope, every call yields a new
    // repository with its own resolved dependencies.
    return newInstance(calibrationDaoProvider.get(), audioControllerProvider.get(), headphoneMonitorProvider.get(), apiServiceProvider.get(), tokenStoreProvider.get());
  }

  /**
   * Stores the providers without calling them, so creating the factory triggers no database, audio
   * or network setup.
   */
  public static CalibrationRepository_Factory create(
      Provider<CalibrationDao> calibrationDaoProvider,
      Provider<KaraokeAudioController> audioControllerProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider, Provider<ApiService> apiServiceProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new CalibrationRepository_Factory(calibrationDaoProvider, audioControllerProvider, headphoneMonitorProvider, apiServiceProvider, tokenStoreProvider);
  }

  /**
   * Passes already-built dependencies straight to the constructor, in the same five-argument order
   * that get() uses.
   */
  public static CalibrationRepository newInstance(CalibrationDao calibrationDao,
      KaraokeAudioController audioController, HeadphoneMonitor headphoneMonitor,
      ApiService apiService, TokenStore tokenStore) {
    return new CalibrationRepository(calibrationDao, audioController, headphoneMonitor, apiService, tokenStore);
  }
}
