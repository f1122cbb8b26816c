/*
 * Keeps a resume row per song and exposes only the most recently updated one as a Flow, which
 * emits null while the table is empty.
 */
package ir.ixnenex.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.ixnenex.core.database.entity.ContinueListeningEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ContinueListeningDao {
    @Query("SELECT * FROM continue_listening ORDER BY updated_at DESC LIMIT 1")
    fun observeLatest(): Flow<ContinueListeningEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ContinueListeningEntity)

    /**
     * After a song's row is deleted, observeLatest re-emits the next most recent row, or null.
     */
    @Query("DELETE FROM continue_listening WHERE song_id = :songId")
    suspend fun clear(songId: String)
}
