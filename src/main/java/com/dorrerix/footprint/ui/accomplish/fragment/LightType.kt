/*
 * Two progress types, each carrying an Int code that formatValue maps back to a constant.
 */
package com.dorrerix.footprint.ui.accomplish.fragment

/**
 * 目的地点亮进度类型
 */
enum class LightType(val type: Int) {
    China(0),
    World(1),
    ;

    companion object {
        /**
         * Codes other than 0 and 1, such as 5 or -1, fall back to China instead of throwing.
         */
        fun formatValue(value: Int): LightType {
            return when(value) {
                0 -> {
                    LightType.China
                }
                1 -> {
                    LightType.World
                }
                else -> {
                    LightType.China
                }
            }
        }
    }
}
