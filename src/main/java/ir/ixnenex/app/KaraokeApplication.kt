package ir.ixnenex.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.HiltAndroidApp
import ir.ixnenex.app.sync.PlayEventFlushWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject

// Hilt entry point for the process. The Configuration.Provider hook is
// what makes WorkManager pick up our @HiltWorker factory instead of the
// default one.
//
// We also schedule PlayEventFlushWorker from here. Initial enqueue uses
// KEEP so a cold start doesn't replace a schedule that WorkManager has
// already persisted.
@HiltAndroidApp(Application::class)
class KaraokeApplication : Hilt_KaraokeApplication(), Configuration.Provider {

    /**
     * Hilt fills this during super.onCreate(), so workManagerConfiguration must not be read before
     * that call returns.
     */
    @Inject lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        // Must run before scheduling, because WorkManager.getInstance reads
        // workManagerConfiguration and needs the injected workerFactory.
        super.onCreate()
        scheduleBackgroundSync()
    }

    private fun scheduleBackgroundSync() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // 15 minutes is WorkManager's minimum periodic interval. Failed runs retry after 30s, and
        // the delay doubles on each further failure.
        val request = PeriodicWorkRequestBuilder<PlayEventFlushWorker>(15, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        // The unique name keys the persisted schedule, so renaming it would leave the old schedule
        // running alongside the new one.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "play-event-flush",
            ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }
}
