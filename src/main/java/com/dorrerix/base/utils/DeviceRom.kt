/*
 * Lists the ROM brands a device can be tagged with, plus UNKNOWN.
 */
package com.dorrerix.base.utils

enum class DeviceRom {
    HUAWEI, XIAOMI, HONOR, VIVO, OPPO, ONEPLUS, UNKNOWN
}
