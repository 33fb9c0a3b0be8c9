/*
 * Maps an integer activity code to display resources and text: normal and selected colours, white,
 * title-bar and avatar icons, statistics card backgrounds, a Chinese name, and a pace-or-speed
 * string pair. Each mapper is a pure when-expression with no shared state, so callers may use them
 * in any order. Unknown codes fall back to android.R.color.transparent, to 0 in getActivityIcon,
 * or to an empty name, so callers always get a value rather than an exception.
 */
package com.dorrerix.lglocation.util

import com.dorrerix.lglocation.R
import com.dorrerix.lglocation.view.model.SegmentInfo

// 活动类型：2 步行，3 跑步，4 骑行，5 乘车，6 飞机，7 移动

fun Int.toActivityColor() = when (this) {
        // These branches match SegmentInfo.ACTIVITY constants, while the icon and card mappers
        // below match raw integer literals, so the two groups change independently.
        SegmentInfo.ACTIVITY.WALK.activity -> R.color.walk
        SegmentInfo.ACTIVITY.RUN.activity -> R.color.run
        SegmentInfo.ACTIVITY.BIKE.activity -> R.color.bike
        SegmentInfo.ACTIVITY.CAR.activity -> R.color.car
        SegmentInfo.ACTIVITY.PLANE.activity -> R.color.plane
        SegmentInfo.ACTIVITY.MOVE.activity -> R.color.move
        else -> android.R.color.transparent
    }

/**
 * Uses the same keys as toActivityColor but returns the *_select colour variants.
 */
fun Int.toActivityColorSelect() = when (this) {
    SegmentInfo.ACTIVITY.WALK.activity -> R.color.walk_select
    SegmentInfo.ACTIVITY.RUN.activity -> R.color.run_select
    SegmentInfo.ACTIVITY.BIKE.activity -> R.color.bike_select
    SegmentInfo.ACTIVITY.CAR.activity -> R.color.car_select
    SegmentInfo.ACTIVITY.PLANE.activity -> R.color.plane_select
    SegmentInfo.ACTIVITY.MOVE.activity -> R.color.move_select
    else -> android.R.color.transparent
}

/**
 * 获得白色活动图标
 */
fun Int.toActivityWhiteIc() = when (this) {
    2 -> R.drawable.ic_walk_white
    3 -> R.drawable.ic_run_white
    4 -> R.drawable.ic_bike_white
    5 -> R.drawable.ic_car_white
    6 -> R.drawable.ic_plane_white
    7 -> R.drawable.ic_move_white
    else -> android.R.color.transparent
}

fun Int.toActivityTitleBarIc() = when (this) {
    2 -> R.drawable.titlebar_ic_walk
    3 -> R.drawable.titlebar_ic_run
    4 -> R.drawable.titlebar_ic_bike
    5 -> R.drawable.titlebar_ic_car
    6 -> R.drawable.titlebar_ic_plane
    7 -> R.drawable.titlebar_ic_move
    else -> android.R.color.transparent
}

/**
 * This mapper has no branch for 7, so that code gets the transparent fallback here even though the
 * other icon mappers handle it.
 */
fun Int.toActivityStatisticCardBg() = when (this) {
    2 -> R.drawable.statistics_card_walk
    3 -> R.drawable.statistics_card_run
    4 -> R.drawable.statistics_card_bike
    5 -> R.drawable.statistics_card_car
    6 -> R.drawable.statistics_card_plane
    else -> android.R.color.transparent
}

/**
 * @return Pair<String, String> -> first: speed or pace, second: "速度" or "分/公里"
 */
fun Int.getSpeedStr(speed: Int, pace: Int): Pair<String, String> {
    // Receivers below 4 produce a pace pair and all others a "km/h" speed pair; for example, pace
    // 45 takes the branch below and gives "00’45’’".
    return if (this < 4) {
        val paceStr = if (pace < 60) {
            "00’${pace}’’"
        } else {
            // Example: pace 125 gives minute 2 and second 5, formatted as "02’5’’"; minutes are
            // zero-padded to two digits but seconds are not.
            val minute = pace / 60
            val second = pace % 60
            val minuteStr = if (minute < 10) {
                "0$minute"
            } else {
                "$minute"
            }
            "$minuteStr’$second’’"
        }
        Pair(paceStr, "分/公里")
    } else {
        Pair("${speed}km/h", "速度")
    }
}

/**
 * Unlike the other icon mappers, this one returns 0 rather than the transparent colour for unknown
 * codes.
 */
fun Int.getActivityIcon() = when(this) {
    2 -> R.drawable.icon_avatar_activity_walk
    3 -> R.drawable.icon_avatar_activity_run
    4 -> R.drawable.icon_avatar_activity_bike
    5 -> R.drawable.icon_avatar_activity_car
    6 -> R.drawable.icon_avatar_activity_plane
    7 -> R.drawable.icon_avatar_activity_move
    else -> 0
}

fun Int.toActivityName() = when (this) {
    SegmentInfo.ACTIVITY.WALK.activity -> "步行"
    SegmentInfo.ACTIVITY.RUN.activity -> "跑步"
    SegmentInfo.ACTIVITY.BIKE.activity -> "骑行"
    SegmentInfo.ACTIVITY.CAR.activity -> "乘车"
    SegmentInfo.ACTIVITY.PLANE.activity -> "飞机"
    SegmentInfo.ACTIVITY.MOVE.activity -> "移动"
    else -> ""
}
