package com.dorrerix.lglocation.global

/**
 * Pi truncated to 14 decimal places, slightly less precise than kotlin.math.PI.
 */
const val P = 3.14159265358979

/**
 * Earth's equatorial radius in metres, the WGS-84 semi-major axis.
 */
const val EARTHRADIUS = 6378137.0


// 定位请求的最小时间间隔
const val MIN_DELAY_TIME = 5000L

// 定位请求的默认间隔
const val DEFAULT_STATIC_DELAY_TIME = 15000L

// 定位请求的默认最大定位间隔
const val MAX_DELAY_TIME = 1 * 60 * 1000L

// 长时间不动后的定位间隔时间
const val LONG_STATIC_DELAY_TIME = MAX_DELAY_TIME

// 定位请求失败的定位间隔倍增总结
const val DEFAULT_RETRY_DELAY_TIME = 5000L

// 定位请求失败的定位间隔时间最大值
const val MAX_RETRY_DELAY_TIME = 5 * 60 * 1000L

// 在无网络连接的情况下重试的最大时间间隔 30分钟
const val NOT_NETWORK_MAX_RETRY_DELAY_TIME = 30 * 60 * 1000L

// 检测处于静止状态的间隔
const val INTERVAL_STILL = 1 * 60 * 1000L

// 长时间过后处于静止状态的检测间隔
const val INTERVAL_LONG_STILL = 10 * 60 * 1000L

// 核实任务存活期限
const val REVIEWING_JOB_SHELF_LIFE = 10 * 60 * 1000L

// 检测位置的时间间隔
const val CHECK_INTERVAL = 1 * 60 * 1000L

// 定位间隔
const val LOCATION_INTERVAL = 2 * 1000L

// 可信等级: 非常可靠
const val TRUSTED_LEVEL_HIGH = 1

// 可信等级: 比较可靠
const val TRUSTED_LEVEL_NORMAL = 2

// 可信等级: 可靠程度低
const val TRUSTED_LEVEL_LOW = 3

// 可信等级: 完全不可靠
const val TRUSTED_LEVEL_BAD = 4

// 响应较好
const val GOOD_RESULT = 2

// 响应一般
const val BAD_RESULT = 5

// 近似相同
const val PERFECT_RESULT = 1

// 坐标偏差阈值
const val MISTAKE = 0.001

// 静止状态坐标偏差阈值
const val AC_MISTAKE = 0.00015

/**
 * Ten minutes in milliseconds, the same span as INTERVAL_LONG_STILL, but typed Int rather than
 * Long, so mixing the two needs a conversion.
 */
const val MAX_INTERVAL = 600000


//静止了10分钟后仍处于WIFI环境下的定位请求间隔
const val ON_STATIC_WIFI_DELAY_TIME = MAX_DELAY_TIME

//静止了10分钟后仍处于WIFI环境下的检测间隔
const val STATIC_WIFI_CHECK_PERIOD = INTERVAL_LONG_STILL

//有效的检测定位记录保存间隔 GPS失敗次數過多時無法正常判斷
const val  ERROR_LOCATION_SAVE_INTERVAL = 5 * 60 * 1000L
