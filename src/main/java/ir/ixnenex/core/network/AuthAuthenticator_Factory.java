/*
 * Builds AuthAuthenticator instances from a TokenStore and a PlainAuthApi. get() resolves both
 * providers and calls newInstance, which calls the constructor directly. No module method sits in
 * between, so there is no null check either.
 */
package ir.ixnenex.core.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthAuthenticator_Factory implements Factory<AuthAuthenticator> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<PlainAuthApi> plainAuthApiProvider;

  public AuthAuthenticator_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<PlainAuthApi> plainAuthApiProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.plainAuthApiProvider = plainAuthApiProvider;
  }

  @Override
  public AuthAuthenticator get() {
    // Java evaluates arguments left to right, so the TokenStore provider is always asked first and
    // the PlainAuthApi provider second.
    return newInstance(tokenStoreProvider.get(), plainAuthApiProvider.get());
  }

  public static AuthAuthenticator_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<PlainAuthApi> plainAuthApiProvider) {
    return new AuthAuthenticator_Factory(tokenStoreProvider, plainAuthApiProvider);
  }

  public static AuthAuthenticator newInstance(TokenStore tokenStore, PlainAuthApi plainAuthApi) {
    // A new authenticator is made on each call, and any sharing between callers is left to the
    // wiring.
    return new AuthAuthenticator(tokenStore, plainAuthApi);
  }
}
