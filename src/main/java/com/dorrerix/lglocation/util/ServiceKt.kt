package com.dorrerix.lglocation.util

import android.app.ActivityManager
import android.content.Context

/**
 * Whether the service with this class name runs in this app now.
 */
@Suppress("DEPRECATION")
fun isServiceON(context: Context, className: String): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.getRunningServices(Int.MAX_VALUE).orEmpty().any {
        it.service.className == className && it.service.packageName == context.packageName
    }
}
