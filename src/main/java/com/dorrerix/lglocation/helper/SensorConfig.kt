/*
 * Mutable defaults for motion-detection thresholds, trigger rates, timing intervals and history
 * size.
 */
package com.dorrerix.lglocation.helper

/**
 * Intervals are written as seconds times 1000, e.g. 180 * 1000 gives 180000.
 */
data class SensorConfig(
    var accThreshold: Float = 0.5f,
    var gyroThreshold: Float = 0.2f,
    var activeThreshold: Float = 0.1f,
    var noOftenWifiTriggerRate: Float = 0.2f,
    var oftenWifiTriggerRate: Float = 0.5f,
    var needRecordTriggerRate: Float = 0.5f,
    var moveTimeInterval: Long = 180 * 1000,
    var checkInterval: Long = 5 * 1000,
    var delayTime: Long = 1000,
    var checkRecordTimeInterval: Long = 20 * 1000,
    var recordPointTimeInterval: Long = 3 * 60 * 1000,
    var historyMaxSize: Int = 30,
)
