/*
 * Maps stored integer codes to track point types.
 */
package com.calraro.storage.entity

// 0:静止点，1：移动点，2：中断点，3：静止且中断点
enum class TrackType(val value: Int) {
    Static(0),
    Activity(1),
    Broken(2),
    StaticAndBroken(3);

    companion object {
        fun formatValue(value: Int): TrackType {
            // Any unmatched code, such as 7, resolves to Activity rather than failing.
            return values().firstOrNull { it.value == value }?: Activity
        }
    }
}
