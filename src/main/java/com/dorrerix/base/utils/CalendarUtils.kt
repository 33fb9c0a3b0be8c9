/*
 * Calendar helpers that format a month label and move a Calendar in place to nearby days or
 * months.
 */
package com.dorrerix.base.utils

import java.util.Calendar

fun calendarToMonth(calendar: Calendar):String{
    // MONTH is zero-based, so one is added and padded to two digits: index 2 becomes "03", index
    // 10 becomes "11".
    return "${calendar.get(Calendar.YEAR)}年${if ((calendar.get(Calendar.MONTH) +1)<10) {
        "0" + (calendar.get(Calendar.MONTH) +1)
    } else {
        (calendar.get(Calendar.MONTH) +1).toString()
    }}月"
}

fun Calendar.firstDayOfMonth() {
    this.set(Calendar.DATE, 1)
}

fun Calendar.firstDayOfWeek() {
    // Sunday maps to 7 so weeks start on Monday: Wednesday gives 3 and moves back 2 days, Sunday
    // moves back 6.
    val i = this.get(Calendar.DAY_OF_WEEK) - 1
    val j = if (i == 0) 7 else i
    this.add(Calendar.DATE, -j + 1)
}

fun Calendar.addOnDay() {
    this.add(Calendar.DAY_OF_MONTH, 1)
}

fun Calendar.addOnMonth(){
    this.add(Calendar.MONTH,1)
}

fun Calendar.subOnMonth(){
    this.add(Calendar.MONTH,-1)
}

fun Calendar.getMonthChinese(): String {
    return when(this.get(Calendar.MONTH)+1){
        1 -> "一月"
        2 -> "二月"
        3 -> "三月"
        4 -> "四月"
        5 -> "五月"
        6 -> "六月"
        7 -> "七月"
        8 -> "八月"
        9 -> "九月"
        10 -> "十月"
        11 -> "十一月"
        12 -> "十二月"
        else ->  ""
    }
}
