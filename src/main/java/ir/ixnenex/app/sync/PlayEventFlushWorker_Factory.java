/*
 * Creates PlayEventFlushWorker objects by combining two values known only when work runs, the app
 * Context and WorkerParameters, with a PlayEventQueueDao and an ApiService taken from providers.
 * Unlike the other factories here, it does not implement Factory, because get needs those two
 * arguments. PlayEventFlushWorker_AssistedFactory_Impl is the caller that supplies them.
 */
package ir.ixnenex.app.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import ir.ixnenex.core.database.dao.PlayEventQueueDao;
import ir.ixnenex.core.network.ApiService;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayEventFlushWorker_Factory {
  private final Provider<PlayEventQueueDao> playEventQueueDaoProvider;

  private final Provider<ApiService> apiServiceProvider;

  public PlayEventFlushWorker_Factory(Provider<PlayEventQueueDao> playEventQueueDaoProvider,
      Provider<ApiService> apiServiceProvider) {
    this.playEventQueueDaoProvider = playEventQueueDaoProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public PlayEventFlushWorker get(Context appContext, WorkerParameters params) {
    // Both providers are queried on every call, so each worker gets whatever instances the graph
    // hands out at that time.
    return newInstance(appContext, params, playEventQueueDaoProvider.get(), apiServiceProvider.get());
  }

  public static PlayEventFlushWorker_Factory create(
      Provider<PlayEventQueueDao> playEventQueueDaoProvider,
      Provider<ApiService> apiServiceProvider) {
    return new PlayEventFlushWorker_Factory(playEventQueueDaoProvider, apiServiceProvider);
  }

  // Builds a worker directly, without providers, when all four values are already at hand.
  public static PlayEventFlushWorker newInstance(Context appContext, WorkerParameters params,
      PlayEventQueueDao playEventQueueDao, ApiService apiService) {
    return new PlayEventFlushWorker(appContext, params, playEventQueueDao, apiService);
  }
}
