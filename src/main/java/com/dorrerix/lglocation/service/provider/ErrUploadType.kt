/*
 * Enumerates error kinds, each paired with a fixed integer code.
 */
package com.dorrerix.lglocation.service.provider

enum class ErrUploadType(val value: Int) {
    Delay(1),
    Memory(2),
    Permission(3),
    GoSetting(4)
}
