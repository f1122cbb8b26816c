/*
 * Provides the OkHttpClient from NetworkModule.plainOkHttpClient, which takes no inputs. Because
 * it has no dependencies, create() returns one shared factory object.
 */
package ir.ixnenex.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_PlainOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return plainOkHttpClient();
  }

  public static NetworkModule_PlainOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient plainOkHttpClient() {
    // Each call goes back to the module method, and a null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.plainOkHttpClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_PlainOkHttpClientFactory INSTANCE = new NetworkModule_PlainOkHttpClientFactory();
  }
}
