package ir.ixnenex.feature.result;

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
 * Hilt modules that register {@link ResultViewModel} in the {@link ViewModel} map under its class key.
 */
public final class ResultViewModel_HiltModules {
  private ResultViewModel_HiltModules() {
  }

  /**
   * A Hilt module that binds {@link ResultViewModel} as a {@link ViewModel} under its class key.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the ResultViewModel class key to its instance, so the ViewModel map can create this
     * view model when asked for that class.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ResultViewModel.class)
    public abstract ViewModel binds(ResultViewModel vm);
  }

  /**
   * A Hilt module that adds the {@link ResultViewModel} class key to the key map.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value is only a marker. What matters is that an entry exists under this class key.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
