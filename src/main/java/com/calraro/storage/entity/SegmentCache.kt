/*
 * Defines the Room row for the "segment" table: one track segment's summary figures plus its full
 * point list, also marked for Moshi JSON without a generated adapter. The composite index lets
 * time-range lookups use the start and end columns.
 */
package com.calraro.storage.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.TrajectorySegmentPointsConverter
import com.squareup.moshi.JsonClass

/**
 * 轨迹段缓存, 不需要[com.squareup.moshi.Json], 默认會和属性名称一样
 * 例: `@Json(name = "id") var id: String = ""`
 */
@JsonClass(generateAdapter = false)
@Entity(
    tableName = "segment",
    indices = [Index(value = ["time", "endTime"], name = "startTime_endTime_idx")]
)
/**
 * Room cannot store a List column directly, so this converter turns points into a single column
 * value and back.
 */
@TypeConverters(TrajectorySegmentPointsConverter::class)
data class SegmentCache(
    /** 轨迹段ID */
    @PrimaryKey(autoGenerate = true) var segmentId: Long = 0,
    /** 用户ID */
    var userId: String = "",
    /** 轨迹段开始时间 */
    @ColumnInfo(name = "time") var startTime: Long = 0,
    /** 轨迹段结束时间 */
    var endTime: Long = 0,
    /** 轨迹段速度 */
    var speed: Double = 0.0,
    /** 轨迹段最大速度 */
    var maxSpeed: Double = 0.0,
    /** 轨迹段距离 */
    var distance: Long = 0,
    /** 轨迹段时长 */
    var duration: Long = 0,
    /** 轨迹段类型 */
    var type: Int = 0,
    /** 轨迹段级别, 见[Level] */
    var level: Int = 0,
    /** 轨迹点列表 */
    var points: List<SegmentCachePoint> = emptyList(),
    /** 创建时间 */
    var createTime: Long = 0,
    /** 更新时间 */
    var updateTime: Long = 0,
) {
    /**
     * The entity stores only the raw Int, so callers map it through level; values outside 0 and 1
     * are not rejected.
     */
    enum class Level(val level: Int) {
        /**
         * Override's 0 equals the field default, so an unset segment reads as Override.
         */
        Override(0), Sport(1)
    }
}
