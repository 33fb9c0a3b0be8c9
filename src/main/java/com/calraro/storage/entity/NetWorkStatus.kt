/*
 * Maps stored integer codes to network states, with a lookup that falls back to NONE.
 */
package com.calraro.storage.entity

enum class NetWorkStatus(val value:Int) {
    NONE(0),
    CELL(1),
    WIFI(2);

    companion object {
        /**
         * Codes that match no constant, such as 5 or -1, yield NONE rather than throwing.
         */
        fun getNetWorkStatus(value: Int): NetWorkStatus {
            return when (value) {
                WIFI.value -> {
                    return WIFI
                }
                CELL.value -> {
                    return CELL
                }
                else -> NONE
            }
        }
    }
}
