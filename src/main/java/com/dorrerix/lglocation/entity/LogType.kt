/*
 * Enumerates log types, each carrying a fixed integer value.
 */
package com.dorrerix.lglocation.entity

enum class LogType(val value: Int) {
    Normal(0), Monitor(4),
}
