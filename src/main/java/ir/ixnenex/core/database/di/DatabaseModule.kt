/*
 * Wires the Room database into Hilt's singleton component. appDatabase builds one database file,
 * karaoke.db, from the application context. Each DAO provider reads its DAO off that shared
 * instance, so every DAO injected anywhere works against the same database.
 */
package ir.ixnenex.core.database.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ir.ixnenex.core.database.AppDatabase
import ir.ixnenex.core.database.dao.CalibrationDao
import ir.ixnenex.core.database.dao.ContinueListeningDao
import ir.ixnenex.core.database.dao.DownloadedSongDao
import ir.ixnenex.core.database.dao.HistoryDao
import ir.ixnenex.core.database.dao.PlayEventQueueDao
import ir.ixnenex.core.database.dao.SongCacheDao
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * When the stored schema version differs from AppDatabase's, fallbackToDestructiveMigration
     * makes Room drop and recreate all tables instead of failing, losing cached songs, downloads,
     * history and queued events.
     */
    @Provides
    @Singleton
    fun appDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "karaoke.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * The DAO providers carry no scope of their own; they stay on one database only because the
     * database itself is a singleton.
     */
    @Provides fun songCacheDao(db: AppDatabase): SongCacheDao = db.songCacheDao()
    @Provides fun downloadedSongDao(db: AppDatabase): DownloadedSongDao = db.downloadedSongDao()
    @Provides fun historyDao(db: AppDatabase): HistoryDao = db.historyDao()
    @Provides fun continueListeningDao(db: AppDatabase): ContinueListeningDao = db.continueListeningDao()
    @Provides fun calibrationDao(db: AppDatabase): CalibrationDao = db.calibrationDao()
    @Provides fun playEventQueueDao(db: AppDatabase): PlayEventQueueDao = db.playEventQueueDao()
}
