package com.calraro.storage.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 轨迹位置信息
 */
@Entity(tableName = "filter_location")
data class TrackLocationEntity(
    @PrimaryKey override var locationId: Long = 0L,
    // 创建时间
    override var start: Long = 0L,
    // 结束时间
    @ColumnInfo(defaultValue = "0")
    override var end: Long = 0L,
    // 0:静止点，1：移动点，2中断点
    override var type: Int = TrackType.Static.value,
    // 持续时间
    override var duration: Long = 0L,
    // 精度（m）
    override var accuracy: Float = 0f,
    var adCode: String = "",
    var address: String = "",
    override var altitude: Double = 0.0,
    override var bearing: Float = 0f,
    var city: String = "",
    var cityCode: String = "",
    var coordType: String = "",
    var country: String = "",
    var description: String = "",
    // 纬度
    override var latitude: Double = 0.0,
    // 经度
    override var longitude: Double = 0.0,
    var provider: String = "",
    // 移动速度（m/s）
    override var speed: Float = 0f,
    // 街道
    var street: String = "",
    // 门牌号
    var streetNum: String = "",
    @ColumnInfo(name = "date") override var dayTime: Long = 0L,
    override var geoTime: Long = 0L,
    override var finger: Int = 0
) : BaseTrackEntity()
