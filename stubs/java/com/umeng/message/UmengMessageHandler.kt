// Stand-in for Umeng push (served version lacks these members): what happens to a message that arrives.
package com.umeng.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.umeng.message.entity.UMessage

open class UmengMessageHandler {

    /** A "notification" message is shown as a notification; any other is a custom message. */
    open fun handleMessage(context: Context?, msg: UMessage?) {
        // Nothing here reports a message's arrival back to Umeng, whose SDK records arrivals for
        // its push statistics.
        if (context == null || msg == null) return
        if (msg.displayType == "notification") {
            dealWithNotificationMessage(context, msg)
        } else {
            dealWithCustomMessage(context, msg)
        }
    }

    /** Shows the message; tapping it hands it to PushAgent's notificationClickHandler. */
    open fun dealWithNotificationMessage(context: Context, msg: UMessage) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val click = Intent(context, NotificationClickReceiver::class.java)
            .putExtra(NotificationClickReceiver.EXTRA_MESSAGE, msg.raw.toString())
        val id = msg.msgId.hashCode()
        val pending = PendingIntent.getBroadcast(
            context, id, click, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(msg.title)
            .setContentText(msg.text)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        manager.notify(id, notification)
    }

    open fun dealWithCustomMessage(context: Context, msg: UMessage) {
    }

    private companion object {
        const val CHANNEL_ID = "umeng_push"
    }
}
