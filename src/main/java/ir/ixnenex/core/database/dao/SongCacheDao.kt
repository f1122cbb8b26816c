/*
 * Caches song metadata for lookup by id and for substring search over title or artist name.
 */
package ir.ixnenex.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.ixnenex.core.database.entity.SongCacheEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SongCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(songs: List<SongCacheEntity>)

    /**
     * Wrapping the argument in % wildcards makes an empty query match every row, and % or _ inside
     * the query also act as wildcards. SQLite LIKE ignores case for ASCII letters only.
     */
    @Query("SELECT * FROM songs_cache WHERE title LIKE '%' || :normalizedQuery || '%' OR artist_name LIKE '%' || :normalizedQuery || '%'")
    fun searchCached(normalizedQuery: String): Flow<List<SongCacheEntity>>

    @Query("SELECT * FROM songs_cache WHERE id = :id")
    suspend fun get(id: String): SongCacheEntity?
}
