package ir.ixnenex.feature.sing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register {@link SingViewModel} in the {@link ViewModel} map under its class key.
 */
public final class SingViewModel_HiltModules {
  private SingViewModel_HiltModules() {
  }

  /**
   * A Hilt module that binds {@link SingViewModel} as a {@link ViewModel} under its class key.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the SingViewModel class key to its instance, so the ViewModel map can create this view
     * model when asked for that class.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SingViewModel.class)
    public abstract ViewModel binds(SingViewModel vm);
  }

  /**
   * A Hilt module that adds the {@link SingViewModel} class key to the key map.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value is only a marker. The entry's presence under the class key is what counts.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
