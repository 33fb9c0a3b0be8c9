/*
 * Callbacks that UmengManager uses to hand the push device token and wrapped messages to the app.
 */
package com.dorrerix.umeng

import android.content.Context

interface UmengPushListener {
    fun registerSuccess(deviceToken: String)
    fun dealWithCustomAction(context: Context?, msg: UMessage?)
    fun dealWithNotificationMessage(context: Context, msg: UMessage)
    fun handleMessage(context: Context?, msg: UMessage?)
}
