/*
 * Saves and reads latency calibration results, one row per headphone type.
 */
package ir.ixnenex.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.ixnenex.core.database.entity.CalibrationEntity

@Dao
interface CalibrationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(entity: CalibrationEntity)
    /**
     * Returns null when nothing has been saved for that type; upsert replaces any earlier row for
     * the same type.
     */
    @Query("SELECT * FROM calibration WHERE headphone_type = :headphoneType") suspend fun get(headphoneType: String): CalibrationEntity?
}
