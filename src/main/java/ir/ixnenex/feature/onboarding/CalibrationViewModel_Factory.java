/*
 * Builds CalibrationViewModel objects from a calibration repository and a headphone monitor. The
 * two providers are kept from construction and resolved on each get(). They are then forwarded to
 * the static newInstance, which calls the constructor.
 */
package ir.ixnenex.feature.onboarding;

import dagger.internal.Factory;

import ir.ixnenex.core.audio.HeadphoneMonitor;

import javax.inject.Provider;

public final class CalibrationViewModel_Factory implements Factory<CalibrationViewModel> {
  private final Provider<CalibrationRepository> calibrationRepositoryProvider;

  private final Provider<HeadphoneMonitor> headphoneMonitorProvider;

  public CalibrationViewModel_Factory(Provider<CalibrationRepository> calibrationRepositoryProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider) {
    this.calibrationRepositoryProvider = calibrationRepositoryProvider;
    this.headphoneMonitorProvider = headphoneMonitorProvider;
  }

  @Override
  public CalibrationViewModel get() {
    // The repository provider is resolved before the headphone monitor. Both are resolved anew for
    // each view model, subject to their own scopes.
    return newInstance(calibrationRepositoryProvider.get(), headphoneMonitorProvider.get());
  }

  public static CalibrationViewModel_Factory create(
      Provider<CalibrationRepository> calibrationRepositoryProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider) {
    return new CalibrationViewModel_Factory(calibrationRepositoryProvider, headphoneMonitorProvider);
  }

  /**
   * Lets callers holding both dependencies build the view model without providers.
   */
  public static CalibrationViewModel newInstance(CalibrationRepository calibrationRepository,
      HeadphoneMonitor headphoneMonitor) {
    return new CalibrationViewModel(calibrationRepository, headphoneMonitor);
  }
}
