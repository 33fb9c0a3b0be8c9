/*
 * Holds a single shared string constant for use across the app.
 */
package com.dorrerix.footprint.util

object DatabaseConstants {
    const val TODAY_TIME = "today_time"
}
