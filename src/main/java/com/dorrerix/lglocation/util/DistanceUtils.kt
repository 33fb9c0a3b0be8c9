/*
 * Formats a length in meters as a short label: below 1000 as truncated whole meters with m,
 * otherwise kilometers to one decimal with km; Int and Long convert to Double first.
 */
package com.dorrerix.lglocation.util

/**
 * 米转距离
 */
fun Float.toDistance(): String {
    return if(this < 1000){
        "${this.toInt()}m"
    }else{
        val distance = String.format("%.1f", this / 1000)
        "${distance}km"
    }
}

/**
 * 米转距离
 */
fun Double.toDistance(): String {
    return if(this < 1000){
        "${this.toInt()}m"
    }else{
        // Examples: 999.9 gives 999m through toInt truncation; 2345 gives 2.3km.
        val distance = String.format("%.1f", this / 1000)
        "${distance}km"
    }
}

/**
 * 米转距离
 */
fun Int.toDistance(): String {
    return this.toDouble().toDistance()
}

/**
 * 米转距离
 */
fun Long.toDistance(): String {
    return this.toDouble().toDistance()
}
