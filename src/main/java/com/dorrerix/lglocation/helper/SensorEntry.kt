/*
 * Three mutable state flags, all false by default.
 */
package com.dorrerix.lglocation.helper

data class SensorEntry(
    var isWork: Boolean = false,
    var inMoveTime: Boolean = false,
    var needRecordPoint: Boolean = false
)
