/*
 * Extension helpers on Context, Fragment and Activity for launching activities, showing toasts
 * through ToastHandler, copying text and checking screen and package state. The launch helpers
 * build an explicit Intent for the reified class, let the caller's block configure it, and then
 * start it. Most of them retry with FLAG_ACTIVITY_NEW_TASK when the first attempt throws
 * AndroidRuntimeException.
 */
package com.dorrerix.base.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.AndroidRuntimeException
import android.view.Gravity
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT
import androidx.fragment.app.Fragment
import com.dorrerix.base.utils.toast.ToastHandler

inline fun <reified T : Any> Fragment.startActivity(noinline block: (Intent.() -> Unit) = {}) {
    val intent = Intent(requireContext(), T::class.java)
    intent.block()
    // The retry adds the flag to the same Intent, so the extras and flags set by block are kept.
    try {
        requireContext().startActivity(intent)
    } catch (e: AndroidRuntimeException) {
        // 当传递 Application Context 时，设置  Intent.FLAG_ACTIVITY_NEW_TASK 标志 或者在 Manifest文件修改 该 Activity 为 singleInstance 模式。
        requireContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

inline fun <reified T : Any> Context.startActivity(noinline block: (Intent.() -> Unit) = {}) {
    val intent = Intent(this, T::class.java)
    intent.block()
    try {
        this.startActivity(intent)
    } catch (e: AndroidRuntimeException) {
        // 当传递 Application Context 时，设置  Intent.FLAG_ACTIVITY_NEW_TASK 标志 或者在 Manifest文件修改 该 Activity 为 singleInstance 模式。
        this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * Works like the reified form but takes a prepared Intent, and on retry the caller's Intent itself
 * gains FLAG_ACTIVITY_NEW_TASK.
 */
fun Context.startActivitySafe(intent: Intent) {
    try {
        this.startActivity(intent)
    } catch (e: AndroidRuntimeException) {
        // 当传递 Application Context 时，设置  Intent.FLAG_ACTIVITY_NEW_TASK 标志 或者在 Manifest文件修改 该 Activity 为 singleInstance 模式。
        this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

inline fun <reified T : Any> Activity.startActivityForResult(
    requestCode: Int, noinline block: (Intent.() -> Unit) = {}
) {
    val intent = Intent(this, T::class.java)
    intent.block()
    // There is no retry here, so a failure to start propagates to the caller.
    startActivityForResult(intent, requestCode)
}

fun Context.toast(text: String) {
    ToastHandler.showToast(this, text, LENGTH_SHORT)
}

fun Context.longToast(text: String) {
    ToastHandler.showToast(this, text, LENGTH_LONG)
}

fun Context.centerToast(text: String, shortTime: Boolean = true) {
    // Gets a toast instance rather than calling showToast, so its gravity can be set before show.
    val toast = ToastHandler.getToastInstance(
        this,
        text,
        if (shortTime) LENGTH_SHORT else LENGTH_LONG
    )
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

fun Context.topToast(text: String, shortTime: Boolean = true) {
    val toast = ToastHandler.getToastInstance(
        this,
        text,
        if (shortTime) LENGTH_SHORT else LENGTH_LONG
    )
    toast.setGravity(Gravity.TOP, 0, 0)
    toast.show()
}

/**
 * Returns true once the clip is set, and any exception while reaching the clipboard gives false.
 */
fun Context.copyToClipboard(copyStr: String): Boolean {
    try {
        //获取剪贴板管理器：
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", copyStr)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        return true
    } catch (e: Exception) {
    }
    return false
}

fun Context.isPad(): Boolean {
    val screenLayout: Int = resources.configuration.screenLayout
    // Keeps only the size bits, so large and xlarge screens both count as a pad.
    val screenSize: Int = screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Context.isInstalled(packageName: String): Boolean {
    try {
        // getPackageInfo throws when the package is absent, and that exception is caught and
        // reported as false.
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        return true
    } catch (e: Exception) {
    }
    return false
}
