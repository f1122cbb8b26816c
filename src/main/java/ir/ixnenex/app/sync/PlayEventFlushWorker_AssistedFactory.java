/*
 * Declares the assisted factory that builds a PlayEventFlushWorker from a Context and
 * WorkerParameters.
 */
package ir.ixnenex.app.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface PlayEventFlushWorker_AssistedFactory extends WorkerAssistedFactory<PlayEventFlushWorker> {
}
