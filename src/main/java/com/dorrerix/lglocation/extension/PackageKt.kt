/*
 * Checks through the package manager whether given apps are installed, and builds two styled
 * permission prompts. The spanned strings are top-level values, built once and shared.
 */
package com.dorrerix.lglocation.extension

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans

fun Context.isInstalled(packageName: String): Boolean {
    return try {
        // API 33 and later need the PackageInfoFlags overload; older versions take the int flag
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager?.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            packageManager?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        }
        // Reaching here means the lookup did not throw; a missing package throws and gives false.
        true
    } catch (e: Exception) {
        false
    }
}

val Context.isBDMapInstalled: Boolean get() = isInstalled("com.baidu.BaiduMap")

val Context.isAMapInstalled: Boolean get() = isInstalled("com.autonavi.minimap")


/**
 * Nested spans make the whole text bold and 1.1 times larger, with the quoted phrase also red.
 */
val locationPermissionString = buildSpannedString {
    inSpans(
        StyleSpan(Typeface.BOLD)
    ) {
        inSpans(
            RelativeSizeSpan(1.1f)
        ) {
            append("请将位置权限设置为")
            color(Color.RED) {
                append("\"始终允许\"")
            }
            append(",否则你将无法和好友持续分享位置。")
        }
    }
}

/**
 * Uses the same span nesting as locationPermissionString, with a different red phrase.
 */
val preciseLocationPermissionString = buildSpannedString {
    inSpans(
        StyleSpan(Typeface.BOLD)
    ) {
        inSpans(
            RelativeSizeSpan(1.1f)
        ) {
            append("请打开")
            color(Color.RED) {
                append("\"精确位置\"")
            }
            append("权限，否则将无法记录您的准确位置。")
        }
    }
}
