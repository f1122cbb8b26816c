/*
 * Implements the worker factory interface by passing the runtime Context and WorkerParameters to
 * PlayEventFlushWorker_Factory, which adds the injected dependencies. Both static methods wrap one
 * new implementation instance in a Provider, so that binding always hands out the same factory.
 */
package ir.ixnenex.app.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayEventFlushWorker_AssistedFactory_Impl implements PlayEventFlushWorker_AssistedFactory {
  private final PlayEventFlushWorker_Factory delegateFactory;

  PlayEventFlushWorker_AssistedFactory_Impl(PlayEventFlushWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PlayEventFlushWorker create(Context context, WorkerParameters params) {
    // Each call builds a new worker; only the context and params come from the caller.
    return delegateFactory.get(context, params);
  }

  public static Provider<PlayEventFlushWorker_AssistedFactory> create(
      PlayEventFlushWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PlayEventFlushWorker_AssistedFactory_Impl(delegateFactory));
  }

  // Does the same as create, but returns the dagger.internal.Provider type for callers that need
  // that interface.
  public static dagger.internal.Provider<PlayEventFlushWorker_AssistedFactory> createFactoryProvider(
      PlayEventFlushWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PlayEventFlushWorker_AssistedFactory_Impl(delegateFactory));
  }
}
