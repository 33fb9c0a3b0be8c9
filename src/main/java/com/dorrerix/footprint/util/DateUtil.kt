/*
 * Converts epoch-millisecond timestamps to and from calendar fields, formatted strings and day or
 * month boundaries. Most of it uses java.util.Calendar in the device's default time zone, and a
 * few java.time helpers handle UTC and ISO 8601. Several getters share the convention that a date
 * of -1 means the current moment, and the two-digit helpers take their values from month() and
 * day(). The duration formatters turn second, minute or millisecond counts into colon-separated
 * strings with zero-padded fields. The @JvmName wrappers at the end give callers extension and
 * plain-call forms of the same functions.
 */
package com.dorrerix.footprint.util

import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Uses the device's default locale and time zone, and builds a new formatter on each call.
 */
fun longToDateStr(time: Long, format: String): String {
    return SimpleDateFormat(format).format(Date(time))
}

/**
 * Compares both the day of year and the year with the current moment, so the same calendar day in
 * another year is not today.
 */
fun isToDay(date: Long): Boolean {
    var boolean = false
    Calendar.getInstance().also {
        it.time = Date(date)
    }.let {
        val day = it.get(Calendar.DAY_OF_YEAR)
        val year = it.get(Calendar.YEAR)
        val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        Timber.d("当前的天数:$nowDay")
        val nowYear = Calendar.getInstance().get(Calendar.YEAR)
        if (day == nowDay && year == nowYear) {
            boolean = true
        }
    }
    return boolean
}

/**
 * Only the year field is compared, in the default time zone.
 */
fun isCurrentYear(date: Long): Boolean {
    var boolean = false
    Calendar.getInstance().also {
        it.time = Date(date)
    }.let {
        val year = it.get(Calendar.YEAR)
        val nowYear = Calendar.getInstance().get(Calendar.YEAR)
        if (year == nowYear) {
            boolean = true
        }
    }
    return boolean
}

fun isYesterday(date: Long): Boolean {
    var boolean = false
    Calendar.getInstance().also {
        it.time = Date(date)
    }.let {
        val day = it.get(Calendar.DAY_OF_YEAR)
        val year = it.get(Calendar.YEAR)
        // 昨天可能落在上一年
        val yesterday = Calendar.getInstance().also { now -> now.add(Calendar.DAY_OF_YEAR, -1) }
        val nowDay = yesterday.get(Calendar.DAY_OF_YEAR)
        val nowYear = yesterday.get(Calendar.YEAR)
        if (day == nowDay && year == nowYear) {
            boolean = true
        }
    }
    return boolean
}

/**
 * A date of -1 is the sentinel for now, so a timestamp of exactly -1 is also read as now.
 * Calendar.MONTH counts from 0, hence the +1: March gives 3.
 */
fun month(date: Long = -1): Int {
    val month = if (date == -1L) {
        Calendar.getInstance().get(Calendar.MONTH)
    } else {
        Calendar.getInstance().also {
            it.time = Date(date)
        }.get(Calendar.MONTH)
    }
    return month + 1
}

fun day(date: Long = -1): Int {
    return if (date == -1L) {
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    } else {
        Calendar.getInstance().also { it.time = Date(date) }.get(Calendar.DAY_OF_MONTH)
    }
}

fun getDayOfMonth(date: Long): Int = day(date)

/**
 * Returns local midnight at the start of the given day, or of today for -1. For example,
 * 15:42:10.500 becomes 00:00:00.000 of the same day.
 */
fun getDayTime(date: Long = -1): Long {
    return Calendar.getInstance().apply {
        if (date != -1L) timeInMillis = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}

/**
 * Pads to two digits, so month 3 gives "03" and 11 gives "11". dayFormat pads the day of month the
 * same way.
 */
fun monthFormat(date: Long = -1): String {
    val month = month(date)
    return if (month < 10) {
        "0$month"
    } else "$month"
}

fun dayFormat(date: Long = -1): String {
    val day = day(date)
    return if (day < 10) {
        "0$day"
    } else "$day"
}

fun year(date: Long = -1): Int {
    return if (date == -1L) {
        Calendar.getInstance().get(Calendar.YEAR)
    } else {
        Calendar.getInstance().also { it.time = Date(date) }.get(Calendar.YEAR)
    }
}

/**
 * Right-pads the decimal digits with zeros to 13 digits, turning a 10-digit seconds value such as
 * 1700000000 into 1700000000000. Values with 13 or more digits pass through unchanged.
 */
fun formattingTime(date: Long): Long {
    val time = StringBuilder(date.toString())
    var len = time.length
    if (len < 13) {
        while (len < 13) {
            time.append("0")
            len++
        }
    }
    return time.toString().toLong()
}

/**
 * 获取从1970年到当前年份的列表
 */
fun getYearList(): MutableList<Int> {
    val yearArray = mutableListOf<Int>()
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    // Both ends are inclusive, so the list runs from 1970 up to and including the current year.
    for (year in 1970..currentYear) {
        yearArray.add(year)
    }
    return yearArray
}

fun getMonthList(): MutableList<Int> {
    val monthArray = mutableListOf<Int>()
    for (month in 0 until 12) {
        monthArray.add(month + 1)
    }
    return monthArray
}

/**
 * Always 1..31, whatever the month; getDayListByMonthYear gives the real length.
 */
fun getDayList(): MutableList<Int> {
    val monthArray = mutableListOf<Int>()
    for (day in 0 until 31) {
        monthArray.add(day + 1)
    }
    return monthArray
}

fun getDayListByMonthYear(year: Int, month: Int): MutableList<Int> {
    val dayArray = mutableListOf<Int>()
    Calendar.getInstance().also { calendar ->
        // 先设为1号，避免当前日期超出目标月份天数时跳到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // The month argument is 1-based like month(), while Calendar wants 0-based.
        calendar[Calendar.MONTH] = month - 1
        calendar.set(Calendar.YEAR, year)
        // getActualMaximum gives 28 to 31 for the chosen month and year. For example, a leap-year
        // February gives 29, so the list is 1..29.
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in 0 until maxDay) {
            dayArray.add(day + 1)
        }
    }
    return dayArray
}

/**
 * Gives the same local midnight as getDayTime() called with no argument.
 */
fun todayTime(): Long {
    return Calendar.getInstance().run {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        time.time
    }
}


/**
 * The month argument is 1-based, and the hour and minute stay those of now, which does not change
 * the weekday. Returns the Chinese weekday name from Sunday to Saturday, with the else branch
 * covering Saturday.
 */
fun getWeekDay(year: Int, month: Int, day: Int): String {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.DAY_OF_MONTH, day)
    Timber.tag("getWeekDay").d(calendar[Calendar.DAY_OF_WEEK].toString())
    when (calendar[Calendar.DAY_OF_WEEK]) {
        Calendar.SUNDAY -> {
            return "星期天"
        }
        Calendar.MONDAY -> {
            return "星期一"
        }
        Calendar.TUESDAY -> {
            return "星期二"
        }
        Calendar.WEDNESDAY -> {
            return "星期三"
        }
        Calendar.THURSDAY -> {
            return "星期四"
        }
        Calendar.FRIDAY -> {
            return "星期五"
        }
        else -> {
            return "星期六"
        }
    }
}

/**
 * Same mapping as getWeekDay, but read from a millisecond timestamp in the default time zone.
 */
fun getDayOfWeekFromTimes(timestamp: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    when (calendar[Calendar.DAY_OF_WEEK]) {
        Calendar.SUNDAY -> {
            return "星期天"
        }
        Calendar.MONDAY -> {
            return "星期一"
        }
        Calendar.TUESDAY -> {
            return "星期二"
        }
        Calendar.WEDNESDAY -> {
            return "星期三"
        }
        Calendar.THURSDAY -> {
            return "星期四"
        }
        Calendar.FRIDAY -> {
            return "星期五"
        }
        else -> {
            return "星期六"
        }
    }
}

/**
 * Produces zero-padded strings from 0 to the receiver minus one, so 3.arrayEach() gives "00",
 * "01", "02". A receiver of zero or below gives an empty array.
 */
fun Int.arrayEach(): Array<String> {
    val arrayList = arrayListOf<String>()
    (0 until this).forEach {
        if (it < 10) {
            arrayList.add("0$it")
        } else {
            arrayList.add("$it")
        }
    }
    return arrayList.toTypedArray()
}

/**
 * Uses 24-hour local time with each field padded to two digits, so 9:05 gives "09:05".
 */
fun toHHmm(date: Long): String {
    val calendar = Calendar.getInstance().also { it.time = Date(date) }
    return "${if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
        "0${calendar.get(Calendar.HOUR_OF_DAY)}"
    } else {
        calendar.get(Calendar.HOUR_OF_DAY)
    }}:${if (calendar.get(Calendar.MINUTE) < 10) {
        "0${calendar.get(Calendar.MINUTE)}"
    } else {
        calendar.get(Calendar.MINUTE)
    }}"
}

/**
 * Matches getDayTime(time) except for -1, which this function treats as a real timestamp rather
 * than now.
 */
fun getDayTimeMillis(time: Long): Long {
    return Calendar.getInstance().also { cal ->
        cal.time = Date(time)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
    }.time.time
}



/**
 * Returns an English three-letter uppercase weekday in the default time zone.
 */
fun getUppercaseWeek(t: Long): String {
    return Calendar.getInstance().also { it.time = Date(t) }.run {
        when(get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY-> "SUN"
            Calendar.MONDAY->"MON"
            Calendar.TUESDAY->"TUE"
            Calendar.WEDNESDAY->"WED"
            Calendar.THURSDAY->"THU"
            Calendar.FRIDAY->"FRI"
            else->"SAT"
        }
    }
}

/**
 * Builds a yyyyMM string: a timestamp in March gives its year followed by "03".
 */
fun timeToYearMonth(t: Long): String {
    return Calendar.getInstance().also { it.time = Date(t) }.run {
        StringBuilder().apply {
            append(
                this@run.get(Calendar.YEAR).toString()
            )
            if ((this@run.get(Calendar.MONTH) + 1) < 10)
                append("0${this@run.get(Calendar.MONTH) + 1}")
            else
                append("${this@run.get(Calendar.MONTH) + 1}")
        }.toString()
    }
}
/**
 * Hours are not wrapped at 24 and may exceed two digits. For example, 3725 gives "01:02:05" and
 * 360000 gives "100:00:00".
 */
fun secondToTime(second: Long): String {
    val hour = second / (60 * 60)
    val minute = second % (60 * 60) / 60 // 计算分钟
    val secondOfMinute = second % 60 // 计算秒
    val stringBuilder = StringBuilder()
    if (hour < 10) stringBuilder.append("0$hour:") else stringBuilder.append("$hour:")
    if (minute < 10) stringBuilder.append("0$minute:") else stringBuilder.append("$minute:")
    if (secondOfMinute < 10) stringBuilder.append("0$secondOfMinute") else stringBuilder.append(secondOfMinute.toString())
    return stringBuilder.toString()
}
/**
 * For example, 125 minutes gives "02:05".
 */
fun minuteToTimeHHmm(minute: Int): String {
    val hour = minute / 60
    val m = minute % 60
    val stringBuilder = StringBuilder()
    if (hour < 10) stringBuilder.append("0$hour:") else stringBuilder.append("$hour:")
    if (m < 10) stringBuilder.append("0$m") else stringBuilder.append(m.toString())
    return stringBuilder.toString()
}
/**
 * Seconds are dropped, not rounded: 3725 gives "01:02".
 */
fun secondToTimeHHmm(second: Long): String {
    val hour = second / (60 * 60)
    val minute = second % (60* 60) / 60 // 计算分钟

    val stringBuilder = StringBuilder()

    if (hour < 10) stringBuilder.append("0$hour:") else stringBuilder.append("$hour:")
    if (minute < 10) stringBuilder.append("0$minute") else stringBuilder.append(minute.toString())
    return stringBuilder.toString()
}
/**
 * Formats mm:ss:cc, where cc is hundredths of a second. The value named hour holds whole seconds
 * within the hour, so full hours drop out. For example, 61230 ms gives 61 seconds, then min 1,
 * second 1 and hundredths 23, producing "01:01:23"; 3600000 ms gives "00:00:00".
 */
fun millisecondToTime(millisecond: Long): String {
    val hour = (millisecond / 1000 % 3600).toInt()
    val min = hour / 60
    val second = (hour % 60).toInt()
    val millisecond1 = (millisecond % 1000 / 10).toInt()
    val stringBuilder = StringBuilder()
    if (min < 10)
        stringBuilder.append("0$min:")
    else
        stringBuilder.append("$min:")
    if (second < 10)
        stringBuilder.append("0$second:")
    else
        stringBuilder.append("$second:")
    if (millisecond1 < 10)
        stringBuilder.append("0$millisecond1")
    else
        stringBuilder.append(millisecond1.toString())
    return stringBuilder.toString()
}

/**
 * Returns the hour as a fraction in the default zone, ignoring seconds, so 13:30 gives 13.5.
 */
fun getHourFromTimestamp(timestamp: Long): Float {
    val localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
    return localDateTime.hour + localDateTime.minute / 60.0f
}

/**
 * Adds one day before zeroing the time, so the result is the next local midnight. Month and year
 * roll over through Calendar.
 */
fun tomorrow(date: Long): Long {
    return Calendar.getInstance().also { it.time = Date(date) }.run {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        time.time
    }
}

/**
 * Locale.ENGLISH keeps day and month names in English, and the zone is fixed to GMT to match the
 * literal GMT suffix.
 */
fun formatRfc822Date(date: Long): String {
    val rfc822Format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
    rfc822Format.timeZone = TimeZone.getTimeZone("GMT")
    return rfc822Format.format(date)
}

/**
 * Truncates to the whole second and pairs it with the start of the next second, so 1234567 gives
 * (1234000, 1235000).
 */
fun getTimeStampRange(timeStamp: Long): Pair<Long, Long> {
    return Pair(timeStamp / 1000 * 1000, timeStamp / 1000 * 1000 + 1000)
}
/**
 * Returns yyyyMM keys from the month of the timestamp through the current month. The start
 * calendar keeps its day of month and time of day as months are added.
 */
fun getMonthsFromTimestampToNow(timestamp: Long): List<String> {
    val sdf = SimpleDateFormat("yyyyMM", Locale.getDefault())
    val startCalendar = Calendar.getInstance().apply { this.timeInMillis = timestamp }
    val startMonth = startCalendar.get(Calendar.MONTH)
    val endCalendar = Calendar.getInstance()
    val monthList = mutableListOf<String>()

    // The month check keeps the current month even when the start's day or time falls later in the
    // month than now. For example, with a start on day 20 and today on day 10, the start is
    // already after now on reaching this month, yet the month still matches and is added.
    while (startCalendar.before(endCalendar) || startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)) {
        val monthKey = sdf.format(startCalendar.time)
        monthList.add(monthKey)
        // 跳到下个月
        startCalendar.add(Calendar.MONTH, 1)
    }

    return monthList
}
@Throws(ParseException::class)
fun getMonthStartAndEndTimestamp(yearMonth: String): Pair<Long, Long> {
    val formatter = SimpleDateFormat("yyyyMM", Locale.getDefault())
    val calendar = Calendar.getInstance()
    // 设置yearMonth的值
    calendar.time = formatter.parse(yearMonth) ?: Date()
    // 获取月份的最小值（第一天）的时间戳
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    val startTimestamp = calendar.timeInMillis
    // 获取月份的最大值（最后一天）的时间戳
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    calendar.set(Calendar.MILLISECOND, 999)
    val endTimestamp = calendar.timeInMillis

    return Pair(startTimestamp, endTimestamp)
}
fun formatDate(date: Long, format: String): String {
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    return formatter.format(date)
}
// 日期转时间戳
fun convertToTimestamp(dateTime: String): Long {
    // withZone(UTC) supplies a zone only when the string carries no offset. A string ending in Z
    // or an explicit offset uses its own.
    return Instant
        .from(
            DateTimeFormatter.ISO_DATE_TIME
                .withZone(ZoneOffset.UTC)
                .parse(dateTime)
        )
        .toEpochMilli()
}
// 时间戳转ISO 8601格式
fun convertTimestampToIso8601(timestamp: Long): String {
    // Reads the argument as epoch seconds, not milliseconds. ISO_INSTANT prints UTC with a Z
    // suffix.
    val instant = Instant.ofEpochSecond(timestamp)
    val iso8601Formatter = DateTimeFormatter.ISO_INSTANT
    return iso8601Formatter.withZone(ZoneOffset.UTC).format(instant)
}


/**
 * Prints a sample month list and an ISO parse and format round trip.
 */
fun main() {

    val list = getMonthsFromTimestampToNow(1702411190320)
    // 示例，输出从指定时间戳到当前时间的月份列表
    println(list)
    longToDateStr(System.currentTimeMillis(),"yyyyMM")
    val timestamp = convertToTimestamp("2024-09-22T00:27:04Z")
    println("$timestamp   ${convertTimestampToIso8601(timestamp)}")
}

// The call forms in which callers use the functions above.
@JvmName("arrayEachOf") fun arrayEach(count: Int): Array<String> = count.arrayEach()

// The extension forms in which callers use these.
@JvmName("secondToTimeOf") fun Long.secondToTime(): String = secondToTime(this)
@JvmName("minuteToTimeHHmmOf") fun Int.minuteToTimeHHmm(): String = minuteToTimeHHmm(this)
@JvmName("secondToTimeHHmmOf") fun Long.secondToTimeHHmm(): String = secondToTimeHHmm(this)
@JvmName("getHourFromTimestampOf") fun Long.getHourFromTimestamp(): Float = getHourFromTimestamp(this)
@JvmName("formatDateOf") fun Long.formatDate(format: String): String = formatDate(this, format)
