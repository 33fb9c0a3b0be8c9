/*
 * Provides two styled Chinese prompt texts for location-permission requests, plus helpers that
 * report whether a given package, including two fixed map apps, is installed.
 */
package com.calraro.extension

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.scale

/**
 * Both prompt strings are bold, scaled by 1.1 and show the setting's name in red. They are built
 * once, when the top-level properties initialize.
 */
val locationPermissionString = buildSpannedString {
    bold {
        scale(1.1f) {
            append("请将位置权限设置为")
            color(Color.RED) {
                append("\"始终允许\"")
            }
            append(",否则你将无法和好友持续分享位置。")
        }
    }
}

val preciseLocationPermissionString = buildSpannedString {
    bold {
        scale(1.1f) {
            append("请打开")
            color(Color.RED) {
                append("\"精确位置\"")
            }
            append("权限，否则将无法记录您的准确位置。")
        }
    }
}

fun Context.isInstalled(packageName: String): Boolean {
    try {
        // Android 13 added the PackageInfoFlags overload of getPackageInfo, so the call branches
        // on the API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.packageManager?.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        else this.packageManager?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        // Reaching this line means the lookup threw nothing. A package that is not installed makes
        // getPackageInfo throw NameNotFoundException, which is caught below.
        return true
    } catch (e: Exception) {
        return false
    }
}

fun Context.isBDMapInstalled() = isInstalled("com.baidu.BaiduMap")

fun Context.isAMapInstalled() = isInstalled("com.autonavi.minimap")
