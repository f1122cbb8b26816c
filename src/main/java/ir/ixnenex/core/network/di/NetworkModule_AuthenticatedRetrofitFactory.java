/*
 * Builds the Retrofit instance meant for authenticated use from an OkHttpClient and a Moshi
 * instance. The module method NetworkModule.authenticatedRetrofit combines the two.
 */
package ir.ixnenex.core.network.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_AuthenticatedRetrofitFactory implements Factory<Retrofit> {
  /**
   * The type here is a bare OkHttpClient, with no qualifier on the field. The client this Retrofit
   * gets is therefore fixed entirely by the provider passed to create() or to the constructor.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_AuthenticatedRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before Moshi on each call, and the result is not kept.
    return authenticatedRetrofit(clientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_AuthenticatedRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_AuthenticatedRetrofitFactory(clientProvider, moshiProvider);
  }

  public static Retrofit authenticatedRetrofit(OkHttpClient client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.authenticatedRetrofit(client, moshi));
  }
}
