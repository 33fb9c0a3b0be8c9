package com.dorrerix.footprint.util

import android.app.ActivityManager
import android.content.Context
import com.dorrerix.base.entity.AppPackageEnum
import com.dorrerix.lglocation.util.launchCoroutine as launchCoroutineIn
import com.dorrerix.sdk.common.utils.jumpApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

// The app reads these two from com.dorrerix.lglocation.util under this package's name.
typealias SystemUtil = com.dorrerix.lglocation.util.SystemUtil

fun Context.launchCoroutine(
    coroutineContext: CoroutineContext = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job = launchCoroutineIn(this, coroutineContext, block)

/**
 * Whether an activity of this class is at the top or the base of one of the app's tasks.
 */
fun Context.isActivityRunning(activityClass: Class<*>): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.appTasks.any {
        it.taskInfo.topActivity?.className == activityClass.name || it.taskInfo.baseActivity?.className == activityClass.name
    }
}

/**
 * 打开寻友神器（时刻守护），未安装时去应用商店
 */
fun Context.openSKSH() {
    jumpApp(AppPackageEnum.findyou.packageName)
}
