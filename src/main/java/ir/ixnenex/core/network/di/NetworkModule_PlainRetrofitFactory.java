/*
 * Builds a Retrofit from an OkHttpClient and a Moshi instance by calling
 * NetworkModule.plainRetrofit. Its constructor has the same shape as the authenticated Retrofit
 * factory, so only the module method called and the client provider supplied separate the two.
 */
package ir.ixnenex.core.network.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_PlainRetrofitFactory implements Factory<Retrofit> {
  /**
   * Nothing in this class limits which OkHttpClient is supplied. Passing the authenticated
   * client's provider here would give this Retrofit the authenticated client.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_PlainRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are resolved in order, client first and Moshi second, on every call, with no
    // caching.
    return plainRetrofit(clientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_PlainRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    return new NetworkModule_PlainRetrofitFactory(clientProvider, moshiProvider);
  }

  public static Retrofit plainRetrofit(OkHttpClient client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.plainRetrofit(client, moshi));
  }
}
