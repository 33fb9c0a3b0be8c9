/*
 * Turns epoch-millisecond timestamps into minute, hour and day differences, local midnight, hour
 * of day and chat-style display strings. Calendar fields use the device's default time zone, so
 * results depend on it.
 */
package com.dorrerix.lglocation.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.min

@Suppress("NOTHING_TO_INLINE")
inline fun Long.min() = this / 60000

/**
 * 显示两个时间戳的分钟差
 */
fun Long.diffMinute(target: Long): Int {
    // All three diff helpers take the absolute gap in seconds and then shift units: hour holds
    // minutes and day holds hours. For 3,725,000 ms this gives 3725 s and 62 min, and the method
    // returns 2.
    val target = (if (target > this) target - this else this - target) / 1000
    val hour = target / 60
    val day = hour / 60
    return (hour % 60).toInt()
}


/**
 * 显示两个时间戳的小时差
 */
fun Long.diffHours(target: Long): Int {
    val target = (if (target > this) target - this else this - target) / 1000
    val hour = target / 60

    // Whole hours, capped at 23, so 90,000,000 ms (25 h) returns 23.
    return min(23, (hour / 60).toInt())
}

/**
 * 显示两个时间戳的天差
 */
fun Long.diffDays(target: Long): Int {
    val target = (if (target > this) target - this else this - target) / 1000
    val hour = target / 60
    val day = hour / 60
    // Whole days from the hour count; for example, 50 hours gives 2.
    return (day / 24).toInt()
}

fun todayTime(): Long {
    val calendar: Calendar = Calendar.getInstance() // 本地时间
    calendar.set(Calendar.HOUR_OF_DAY, 0) // 设置时
    calendar.set(Calendar.MINUTE, 0) // 设置分
    calendar.set(Calendar.SECOND, 0) // 设置秒
    calendar.set(Calendar.MILLISECOND, 0) // 设置毫秒
    return calendar.time.time // 返回毫秒值
}

@Suppress("NOTHING_TO_INLINE")
inline fun Long.hours() = this / 3600000

@Suppress("NOTHING_TO_INLINE")
inline fun Long.hourOfDay(): Int {
    val date = android.icu.util.Calendar.getInstance()
    date.time = Date(this)
    return date.get(android.icu.util.Calendar.HOUR_OF_DAY)
}

fun Long.getWeekStr(week: Int): String {
    // The week value follows Calendar.DAY_OF_WEEK, where 1 is Sunday; any value outside 1..6 gives
    // Saturday.
    return when (week) {
        1 -> "星期天"
        2 -> "星期一"
        3 -> "星期二"
        4 -> "星期三"
        5 -> "星期四"
        6 -> "星期五"
        else -> "星期六"
    }
}

/**
 * 转换IM时间
 */
fun Long.imTime(): String {
    val calendar = android.icu.util.Calendar.getInstance()
    calendar.time = Date(System.currentTimeMillis())
    val nowDay = calendar.get(android.icu.util.Calendar.JULIAN_DAY)
    val targetCalendar = android.icu.util.Calendar.getInstance()
    targetCalendar.time = Date(this)
    val targetDay = targetCalendar.get(android.icu.util.Calendar.JULIAN_DAY)
    val weekDay = targetCalendar.get(android.icu.util.Calendar.DAY_OF_WEEK)
    // Zero-pads hour and minute to two digits by hand.
    val hour = if (targetCalendar.get(android.icu.util.Calendar.HOUR_OF_DAY) >= 10) {
        targetCalendar.get(android.icu.util.Calendar.HOUR_OF_DAY).toString()
    } else {
        "0" + targetCalendar.get(android.icu.util.Calendar.HOUR_OF_DAY)
    }
    val minute = if (targetCalendar.get(android.icu.util.Calendar.MINUTE) >= 10) {
        targetCalendar.get(android.icu.util.Calendar.MINUTE).toString()
    } else {
        "0" + targetCalendar.get(android.icu.util.Calendar.MINUTE)
    }
    // Compares Julian day numbers. With today at 100, day 93 or earlier gets a full date, 94 to 98
    // gets weekday plus time, 99 gets yesterday, and today or later gets just the time.
    val time = when {
        nowDay.minus(6) > targetDay -> {
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(this))
        }
        nowDay.minus(1) > targetDay -> {
            "${getWeekStr(weekDay)} $hour:$minute"
        }
        nowDay == targetDay.plus(1) -> {
            "昨天 $hour:$minute"
        }
        else -> {
            "$hour:$minute"
        }
    }
    return time
}
