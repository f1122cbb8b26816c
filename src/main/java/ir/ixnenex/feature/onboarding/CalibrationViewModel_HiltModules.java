package ir.ixnenex.feature.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CalibrationViewModel_HiltModules {
  private CalibrationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds CalibrationViewModel to the ViewModel map, keyed lazily by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CalibrationViewModel.class)
    public abstract ViewModel binds(CalibrationViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the same class key in a boolean map. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CalibrationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
