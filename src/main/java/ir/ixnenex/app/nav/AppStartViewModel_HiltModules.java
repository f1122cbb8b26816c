/*
 * Registers AppStartViewModel with Hilt's view model lookup in two parts. A key-set entry in the
 * activity-retained scope marks the class as a Hilt view model. A map binding in the view model
 * scope supplies the instance for that same class key.
 */
package ir.ixnenex.app.nav;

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
 * This class only holds the nested modules, and its private constructor keeps it from being
 * instantiated.
 */
public final class AppStartViewModel_HiltModules {
  private AppStartViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AppStartViewModel.class)
    public abstract ViewModel binds(AppStartViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AppStartViewModel.class)
    public static boolean provide() {
      // The value is only a marker; what counts is that the key is present in the key set.
      return true;
    }
  }
}
