/*
 * Converts between epoch milliseconds and "yyyy-MM-dd HH:mm:ss" strings, tests whether two
 * instants fall on the same calendar day, and formats second counts as zero-padded clock text.
 * Date methods use the device's default time zone and locale. Each call builds its own formatter
 * or calendars, so no state is shared.
 */
package com.dorrerix.lglocation.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 时间戳转换成字符串
     */
    public static String getTime(long milSecond) {
        // A new SimpleDateFormat per call avoids sharing an instance across threads. Output is in
        // the default zone: for example, 0 gives "1970-01-01 00:00:00" only when that zone is UTC.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(milSecond));
    }

    /**
     * 判断是否是同一天
     * @param nowTime
     * @param otherTime
     */
    public static boolean isSameDay(long nowTime, long otherTime) {
        // Fields are read in the default zone, so two instants one millisecond apart on either
        // side of local midnight give false.
        Calendar nowCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowTime);
        otherCalendar.setTimeInMillis(otherTime);
        return (nowCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) &&
                nowCalendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH) &&
                nowCalendar.get(Calendar.DAY_OF_MONTH) == otherCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 字符串转时间戳
     */
    public static long getLong(String time){
        // Null returns 0, the same as unparseable text, so callers cannot tell either case apart
        // from the epoch itself.
        if (time == null){
            return 0;
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long l = 0;
        try {
            // The default formatter is lenient and parses from the start of the text. For example,
            // month 13 rolls over into the next year, and trailing characters are ignored.
            l = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }


    /**
     * 秒转时分秒（XX:XX:XX）
     * @param second 总秒数
     * @return 时分秒（XX:XX:XX）
     */
    public static String secToTime(int second) {
        String timeStr;
        int hour;
        int minute;
        int sec;
        // Zero or negative input gives "00:00".
        if (second <=0){
            return "00:00";
        }else {
            // Under one hour, only minutes and seconds are shown: 125 gives minute 2 and sec 5, so
            // "02:05".
            minute = second / 60;
            if (minute < 60) {
                sec = second % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(sec);
            } else {
                // From 3600 seconds on, three fields are shown: 3725 gives minute 62, then hour 1,
                // minute 2 and sec 5, so "01:02:05".
                hour = minute / 60;
                // Caps output at 99 hours: 360000 seconds gives hour 100, so the fixed "99:59:59"
                // is returned.
                if (hour > 99){
                    return "99:59:59";
                }
                minute = minute % 60;
                sec = second - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" +unitFormat(minute) + ":" + unitFormat(sec);
            }
        }
        return timeStr;
    }

    /**
     * 时分秒 的个位补0
     * @param i
     */
    public static String unitFormat(int i){
        String retStr = null;
        // Pads only 0 to 9: 7 becomes "07". Values of 10 and up, and negative values, are left as
        // they are: 42 gives "42" and -3 gives "-3".
        if (i >= 0 && i < 10){
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
