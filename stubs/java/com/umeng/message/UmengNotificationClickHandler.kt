// Stand-in for Umeng push (served version lacks these members): what a tap on a pushed notification does.
package com.umeng.message

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {

    /** Acts on the message's after_open: go_custom, go_url, otherwise opens the app. */
    open fun handleMessage(context: Context?, msg: UMessage?) {
        if (context == null || msg == null) return
        when (msg.afterOpen) {
            "go_custom" -> dealWithCustomAction(context, msg)
            "go_url" -> openUrl(context, msg)
            else -> launchApp(context, msg)
        }
    }

    open fun dealWithCustomAction(context: Context?, msg: UMessage?) {
    }

    open fun openUrl(context: Context, msg: UMessage) {
        if (msg.url.isEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    open fun launchApp(context: Context, msg: UMessage) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
