/*
 * Shared settings for the location providers: request intervals in milliseconds, stillness and
 * speed tuning values, trust-level codes and numeric constants for coordinate math.
 */
package com.calraro.location.util

const val FOREGROUND_INTERVAL = 2000L
const val BACKGROUND_INTERVAL = 1000L
const val HUAWEI_INTERVAL = 2000L
const val CHECKMODE_INTERVAL = 10000L
const val INTERVAL_IMMEDIATELY: Long = -1

const val MAX_INTERVAL = 10 * 60 * 1000

const val INTERVAL_STILL: Long = 15000
const val INTERVAL_LONG_STILL: Long = 60000
const val SPEED_INTERVAL_FACTOR: Float = 0.9F
const val MAX_HEIGHT_ACCURACY_TIMES: Int = 5

const val TRUSTED_LEVEL_HIGH = 1
const val TRUSTED_LEVEL_NORMAL = 2
const val TRUSTED_LEVEL_LOW = 3
const val TRUSTED_LEVEL_BAD = 4
/**
 * HuaweiLocationProvider passes these as trustedLevel: GPS fixes get 1, fused fixes 5, others 2.
 */
const val PERFECT_RESULT = 1
const val GOOD_RESULT = 2
const val BAD_RESULT = 5
const val P = 3.14159265358979
const val MISTAKE = 0.001
const val TIME_OUT = 5000L
const val EARTHRADIUS = 6378137.0
