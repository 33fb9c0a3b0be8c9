/*
 * Date helpers built on Calendar and SimpleDateFormat in the default time zone, except
 * formatRfc822Date, which formats in GMT. Several take -1 to mean "now", so the instant -1 ms
 * cannot be requested. getMonthsFromTimestampToNow lists yyyyMM strings, and
 * getMonthStartAndEndTimestamp turns one of them into inclusive millisecond bounds.
 */
package com.calraro.storage.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun longToDateStr(time: Long, format: String): String {
    // Uses the default locale and time zone, so the same instant can print differently on
    // different devices.
    val simpleDateFormat = SimpleDateFormat(format)
    val date = Date(time)
    return simpleDateFormat.format(date)
}

fun month(date: Long = -1L): Int {
    val c = Calendar.getInstance()
    if (date == -1L) {
        return c[Calendar.MONTH] + 1
    } else {
        c.time = Date(date)
        return c[Calendar.MONTH] + 1
    }
}

fun day(date: Long = -1L): Int {
    val c = Calendar.getInstance()
    if (date == -1L) {
        return c[Calendar.DATE]
    } else {
        c.time = Date(date)
        return c[Calendar.DATE]
    }
}

/**
 * 获取日期天的起始时间
 */
fun getDayTime(date: Long = -1L): Long {
    val c = Calendar.getInstance()
    // The clock fields are zeroed in local time, so the result is the local midnight that starts
    // the day.
    if (date != -1L) c.timeInMillis = date
    c.set(Calendar.HOUR_OF_DAY, 0)
    c.set(Calendar.MINUTE, 0)
    c.set(Calendar.SECOND, 0)
    c.set(Calendar.MILLISECOND, 0)
    return c.timeInMillis
}

fun year(date: Long = -1L): Int {
    val c = Calendar.getInstance()
    if (date == -1L) {
        return c[Calendar.YEAR]
    } else {
        c.time = Date(date)
        return c[Calendar.YEAR]
    }
}

fun timeToYearMonth(t: Long): String {
    val calendar = Calendar.getInstance()
    calendar.time = Date(t)
    val str = StringBuilder()
    str.append(calendar.get(Calendar.YEAR).toString())
    // Calendar months are 0-based, hence the +1, and months below 10 get a leading zero, so month
    // 7 appends "07".
    if (calendar.get(Calendar.MONTH) + 1 < 10) {
        str.append("0" + (calendar.get(Calendar.MONTH) + 1))
    } else {
        str.append((calendar.get(Calendar.MONTH) + 1).toString())
    }
    return str.toString()
}

fun formatRfc822Date(date: Long): String {
    val pattern = "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
    // The English locale keeps day and month names English whatever the device language, and a
    // Long passed to format is read as epoch milliseconds.
    val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
    sdf.timeZone = TimeZone.getTimeZone("GMT")
    return sdf.format(date)
}

/**
 * 获取传入日期时间戳对应的毫秒级区间 误差 秒级
 * @param timeStamp 时间戳
 * @return Pair<开始时间,结束时间> 传入参数为毫秒级
 */
fun getTimeStampRange(timeStamp: Long): Pair<Long,Long>{
    fun toMillisecond(t: Long) : Long { return t / 1000L * 1000L }
    // Truncates to the whole second and adds one second, so 1234567 gives (1234000, 1235000).
    return Pair(toMillisecond(timeStamp), toMillisecond(timeStamp) + 1000)
}

/**
 * 获取从给定时间戳到当前时间的年份和月份。
 * @param timestamp 初始时间戳。
 * @return 年份和月份的列表，格式为 "yyyyMM"。
 */
fun getMonthsFromTimestampToNow(timestamp: Long): List<String> {
    val monthFormat = SimpleDateFormat("yyyyMM", Locale.getDefault())
    val startCalendar = Calendar.getInstance().apply { timeInMillis = timestamp }
    val startMonth = startCalendar.get(Calendar.MONTH)

    val endCalendar = Calendar.getInstance() // 当前日期
    val months = mutableListOf<String>()

    // Adds one yyyyMM entry per month from the timestamp's month on; the month check keeps the
    // current month even when the stepped day-of-month falls after today.
    while (startCalendar.before(endCalendar) || startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)) {
        months.add(monthFormat.format(startCalendar.time))
        startCalendar.add(Calendar.MONTH, 1)
    }

    return months
}

/**
 * 获取指定年月的起始时间戳和结束时间戳。
 * @param yearMonth 年月字符串，格式为 "yyyyMM"。
 * @return 起始时间戳和结束时间戳的 Pair。
 */
fun getMonthStartAndEndTimestamp(yearMonth: String): Pair<Long, Long> {
    val monthFormat = SimpleDateFormat("yyyyMM", Locale.getDefault())
    val calendar = Calendar.getInstance()
    calendar.time = monthFormat.parse(yearMonth) ?: Date()
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    val startTimestamp = calendar.timeInMillis

    // getActualMaximum returns 28 to 31 depending on the month, so the end is the month's last
    // local millisecond, 23:59:59.999.
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    calendar.set(Calendar.MILLISECOND, 999)
    val endTimestamp = calendar.timeInMillis

    return Pair(startTimestamp, endTimestamp)
}
