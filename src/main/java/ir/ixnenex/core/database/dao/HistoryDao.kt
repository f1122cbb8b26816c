/*
 * Records played songs and streams them newest first by played_at.
 */
package ir.ixnenex.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.ixnenex.core.database.entity.HistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    /**
     * With REPLACE, an insert whose primary key already exists overwrites that row instead of
     * adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: HistoryEntity)

    @Query("SELECT * FROM history ORDER BY played_at DESC")
    fun observeAll(): Flow<List<HistoryEntity>>
}
