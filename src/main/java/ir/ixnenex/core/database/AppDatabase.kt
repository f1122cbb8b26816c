/*
 * Declares the Room database that holds six tables (song cache, downloaded songs, history,
 * continue-listening positions, calibration and a play event queue) and hands out one DAO per
 * table. Room generates the implementation, and DatabaseModule builds a single instance from which
 * every DAO is read.
 */
package ir.ixnenex.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import ir.ixnenex.core.database.dao.CalibrationDao
import ir.ixnenex.core.database.dao.ContinueListeningDao
import ir.ixnenex.core.database.dao.DownloadedSongDao
import ir.ixnenex.core.database.dao.HistoryDao
import ir.ixnenex.core.database.dao.PlayEventQueueDao
import ir.ixnenex.core.database.dao.SongCacheDao
import ir.ixnenex.core.database.entity.CalibrationEntity
import ir.ixnenex.core.database.entity.ContinueListeningEntity
import ir.ixnenex.core.database.entity.DownloadedSongEntity
import ir.ixnenex.core.database.entity.HistoryEntity
import ir.ixnenex.core.database.entity.PlayEventQueueEntity
import ir.ixnenex.core.database.entity.SongCacheEntity

/**
 * The schema is version 2 and exportSchema is false, and no migrations are registered;
 * DatabaseModule's destructive fallback therefore wipes every table whenever this version changes.
 */
@Database(
    entities = [
        SongCacheEntity::class,
        DownloadedSongEntity::class,
        HistoryEntity::class,
        ContinueListeningEntity::class,
        CalibrationEntity::class,
        PlayEventQueueEntity::class,
    ],
    version = 2,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun songCacheDao(): SongCacheDao
    abstract fun downloadedSongDao(): DownloadedSongDao
    abstract fun historyDao(): HistoryDao
    abstract fun continueListeningDao(): ContinueListeningDao
    abstract fun calibrationDao(): CalibrationDao
    abstract fun playEventQueueDao(): PlayEventQueueDao
}
