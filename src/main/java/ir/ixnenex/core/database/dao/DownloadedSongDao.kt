/*
 * Tracks downloaded song bundles with a newest-first list and a total byte size, both as Flows
 * that re-emit when the table changes, plus lookup, replace and delete. The total wraps SUM in
 * COALESCE, so an empty table reports 0 instead of null.
 */
package ir.ixnenex.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.ixnenex.core.database.entity.DownloadedSongEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadedSongDao {
    @Query("SELECT * FROM downloaded_songs ORDER BY downloaded_at DESC")
    fun observeAll(): Flow<List<DownloadedSongEntity>>

    @Query("SELECT * FROM downloaded_songs WHERE song_id = :songId")
    suspend fun get(songId: String): DownloadedSongEntity?

    @Query("SELECT COALESCE(SUM(total_size_bytes), 0) FROM downloaded_songs")
    fun observeTotalSizeBytes(): Flow<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: DownloadedSongEntity)

    @Delete
    suspend fun delete(entity: DownloadedSongEntity)
}
