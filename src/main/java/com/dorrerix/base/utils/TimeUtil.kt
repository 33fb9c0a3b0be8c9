/*
 * Formats second counts as clock strings and exposes a Long date formatter. secToTime gives mm:ss
 * under an hour and hh:mm:ss from an hour upward, capped at 99:59:59.
 */
package com.dorrerix.base.utils

import com.calraro.extension.toDateStr as calraroToDateStr

object TimeUtil {

    /**
     * 第三秒   00:03
     * 第50秒   00:50
     * 第3min   03:00
     * 第23min  23:00
     * 第1H     01:00:00
     * 第1H3min 01:03:00
     * 第1H50min 01:50:00
     * 第1H23min 01:23:00
     * 第2H      02:00:00
     * .
     * .
     * .
     * 第99H        99:00:00
     * 第100H       99:59:59
     * 第123H       99:59:59
     */
    fun secToTime(time: Int): String {
        var timeStr: String? = null
        var hour = 0
        var minute = 0
        var second = 0
        if (time <= 0) return "00:00"
        else {
            // Trace for 3725 s: minute is 62, so the hour branch runs. hour is 1, minute is 2 and
            // second is 3725-3600-120=5, giving "01:02:05".
            minute = time / 60
            if (minute < 60) {
                second = time % 60
                timeStr = unitFormat(minute) + ":" + unitFormat(second)
            } else {
                hour = minute / 60
                // hour above 99 means 360000 s (100 h) or more, which returns the cap. 359999 s
                // still formats to 99:59:59 by itself.
                if (hour > 99) return "99:59:59"
                minute = minute % 60
                second = time - hour * 3600 - minute * 60
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
            }
        }
        return timeStr
    }

    private fun unitFormat(i: Int): String {
        var retStr: String? = null
        // Values 0 to 9 get a leading zero. The inputs are never negative because secToTime
        // returns early when time <= 0.
        retStr = if (i in 0..9) "0$i" else "" + i
        return retStr
    }

}

/**
 * The form callers import from this package; the formatting is com.calraro.extension's.
 */
infix fun Long.toDateStr(format: String): String = calraroToDateStr(format)
