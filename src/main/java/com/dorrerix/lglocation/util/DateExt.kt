/*
 * Extension functions that turn millisecond epoch timestamps into Chinese display strings:
 * relative ages measured against System.currentTimeMillis(), fixed SimpleDateFormat patterns in
 * the default time zone, and labels built from calendar midnights. The relative formatters fall
 * back to the fixed-pattern ones for older times, e.g. toLocationTime uses toHHmmTime past an hour
 * and toLocationTabTime uses toMMddTime before yesterday. Each call creates its own
 * SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.dorrerix.lglocation.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar

//获取多久离线时间
fun Long.toOfflineTime(): String {
    // Elapsed whole seconds; integer division truncates at each step, so 3599 s prints 59分钟前 and
    // 90000 s prints 1天前.
    val time = (System.currentTimeMillis() - this) / 1000
    return when {
        time < 3600 -> {
            "${time / 60}分钟前"
        }
        time < 86400 -> {
            "${time / 3600}小时前"
        }
        else -> {
            "${time / 86400}天前"
        }
    }
}

// 获取定位时间
fun Long.toLocationTime(): String {
    val time = (System.currentTimeMillis() - this) / 1000
    return when {
        // Under a minute shows 刚刚; from one hour on, only the clock time is shown, so the string
        // carries no date.
        time < 60 -> {
            "刚刚"
        }
        time < 3600 -> {
            "${time / 60}分钟前"
        }
        else -> {
            this.toHHmmTime()
        }
    }
}

//获取时间 2022.01.01
fun Long.toYYMMDDTime(): String {
    return SimpleDateFormat("yyyy.MM.dd").format(this)
}

//获取时间 06:01
fun Long.toHHmmTime(): String {
    return SimpleDateFormat("HH:mm").format(this)
}

// 获取时间 06:01:01
fun Long.toHHmmssTime(): String {
    return SimpleDateFormat("HH:mm:ss").format(this)
}

// 获取时间 06-21 06:01:01
fun Long.toMMddHHmmssTime(): String {
    return SimpleDateFormat("MM-dd HH:mm:ss").format(this)
}

//获取时间 06月21日
fun Long.toMMddTime(): String {
    return SimpleDateFormat("MM月dd日").format(this)
}


//获取时间 6月21日
fun Long.toMdTime(): String {
    return SimpleDateFormat("M月d日").format(this)
}

//消息格式时间
fun Long.toMessageTime(): String {
    return SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(this)
}

//获取时间 2022年06月21日
fun Long.toDayTime(): String {
    return SimpleDateFormat("yyyy年MM月dd日").format(this)
}

//获取位置页面tab时间展示
fun Long.toLocationTabTime(): String {
    // Today's midnight from the current calendar; milliseconds are not reset here, so dividing by
    // 1000 drops them and todayTime is in whole seconds.
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    val todayTime = calendar.getTimeInMillis() / 1000

    return when {
        this >= todayTime * 1000 -> "今天"
        // Yesterday starts 86400 s before today's midnight; anything earlier shows the MM月dd日
        // date.
        this >= (todayTime - 24 * 60 * 60) * 1000 -> "昨天"
        else -> {
            this.toMMddTime()
        }
    }
}

//获取位置页面最后位置时间展示
@SuppressLint("DefaultLocale")
fun Long.toLocationLastTime(): String {
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    val todayTime = calendar.getTimeInMillis() / 1000

    // The timestamp is moved to its own midnight the same way, so day counts calendar days rather
    // than 24-hour spans: last seen yesterday at 23:59 gives 1天前活跃 even at 00:01 today.
    val lastCalendar = Calendar.getInstance()
    lastCalendar.timeInMillis = this
    lastCalendar[Calendar.HOUR_OF_DAY] = 0
    lastCalendar[Calendar.MINUTE] = 0
    lastCalendar[Calendar.SECOND] = 0
    val lastTime = lastCalendar.getTimeInMillis() / 1000

    var day = (todayTime - lastTime).toInt() / (60 * 60 * 24)
    if(day > 30){
        day = 30
    }

    return "${day}天前活跃"
}

//获取好友位置更新时间展示
@SuppressLint("DefaultLocale")
fun Long.toFriendLocationTime(): String {
    // Unlike toLocationLastTime, this counts 24-hour spans from now, so 90000 s gives 1天前有新位置 and
    // anything past 30 days is capped at 30.
    val time = ((System.currentTimeMillis() - this).toFloat() / 1000).toInt()
    return when {
        time < 60 -> {
            "刚刚有新位置"
        }
        time < 3600 -> {
            "${time / 60}分钟前有新位置"
        }
        time < 86400 -> {
            "${time / 3600}小时前有新位置"
        }
        else -> {
            var day = time / (60 * 60 * 24)
            if(day > 30){
                day = 30
            }
            "${day}天前有新位置"
        }
    }
}

//超过30天
@SuppressLint("DefaultLocale")
fun Long.isMoreThan30(): Boolean {
    val time = ((System.currentTimeMillis() - this).toFloat() / 1000).toInt()
    // Whole days truncated, so this is true only from 31 full days on; 30.9 days still gives
    // false.
    val day = time / (60 * 60 * 24)
    if (day > 30) {
        return true
    }
    return false
}

//获取今天零点时间戳（毫秒，精确到秒）
fun getTodayTime(): Long {
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    // The calendar keeps the current milliseconds; dividing by 1000 and multiplying back clears
    // them, giving midnight exact to the second.
    val startTime = calendar.getTimeInMillis() / 1000 * 1000
    return startTime
}

//是否是今天
fun Long.isToday(): Boolean {
    // The same-day decision is left entirely to DateUtils.isSameDay against the current time.
    return DateUtils.isSameDay(this, System.currentTimeMillis())
}

//是不是不是今天
fun Long.isNotToday(): Boolean {
    return !isToday()
}

//计算分享定位剩余时间
fun Long.toShareEndTime(): String {
    // Remaining seconds until this end time; the value goes negative once the end has passed and
    // is passed on to DateUtils.secToTime as is.
    val time = ((this - System.currentTimeMillis()) / 1000).toInt()
    return DateUtils.secToTime(time)
}
