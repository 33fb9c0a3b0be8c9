/*
 * Identifies the device maker by comparing Build.MANUFACTURER case-insensitively with fixed names,
 * and maps the match to a DeviceRom value. Each check is an exact match against a different name,
 * so at most one can be true and the branch order in getDeviceRom does not change the result.
 */
package com.dorrerix.base.utils

import android.os.Build
import timber.log.Timber

object RomUtil {

    fun isHonor(): Boolean {
        return Build.MANUFACTURER.equals("HONOR", ignoreCase = true)
    }

    fun isXiaomi(): Boolean {
        return Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
    }

    fun isOppo(): Boolean {
        return Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
    }

    fun isOnePlus(): Boolean {
        return Build.MANUFACTURER.equals("OnePlus", ignoreCase = true)
    }

    fun isVivo(): Boolean {
        return Build.MANUFACTURER.equals("vivo", ignoreCase = true)
    }

    fun isHuawei(): Boolean {
        return Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)
    }


    fun getDeviceRom(): DeviceRom {
        return if (isHuawei()) {
            DeviceRom.HUAWEI
        } else if (isXiaomi()) {
            DeviceRom.XIAOMI
        } else if (isHonor()) {
            DeviceRom.HONOR
        } else if (isVivo()) {
            DeviceRom.VIVO
        } else if (isOppo()) {
            DeviceRom.OPPO
        } else if (isOnePlus()) {
            DeviceRom.ONEPLUS
        } else {
            // Any other maker lands here, including a longer spelling that merely contains one of
            // the names, and it is logged as an error on each call.
            Timber.e("未知机型：${Build.MANUFACTURER}")
            DeviceRom.UNKNOWN
        }
    }

}
