package com.calraro.storage.entity

import android.graphics.Color
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter

/**
 * 里程&时长
 * time 运动时长
 * mileage 里程
 * type 运动类型
 */
@TypeConverters(SportsTypeConverter::class)
data class TimeWithMileageEntity(
    var time: Int = 0,
    var mileage: Float = 0f,
    var type: SportsType = SportsType.All,
    var icon: String = "all",
    var color: Int = Color.parseColor("#FFFFFFFF"),
    var title: String = ""
)
