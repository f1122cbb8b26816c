package ir.ixnenex.feature.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SetupViewModel_HiltModules {
  private SetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds SetupViewModel to the ViewModel map, keyed lazily by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SetupViewModel.class)
    public abstract ViewModel binds(SetupViewModel viewModel);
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
    @LazyClassKey(SetupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
