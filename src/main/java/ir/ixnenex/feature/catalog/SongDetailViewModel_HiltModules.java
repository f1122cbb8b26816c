/*
 * Registers SongDetailViewModel with Hilt. BindsModule, installed in the ViewModelComponent, binds
 * the instance into the ViewModel map keyed by its class. KeyModule, installed in the
 * ActivityRetainedComponent, adds the same class key with the value true to the key set.
 */
package ir.ixnenex.feature.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SongDetailViewModel_HiltModules {
  private SongDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SongDetailViewModel.class)
    public abstract ViewModel binds(SongDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SongDetailViewModel.class)
    public static boolean provide() {
      // Returns the constant true on every call; the class key on the method decides which entry
      // it fills.
      return true;
    }
  }
}
