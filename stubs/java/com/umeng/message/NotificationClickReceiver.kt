// Stand-in for Umeng push (served version lacks these members): receives the tap on a pushed notification.
package com.umeng.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.umeng.message.entity.UMessage
import org.json.JSONObject

class NotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val raw = intent.getStringExtra(EXTRA_MESSAGE) ?: return
        PushAgent.getInstance(context).onNotificationClick(UMessage(JSONObject(raw)))
    }

    companion object {
        const val EXTRA_MESSAGE = "com.umeng.message.extra.MESSAGE"
    }
}
