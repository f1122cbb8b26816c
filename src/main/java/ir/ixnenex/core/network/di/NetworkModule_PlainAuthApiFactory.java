/*
 * Produces PlainAuthApi from a Retrofit taken from the stored provider. The static plainAuthApi
 * method asks the DatabaseModule-style NetworkModule singleton to create the API and rejects a
 * null result.
 */
package ir.ixnenex.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.network.PlainAuthApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_PlainAuthApiFactory implements Factory<PlainAuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_PlainAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlainAuthApi get() {
    // The Retrofit is fetched and the module method is called again on each get(), so API objects
    // are not reused by this class.
    return plainAuthApi(retrofitProvider.get());
  }

  public static NetworkModule_PlainAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_PlainAuthApiFactory(retrofitProvider);
  }

  public static PlainAuthApi plainAuthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.plainAuthApi(retrofit));
  }
}
