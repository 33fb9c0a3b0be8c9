/*
 * Unit conversions and speed estimates for recorded tracks. Every conversion rounds through
 * keepDecimal. Each speed between geo points is a CalculateUtil distance times 1000, divided by
 * the geoTime gap. maxSpeed builds sorted segment speeds and sorted recorded speeds and hands both
 * to calculate, which trims outliers before choosing a value. updateLocationSpeed writes a speed
 * into the matching stored entity.
 */
package com.dorrerix.footprint.util

import android.annotation.SuppressLint
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.model.BaseGeo
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.lglocation.entity.LGLocation
import kotlin.math.max
import java.util.Locale

/**
 * m/s 转 km/h，保留两位小数
 */
fun Float.toKmH(): Float {
    // NaN or infinite input yields 0 instead of a rounded value; otherwise m/s × 3.6, e.g. 5 m/s
    // becomes 18.0 km/h.
    if (isNaN() || isInfinite()) return 0F
    return (this * 3600 / 1000).keepDecimal(2)
}

/**
 * 保留 num 位小数
 */
fun Float.keepDecimal(num: Int): Float {
    if (isNaN() || isInfinite()) return 0F
    // The pattern gets one zero per decimal place, so num = 2 gives "0.00" and 3.14159 formats as
    // "3.14".
    val builder = StringBuilder("0.")
    repeat(num) { builder.append("0") }
    // US symbols force '.' as the decimal separator, so toFloat can parse the text back whatever
    // the device locale.
    val decimalFormat = DecimalFormat(builder.toString(), DecimalFormatSymbols(Locale.US))
    return decimalFormat.format(this).toFloat()
}

fun stringFormat(num: Int, value: Float): String {
    // Returns the Float's own text, so trailing zeros are dropped: 2.5 with num = 2 gives "2.5",
    // not "2.50".
    return value.keepDecimal(num).toString()
}

/**
 * m 转 km，保留两位小数
 */
fun Float.toKm(): Float {
    if (isNaN() || isInfinite()) return 0F
    return (this / 1000).keepDecimal(2)
}

fun Long.toKm(): Float = toFloat().toKm()

fun speedBetweenLocations(list: List<BaseGeo>): Float {
    var allDistance = 0F
    list.forEachIndexed { index, _ ->
        if (index < list.lastIndex) {
            allDistance += CalculateUtil.calculateLineDistance(
                list[index].getSimpleLocation(),
                list[index + 1].getSimpleLocation()
            )
        }
    }
    // Divides by the time between the first and last points; list.last() throws on an empty list,
    // and equal timestamps give Infinity or NaN because the division is in Float.
    return allDistance * 1000 / (list.last().geoTime - list.first().geoTime)
}

fun speedBetweenTwoPoints(start: BaseGeo, end: BaseGeo): Float {
    return CalculateUtil.calculateLineDistance(
        start.getSimpleLocation(), end.getSimpleLocation()
    ) * 1000 / (end.geoTime - start.geoTime)
}

fun speedBetweenTwoPointsLG(start: LGLocation, end: LGLocation): Float {
    return CalculateUtil.calculateLineDistance(
        start.toMLatLng(), end.toMLatLng()
    ) * 1000 / (end.geoTime - start.geoTime)
}

/**
 * 获取平均速度
 */
fun getAverageSpeed(list: List<BaseGeo>, pause: Long = 0): Float {
    var allTime = 0L
    list.forEachIndexed { index, item ->
        if (index >= 1) {
            // Summing consecutive gaps equals last minus first geoTime; pause is then removed so
            // paused time does not lower the average.
            allTime += item.geoTime - list[index - 1].geoTime
        }
    }
    return CalculateUtil.calculateAllDistance(list) * 1000 / (allTime - pause)
}

/**
 * 最大速度
 */
fun calculate(list: List<Float>, original: List<Float>): Float {
    //最大速度计算 标准差
    val bzc = CalculateUtil.calculateStandardDeviation(list)
    val avg = list.average().toFloat()
    val curListBzc = ArrayList<Float>().apply {
        list.forEachIndexed { index, s ->
            if (
                s >= avg - (2 * bzc) && list[index] <= avg + (2 * bzc)
            ) add(list[index])
        }
    }
    // Highest speed inside mean ± two standard deviations; if none qualify, the top recorded speed
    // is used, since maxSpeed passes original sorted ascending.
    var startData = curListBzc.maxOrNull() ?: original.last()
    val newData = original.filter { it < startData }
    val smoother = startData / 10
    // When over 60% of recorded speeds lie below the candidate and the top recorded speed is
    // within ±10% of it, the recorded value wins, e.g. candidate 10 accepts 10.5 from the range 9
    // to 11.
    if (newData.size / original.size.toFloat() > 0.6) {
        //启动值
        if (startData - smoother <= original.last() && original.last() <= startData + smoother) {
            startData = original.last()
        }
    }
    return startData

}


fun updateLocationSpeed(
    curLocation: LGLocation,
    locations: List<LocationEntity>,
    isOnOverViewTab: Boolean
): LocationEntity {
    var prev: LocationEntity? = null
    for (entity in locations) {
        if (curLocation.id == entity.locationId) {
            // Off the overview tab in Line overlay mode, the location's own analyzeSpeeds is
            // copied instead of being derived.
            if (!isOnOverViewTab && BaseValueStorage.getOverlayMode() == OverlayMode.Line.value) {
                entity.speed = curLocation.analyzeSpeeds.toFloat()
                return entity
            }
            // The first entity in the list has no predecessor and keeps its stored speed.
            if (prev != null) {
                entity.speed = CalculateUtil.calculateSpeedM(
                    prev.getSimpleLocation(),
                    entity.getSimpleLocation(),
                    entity.geoTime - prev.geoTime
                )
            }
            return entity
        }
        prev = entity
    }
    // No entity with a matching locationId yields a fresh LocationEntity rather than null.
    return LocationEntity()
}


@SuppressLint("DefaultLocale")
fun Float.speedKmHToPace(): String =
    when {
        this <= 0f -> "0'00\""
        else -> {
            // Fractions are truncated, not rounded: 12 km/h gives 5.0 minutes, shown as 5'00", and
            // 8 km/h gives 7.5 minutes, shown as 7'30".
            val totalMinutes = 60.0 / this        // 每公里所需分钟数
            val minutes = totalMinutes.toInt()    // 整数分钟
            val seconds = ((totalMinutes - minutes) * 60).toInt()  // 剩余秒数
            "%d'%02d\"".format(minutes, seconds)  // 格式化为 X'YY"
        }
    }

/**
 * km/h 转 m/s，保留两位小数
 */
fun Float.KmHtoMs(): Float {
    if (isNaN() || isInfinite()) return 0F
    // ×1000/3600 then two decimals, e.g. 18 km/h becomes 5.0 m/s.
    return (this * 1000 / 3600).keepDecimal(2)
}

/**
 * 最大速度
 */
fun maxSpeed(list: List<BaseGeo>): Float {
    val allSpeedTime = ArrayList<Float>().apply {
        list.forEachIndexed { index, _ ->
            if (index < list.lastIndex) {
                add(
                    speedBetweenTwoPoints(
                        list[index],
                        list[index + 1]
                    )
                )
            }
        }
    }.filter {
        // NaN segment speeds, such as zero distance over a zero time gap, are dropped before
        // sorting.
        !it.isNaN()
    }.sortedBy {
        it
    }
    val allSpeed = list.filter {
        !it.speed.isNaN()
    }.sortedBy {
        it.speed
    }.map {
        it.speed
    }
    // No usable recorded speeds give 0; a track with no segment speeds falls back to the highest
    // recorded speed.
    return when {
        allSpeed.isEmpty() -> 0F
        allSpeedTime.isEmpty() -> allSpeed.last()
        else -> calculate(allSpeedTime, allSpeed)
    }

}

/**
 * 最大速度
 */
fun maxSpeedT(list: List<BaseGeo>): Float {
    var speed = 0F
    list.forEachIndexed { index, _ ->
        if (index < 1) return@forEachIndexed
        list[index].let {
            val curSpeed = CalculateUtil.calculateLineDistance(
                it.getSimpleLocation(),
                list[index - 1].getSimpleLocation()
            ) * 1000 / (list[index].geoTime - list[index - 1].geoTime)
            speed = max(speed, curSpeed)
        }
    }
    list.maxOfOrNull { it.speed }
    return speed
}

// The call forms in which callers use the functions above.
@JvmName("keepDecimalOf") fun keepDecimal(value: Float, num: Int): Float = value.keepDecimal(num)
/**
 * The JVM names avoid a signature clash, since an extension on Float compiles to the same static
 * signature as a plain function taking the Float first.
 */
@JvmName("toKmHOf") fun toKmH(speed: Float): Float = speed.toKmH()
@JvmName("kmHtoMsOf") fun KmHtoMs(speed: Float): Float = speed.KmHtoMs()
