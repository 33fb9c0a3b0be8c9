/*
 * Lists three map display modes with integer codes.
 */
package com.calraro.map

enum class MapMode(val value: Int) {
    Normal(0),
    SateLLite(1),
    Empty(2);

    companion object {
        /**
         * Falls back to Normal for any unknown code, so parse(5) gives Normal.
         */
        fun parse(value: Int) = values().firstOrNull { value == it.value } ?: Normal
    }
}
