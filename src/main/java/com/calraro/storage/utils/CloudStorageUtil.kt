/*
 * Converts between the storage layer's location and sport entities and the LGLocation and Sport
 * types used for cloud exchange, and turns stored sport color strings into color ints. Sport data
 * goes out through toCloudSport, which writes the color Int as a decimal string. It comes back
 * through toSportsInfoWithType, which reads that string with sportColorToColor, or samples the
 * slider gradient through ColorUtils when the string is "0" or empty. The two location directions
 * convert accuracy between Float and Double and differ in which fields they carry.
 */
package com.calraro.storage.utils

import android.content.Context
import android.graphics.Color
import com.calraro.storage.R
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.Sport
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.toColor
import com.dorrerix.lglocation.entity.LGLocation

/**
 * Carries locationId, dayTime and status but passes no locateType or deviceId, so those take
 * LGLocation's defaults.
 */
fun LocationEntity.toLGLocation(): LGLocation {
    return LGLocation(
        id = this.locationId,
        latitude = this.latitude,
        longitude = this.longitude,
        geoTime = this.geoTime,
        dayTime = this.dayTime,
        horizontalAccuracy = this.accuracy.toDouble(),
        speed = this.speed,
        altitude = this.altitude,
        city = this.city,
        address = this.address,
        network = this.netWorkStatus,
        networkName = this.networkName,
        status = this.status
    )
}

/**
 * dayTime is local midnight of geoTime, and the time column holds geoTime, as the point queries read it.
 */
fun LGLocation.toCloudLocationEntity(): LocationEntity {
    // The id, city, address and status are not passed, so the entity's constructor defaults apply
    // to them, and accuracy narrows from Double to Float.
    return LocationEntity(
        accuracy = this.horizontalAccuracy.toFloat(),
        altitude = this.altitude,
        latitude = this.latitude,
        longitude = this.longitude,
        speed = this.speed,
        dayTime = getDayTime(this.geoTime),
        geoTime = this.geoTime,
        netWorkStatus = this.network,
        locateType = this.locateType,
        networkName = this.networkName,
        groupTime = this.geoTime,
        deviceId = this.deviceId,
    )
}

/**
 * 判断是否是同一个SportsTypeEntity
 */
fun SportsTypeEntity.isSame(other: SportsTypeEntity): Boolean {
    // Only the title is compared, so two entries with equal titles but different type, icon or
    // color count as the same.
    return other.title == this.title
}

fun SportsInfoWithType.toCloudSport(): Sport {
    // Arguments are positional and must keep the Sport constructor's order. duration and
    // pauseTotal become Float, and the Int color becomes a decimal string, with a leading minus
    // for negative values, which sportColorToColor later reads back with toInt because it has no
    // "#".
    return Sport(
        this.info.startTime,
        this.info.endTime,
        this.type.type.value,
        this.info.mileage,
        this.info.duration.toFloat(),
        this.info.maxSpeed,
        this.info.averageSpeed,
        this.info.climb,
        this.info.falling,
        this.info.pauseTotal.toFloat(),
        this.info.numberOfSteps,
        this.type.title,
        this.type.icon,
        this.type.colorSlider,
        this.type.color.toString()
    )
}

/**
 * Both entities are new objects filled field by field from this Sport; the pair holds the type
 * entity first and the info entity second, and only the type entity receives the resolved color.
 */
fun Sport.toSportsInfoWithType(context: Context): Pair<SportsTypeEntity, SportsInfoEntity> {

    val sportsInfoEntity = SportsInfoEntity()
    val sportsTypeEntity = SportsTypeEntity()
    val type = SportsType.formatValue(this.type)

    // "0" or "" means no explicit color, so the color is sampled from the gradient at the
    // colorSlider position; any other string goes through sportColorToColor, which falls back
    // instead of throwing.
    val sportColor =
        if (this.color == "0" || this.color.isEmpty()) {
            //sport内的color为0，或者为空的话，根据colorSlider的值获取color数值
            ColorUtils.getSliderValueColor(R.drawable.sprots_gradient, this.colorSlider, context)
        } else {
            //sport内的color不为0，且不为空，根据sport内的color获取
            this.color.sportColorToColor()
        }

    sportsInfoEntity.type = type
    sportsTypeEntity.type = type

    sportsInfoEntity.icon = this.icon
    sportsTypeEntity.icon = this.icon

    sportsTypeEntity.title = this.name

    sportsInfoEntity.colorSlider = this.colorSlider
    sportsTypeEntity.colorSlider = this.colorSlider
    sportsTypeEntity.color = sportColor

    sportsInfoEntity.title = this.name
    sportsInfoEntity.startTime = this.startTime
    // The start time becomes a yyyyMM number, so a start in month 3 of year Y stores Y*100+3.
    sportsInfoEntity.date = timeToYearMonth(sportsInfoEntity.startTime).toInt()
    sportsInfoEntity.endTime = this.endTime
    sportsInfoEntity.mileage = this.mileage
    // Converting Float to Long drops the fraction, so a duration of 12.9 becomes 12; pauseTotal
    // below is cut the same way.
    sportsInfoEntity.duration = this.duration.toLong()
    sportsInfoEntity.maxSpeed = this.maxSpeed
    sportsInfoEntity.averageSpeed = this.averageSpeed
    sportsInfoEntity.climb = this.climb
    sportsInfoEntity.falling = this.falling
    sportsInfoEntity.pauseTotal = this.pauseTotal.toLong()
    sportsInfoEntity.numberOfSteps = this.numberOfSteps
    return Pair(sportsTypeEntity, sportsInfoEntity)
}

/**
 * 将sport内的color字符串转换为color数值，解析失败时返回默认颜色
 */
fun String.sportColorToColor(): Int {
    try {
        // Strings without "#" are read as decimal ints, the form toCloudSport writes; a string
        // such as "abc" throws and ends in the default color.
        if (!this.startsWith("#")) {
            return this.toInt()
        }
        var colorStr = this
        val hex = this.removePrefix("#").trim()
        // 8位颜色值为RRGGBBAA，转换为AARRGGBB
        if (hex.length == 8) {
            // Moves the last two hex digits to the front, so "#11223344" becomes "#44112233";
            // other lengths reach toColor unchanged.
            colorStr = "#" + hex.substring(6, 8) + hex.substring(0, 2) + hex.substring(2, 4) + hex.substring(4, 6)
        }
        return colorStr.toColor()
    } catch (e: Exception) {
        // ColorUtils.getSliderValueColor returns the same fallback, so both ways of resolving a
        // sport color fail to one value.
        return Color.parseColor("#FF24D6CC")
    }
}

/**
 * accuracy becomes Double. locateType and deviceId are carried over, but locationId,
 * dayTime and status are not.
 */
fun LocationEntity.toCloudLGLocation(): LGLocation {
    return LGLocation(
        latitude = this.latitude,
        longitude = this.longitude,
        geoTime = this.geoTime,
        horizontalAccuracy = this.accuracy.toDouble(),
        speed = this.speed,
        altitude = this.altitude,
        city = this.city,
        address = this.address,
        network = this.netWorkStatus,
        networkName = this.networkName,
        locateType = this.locateType,
        deviceId = this.deviceId,
    )
}

// The call forms in which callers use the functions above.
@JvmName("isSameOf") fun isSame(type: SportsTypeEntity, other: SportsTypeEntity): Boolean = type.isSame(other)
/**
 * Each JvmName gives its wrapper a JVM name distinct from the extension function it calls, whose
 * compiled static method would otherwise have the same name and parameter types.
 */
@JvmName("toCloudSportOf") fun toCloudSport(info: SportsInfoWithType): Sport = info.toCloudSport()
@JvmName("sportColorToColorOf") fun sportColorToColor(color: String): Int = color.sportColorToColor()
