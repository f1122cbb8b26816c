package ir.ixnenex.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Latency calibration results, one row per headphone type. */
@Entity(tableName = "calibration")
data class CalibrationEntity(
    @PrimaryKey @ColumnInfo(name = "headphone_type") val headphoneType: String,
    @ColumnInfo(name = "latency_ms") val latencyMs: Int,
    @ColumnInfo(name = "latency_frames") val latencyFrames: Int,
    @ColumnInfo(name = "measured_at") val measuredAt: Long,
)
