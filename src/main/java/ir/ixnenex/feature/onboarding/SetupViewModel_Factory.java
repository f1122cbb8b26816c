/*
 * Builds SetupViewModel objects from five providers: saved-state handle, API service, headphone
 * monitor, calibration repository and session settings. The providers are stored at construction
 * and each get() resolves all of them before calling the static newInstance. Unlike the other
 * onboarding factories, it also takes a SavedStateHandle provider. That handle is resolved per
 * view model inside the view-model component, giving each SetupViewModel its own handle.
 */
package ir.ixnenex.feature.onboarding;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import ir.ixnenex.core.audio.HeadphoneMonitor;
import ir.ixnenex.core.audio.SingSessionSettings;
import ir.ixnenex.core.network.ApiService;

import javax.inject.Provider;

public final class SetupViewModel_Factory implements Factory<SetupViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<HeadphoneMonitor> headphoneMonitorProvider;

  private final Provider<CalibrationRepository> calibrationRepositoryProvider;

  private final Provider<SingSessionSettings> sessionSettingsProvider;

  public SetupViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider, Provider<HeadphoneMonitor> headphoneMonitorProvider,
      Provider<CalibrationRepository> calibrationRepositoryProvider,
      Provider<SingSessionSettings> sessionSettingsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.headphoneMonitorProvider = headphoneMonitorProvider;
    this.calibrationRepositoryProvider = calibrationRepositoryProvider;
    this.sessionSettingsProvider = sessionSettingsProvider;
  }

  @Override
  public SetupViewModel get() {
    // Resolves the five providers in constructor order on every call. The saved-state handle must
    // be available in the component that invokes this factory.
    return newInstance(savedStateHandleProvider.get(), apiServiceProvider.get(), headphoneMonitorProvider.get(), calibrationRepositoryProvider.get(), sessionSettingsProvider.get());
  }

  /**
   * Keeps the providers unresolved until get(), so no handle, settings or repository is requested
   * while wiring.
   */
  public static SetupViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider, Provider<HeadphoneMonitor> headphoneMonitorProvider,
      Provider<CalibrationRepository> calibrationRepositoryProvider,
      Provider<SingSessionSettings> sessionSettingsProvider) {
    return new SetupViewModel_Factory(savedStateHandleProvider, apiServiceProvider, headphoneMonitorProvider, calibrationRepositoryProvider, sessionSettingsProvider);
  }

  /**
   * Builds the view model from dependencies the caller already has. This includes a
   * SavedStateHandle the caller supplies itself.
   */
  public static SetupViewModel newInstance(SavedStateHandle savedStateHandle, ApiService apiService,
      HeadphoneMonitor headphoneMonitor, CalibrationRepository calibrationRepository,
      SingSessionSettings sessionSettings) {
    return new SetupViewModel(savedStateHandle, apiService, headphoneMonitor, calibrationRepository, sessionSettings);
  }
}
