/*
 * Converts epoch-millisecond Longs into gaps, calendar fields and relative labels, and builds the
 * number lists for choosing a year, month, day, hour or minute. Each calendar read uses a fresh
 * android.icu Calendar in the default zone and locale, so results follow the clock at call time.
 * The diff functions take the absolute gap, so argument order does not matter. Months are 0-11 and
 * days start at 1 throughout, and timesTampOfDay takes those same values back to rebuild a
 * timestamp.
 */
package com.calraro.extension

import android.icu.util.Calendar
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Absolute gap in whole hours, truncated and capped at 23: a 30-hour gap gives 23, and a 90-minute
 * gap gives 1.
 */
fun Long.diffHours(target: Long): Int {
    val del = if (target > this) {
        target - this
    } else {
        this - target
    }

    val second = del / 1000
    val minute = second / 60
    return minOf(23, (minute / 60).toInt())
}

/**
 * Zeroes every time field of now, so the result is the epoch millis of 00:00:00.000 today in the
 * default time zone.
 */
fun todayTime(): Long {
    //得到今天零点时间信息
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0

    return calendar.time.time
}

/**分钟差*/
fun Long.diffMinute(target: Long): Int {
    val del = if (target > this) {
        target - this
    } else {
        this - target
    }
    val second = del / 1000
    val minute = second / 60
    // Keeps only the minutes left after whole hours: a 90-minute gap gives 30, and a 60-minute gap
    // gives 0.
    return (minute % 60).toInt()
}

/**天数差*/
infix fun Long.diffDays(target: Long): Int {
    val del = if (target > this) {
        target - this
    } else {
        this - target
    }
    val second = del / 1000
    val minute = second / 60
    // Counts whole 24-hour spans, not calendar dates, so a 47-hour gap gives 1.
    return (minute / 60 / 24).toInt()
}

/**
 * A new SimpleDateFormat is built on each call in the default locale; an invalid pattern makes it
 * throw IllegalArgumentException.
 */
infix fun Long.toDateStr(format: String): String {
    val date = Date(this)
    return SimpleDateFormat(format).format(date)
}

/**
 * Chooses the label by calendar-day distance, using Julian day numbers so month and year
 * boundaries count correctly. More than 6 days back gives the full date and time, 2 to 6 days back
 * gives the weekday plus time, exactly 1 day back gives the yesterday label plus time, and today
 * or any later day gives just HH:mm.
 */
fun Long.imTime(): String {
    val now = Calendar.getInstance()
    now.time = Date(System.currentTimeMillis())
    val today = now.get(Calendar.JULIAN_DAY)

    val cal = Calendar.getInstance()
    cal.time = Date(this)
    var day = cal.get(Calendar.JULIAN_DAY)
    val week = cal.get(Calendar.DAY_OF_WEEK)
    // Hour and minute are zero-padded by hand to two digits, so 9:05 becomes 09:05.
    val hour = if (cal.get(Calendar.HOUR_OF_DAY) >= 10) cal[Calendar.HOUR_OF_DAY].toString() else "0" + cal[Calendar.HOUR_OF_DAY]
    val minute = if (cal.get(Calendar.MINUTE) >= 10) cal[Calendar.MINUTE].toString() else "0" + cal[Calendar.MINUTE]

    if (today > day + 6) {
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(this))
    }

    // day is incremented before both comparisons. For a time 3 days back, today is day + 3, which
    // is greater than day + 1, so the weekday form is used. For 1 day back, the incremented day
    // equals today.
    return if (today > ++day) {
        getWeekStr(week) + " $hour:$minute"
    } else {
        if (today == day) {
            "昨天 $hour:$minute"
        } else {
            "$hour:$minute"
        }
    }
}

/**
 * Maps a Calendar DAY_OF_WEEK value to its weekday label; any unmatched value falls to the
 * Saturday label.
 */
fun Long.getWeekStr(week: Int): String {
    return when (week) {
        Calendar.SUNDAY -> "星期天"
        Calendar.MONDAY -> "星期一"
        Calendar.TUESDAY -> "星期二"
        Calendar.WEDNESDAY -> "星期三"
        Calendar.THURSDAY -> "星期四"
        Calendar.FRIDAY -> "星期五"
        else -> "星期六"
    }
}

/**
 * Truncating conversions of a duration in millis: 119999 ms gives 1 minute, and 7199999 ms gives 1
 * hour.
 */
fun Long.min(): Long {
    return this / 1000 / 60
}

fun Long.hours(): Long {
    return this / 1000 / 60 / 60
}

/**
 * Each getter below reads one field of this instant in the default time zone through a fresh
 * Calendar.
 */
fun Long.year(): Int {
    val cal = Calendar.getInstance()
    cal.time = Date(this)
    return cal.get(Calendar.YEAR)
}

/**0-11*/
fun Long.month(): Int {
    val cal = Calendar.getInstance()
    cal.time = Date(this)
    return cal.get(Calendar.MONTH)
}

fun Long.dayOfMonth(): Int {
    val cal = Calendar.getInstance()
    cal.time = Date(this)
    return cal.get(Calendar.DAY_OF_MONTH)
}

fun Long.hourOfDay(): Int {
    val cal = Calendar.getInstance()
    cal.time = Date(this)
    return cal.get(Calendar.HOUR_OF_DAY)
}

fun Long.minuteOfHour(): Int {
    val cal = Calendar.getInstance()
    cal.time = Date(this)
    return cal.get(Calendar.MINUTE)
}

/**
 * Years from start through the current year, both included; a start after the current year gives
 * an empty list.
 */
fun getYearList(start: Int = 1970): List<Int> {
    val now = Calendar.getInstance().get(Calendar.YEAR)
    val list = mutableListOf<Int>()

    for (i in start..now) {
        list.add(i)
    }

    return list
}

fun currentYear(): Int {
    return Calendar.getInstance().get(Calendar.YEAR)
}

fun currentMonth(): Int {
    return Calendar.getInstance().get(Calendar.MONTH)
}

fun currentDay(): Int {
    return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
}

fun currentHour(): Int {
    return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
}

fun currentMinute(): Int {
    return Calendar.getInstance().get(Calendar.MINUTE)
}

/**
 * For the current year, months stop at the present one, for example 0..4 in May; for any other
 * year they run to the calendar's last month.
 */
fun getMonthList(year: Int = -1): List<Int> {
    val max = if (year == currentYear()) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.get(Calendar.MONTH)
    } else {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.getActualMaximum(Calendar.MONTH)
    }
    val list = mutableListOf<Int>()

    for (i in 0..max) {
        list.add(i)
    }

    return list
}

/**
 * Same cap as above, but counted from start; a start past the cap gives an empty list.
 */
fun getMonthList(year: Int, start: Int): List<Int> {
    val max = if (year == currentYear()) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.get(Calendar.MONTH)
    } else {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.getActualMaximum(Calendar.MONTH)
    }
    val list = mutableListOf<Int>()

    for (i in start..max) {
        list.add(i)
    }

    return list
}

/**
 * A -1 leaves year or month at now. When both resolve to the present, days stop at today's date,
 * for example 1..15 on the 15th; otherwise they run to that month's last day.
 */
fun getDayList(year: Int = -1, month: Int = -1, start: Int = 1): List<Int> {
    val max = if ((year == -1 || year == currentYear()) && (month == -1 || month == currentMonth())) {
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    } else {
        val cal = Calendar.getInstance()
        if (year != -1) cal.set(Calendar.YEAR, year)
        if (month != -1) cal.set(Calendar.MONTH, month)
        cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
    val list = mutableListOf<Int>()

    for (i in start..max) {
        list.add(i)
    }

    return list
}

fun getHourList(): List<Int> {
    val list = mutableListOf<Int>()
    for (i in 0..23) {
        list.add(i)
    }
    return list
}

fun getMinuteList(): List<Int> {
    val list = mutableListOf<Int>()
    for (i in 0..59) {
        list.add(i)
    }
    return list
}

fun getNormalMonthList(): List<Int> {
    val list = mutableListOf<Int>()
    for (i in 0..11) {
        list.add(i)
    }
    return list
}

fun getNormalDayList(): List<Int> {
    val list = mutableListOf<Int>()
    for (i in 1..31) {
        list.add(i)
    }
    return list
}

/**
 * Starts from now, overwrites only the fields not given as -1, then clears seconds and millis.
 * timesTampOfDay(hour = 8, minute = 30) gives today at 08:30:00.000, and month is 0-based.
 */
fun timesTampOfDay(year: Int = -1, month: Int = -1, day: Int = -1, hour: Int = -1, minute: Int = -1): Long {
    val cal = Calendar.getInstance()

    if (year != -1) cal.set(Calendar.YEAR, year)
    if (month != -1) cal.set(Calendar.MONTH, month)
    if (day != -1) cal.set(Calendar.DAY_OF_MONTH, day)
    if (hour != -1) cal.set(Calendar.HOUR_OF_DAY, hour)
    if (minute != -1) cal.set(Calendar.MINUTE, minute)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)

    return cal.time.time
}

// The call forms in which callers use the functions above.
@JvmName("yearOf") fun year(time: Long): Int = time.year()
/**
 * Each wrapper needs its own JvmName because a Long extension and a top-level function taking a
 * Long compile to the same static JVM signature in one file class.
 */
@JvmName("monthOf") fun month(time: Long): Int = time.month()
@JvmName("dayOfMonthOf") fun dayOfMonth(time: Long): Int = time.dayOfMonth()
@JvmName("hourOfDayOf") fun hourOfDay(time: Long): Int = time.hourOfDay()
@JvmName("minuteOfHourOf") fun minuteOfHour(time: Long): Int = time.minuteOfHour()
