package ir.ixnenex.app.nav;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppStartViewModel_HiltModules {
  private AppStartViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * With a lazy class key, the view model map can hold AppStartViewModel without loading its
     * class until it is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppStartViewModel.class)
    public abstract ViewModel binds(AppStartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppStartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
