/*
 * Constants shared by location tracking: a notification id, per-activity location intervals,
 * general and sports intervals, a duration, an HTTP timeout and two map zoom levels.
 */
package com.dorrerix.footprint.util

object LocationConstants {
    const val BACKGROUND_LOCATION_NOTIFICATION_ID = 1

    /**
     * Car, subway, airplane and ship use 3000. All other activity intervals use 2000.
     */
    const val ACTIVITY_LOCATION_INTERVAL_RUN = 2000L
    const val ACTIVITY_LOCATION_INTERVAL_WALK = 2000L
    const val ACTIVITY_LOCATION_INTERVAL_BIKE = 2000L
    const val ACTIVITY_LOCATION_INTERVAL_SKI = 2000L
    const val ACTIVITY_LOCATION_INTERVAL_TRAIN = 2000L
    const val ACTIVITY_LOCATION_INTERVAL_CAR = 3000L
    const val ACTIVITY_LOCATION_INTERVAL_ELECTRIC = 2000L
    const val ACTIVITY_LOCATION_INTERVAL_MOTO = 2000L
    const val ACTIVITY_LOCATION_INTERVAL_SUBWAY = 3000L
    const val ACTIVITY_LOCATION_INTERVAL_AIRPLANE = 3000L
    const val ACTIVITY_LOCATION_INTERVAL_SHIP = 3000L
    /**
     * The general interval of 4000 is larger than any activity value, and the sports interval of
     * 1000 is the smallest.
     */
    const val LOCATION_INTERVAL = 4000L
    const val SPORTS_LOCATION_INTERVAL = 1000L
    const val LOCATION_DURATION = 300L
    const val LOCATION_HTTP_TIME_OUT = 30000L
    const val LOCATION_OTHER_LOCATION_ZOOM = 17f
    const val LOCATION_MY_LOCATION_ZOOM = 15f
}
