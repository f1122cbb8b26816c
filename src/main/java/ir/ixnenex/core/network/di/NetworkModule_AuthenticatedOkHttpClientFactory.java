/*
 * Produces the OkHttpClient for authenticated calls by handing an AuthInterceptor and an
 * AuthAuthenticator to NetworkModule.authenticatedOkHttpClient. Both collaborators are resolved
 * from their providers only when get() runs. The plain client factory also yields an OkHttpClient,
 * so whichever of the two is given to a Retrofit factory decides which client that Retrofit uses.
 */
package ir.ixnenex.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.network.AuthAuthenticator;
import ir.ixnenex.core.network.AuthInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_AuthenticatedOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<AuthAuthenticator> authAuthenticatorProvider;

  public NetworkModule_AuthenticatedOkHttpClientFactory(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<AuthAuthenticator> authAuthenticatorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.authAuthenticatorProvider = authAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor provider is resolved before the authenticator provider, following argument
    // order. Neither is cached, so each get() may yield a different pair if the providers are
    // unscoped.
    return authenticatedOkHttpClient(authInterceptorProvider.get(), authAuthenticatorProvider.get());
  }

  public static NetworkModule_AuthenticatedOkHttpClientFactory create(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<AuthAuthenticator> authAuthenticatorProvider) {
    return new NetworkModule_AuthenticatedOkHttpClientFactory(authInterceptorProvider, authAuthenticatorProvider);
  }

  public static OkHttpClient authenticatedOkHttpClient(AuthInterceptor authInterceptor,
      AuthAuthenticator authAuthenticator) {
    // A null client from the module method causes a NullPointerException here rather than a
    // failure later at request time.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.authenticatedOkHttpClient(authInterceptor, authAuthenticator));
  }
}
