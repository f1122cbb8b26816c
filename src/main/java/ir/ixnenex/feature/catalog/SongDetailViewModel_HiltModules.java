package ir.ixnenex.feature.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SongDetailViewModel_HiltModules {
  private SongDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts SongDetailViewModel into the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SongDetailViewModel.class)
    public abstract ViewModel binds(SongDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This key entry is for the same class and must use the same key as above.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SongDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
