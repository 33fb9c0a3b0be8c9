/*
 * Context extensions that open this app's system details page, the main system settings, or the
 * launcher home screen. Each one adds FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs
 * to start an activity. The @JvmName wrappers at the end give each one a plain function form that
 * takes the context as an argument.
 */
package com.dorrerix.footprint.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context.navigateToApplicationSetting() {

    startActivity(Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The "package" scheme URI selects this app's own details page.
        data = Uri.fromParts("package", packageName, null)
    })
}

fun Context.navigateToSystemSetting() {

    startActivity(Intent().apply {
        action = Settings.ACTION_SETTINGS
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    })

}

fun Context.navigateToHomeScreen() {
    // MAIN with CATEGORY_HOME opens the launcher, the same as pressing Home.
    val intent = Intent(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_HOME)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

// The call forms in which callers use the functions above.
@JvmName("navigateToApplicationSettingOf") fun navigateToApplicationSetting(context: Context) = context.navigateToApplicationSetting()
@JvmName("navigateToSystemSettingOf") fun navigateToSystemSetting(context: Context) = context.navigateToSystemSetting()
@JvmName("navigateToHomeScreenOf") fun navigateToHomeScreen(context: Context) = context.navigateToHomeScreen()
