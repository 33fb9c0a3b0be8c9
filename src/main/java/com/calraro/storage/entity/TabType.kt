/*
 * Maps tab kinds to integer codes, and formatValue maps any unknown code to Normal.
 */
package com.calraro.storage.entity

enum class TabType(val value: Int) {
    Sports(0), End(1), Normal(2), Overview(3);

    companion object {
        fun formatValue(value: Int) =
            values().find { it.value == value }.run { this ?: Normal }
    }
}
