/*
 * Builds an AppStartViewModel from a TokenStore obtained through a Provider, so the dependency
 * graph decides which TokenStore each new view model receives.
 */
package ir.ixnenex.app.nav;

import dagger.internal.Factory;

import ir.ixnenex.core.network.TokenStore;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppStartViewModel_Factory implements Factory<AppStartViewModel> {
  private final Provider<TokenStore> tokenStoreProvider;

  public AppStartViewModel_Factory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public AppStartViewModel get() {
    // A new view model is built on every call to get, and the provider is asked for its TokenStore
    // at that moment rather than when the factory was made.
    return newInstance(tokenStoreProvider.get());
  }

  public static AppStartViewModel_Factory create(Provider<TokenStore> tokenStoreProvider) {
    return new AppStartViewModel_Factory(tokenStoreProvider);
  }

  public static AppStartViewModel newInstance(TokenStore tokenStore) {
    return new AppStartViewModel(tokenStore);
  }
}
