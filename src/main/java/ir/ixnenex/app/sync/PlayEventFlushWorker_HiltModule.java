/*
 * Adds the PlayEventFlushWorker assisted factory to a singleton-scoped map of worker factories,
 * keyed by a string.
 */
package ir.ixnenex.app.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
public interface PlayEventFlushWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ir.ixnenex.app.sync.PlayEventFlushWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(PlayEventFlushWorker_AssistedFactory factory);
}
