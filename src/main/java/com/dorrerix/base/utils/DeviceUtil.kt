package com.dorrerix.base.utils

import android.content.Context
import android.os.Build
import java.io.File

object DeviceUtil {

    /**
     * Judged from the build fingerprint, model and hardware names that emulators report.
     */
    fun isEmulator(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
                Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
                Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
                Build.PRODUCT.contains("sdk")
    }

    /**
     * A device is taken as rooted when an su binary stands in one of the usual places.
     */
    fun isRoot(context: Context): Boolean {
        return listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/su")
            .any { File(it).exists() }
    }
}
