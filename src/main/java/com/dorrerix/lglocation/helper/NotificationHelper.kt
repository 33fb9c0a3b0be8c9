/*
 * Creates a silent notification channel from NotifyInfo on construction and builds ongoing
 * notifications from one shared builder. Each build method overwrites that builder's text and
 * flags before building, so the builder keeps only the settings of the last call. notify posts
 * under id 102, while showStopLocationNotification posts the stop message under id 20 as a
 * separate notification.
 */
package com.dorrerix.lglocation.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dorrerix.lglocation.entity.NotifyInfo

class NotificationHelper constructor(
    private val context: Context,
    private val notifyInfo: NotifyInfo
) {
    private var notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var builder: NotificationCompat.Builder

    init {
        // The channel has high importance, but its lights, vibration, sound and badge are off, and
        // the lock screen hides it.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel =
            NotificationChannel(notifyInfo.channelId, notifyInfo.channelName, importance)
        channel.description = notifyInfo.channelDescribe
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
        channel.lightColor = Color.GREEN
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        channel.setShowBadge(false)
        notificationManager.createNotificationChannel(channel)

        builder = NotificationCompat.Builder(context, notifyInfo.channelId)
        builder.setSound(null)
        builder.setVibrate(null)
        // Later updates posted under the same id do not alert again.
        builder.setOnlyAlertOnce(true)
    }

    /**
     * 构建正在运行的服务通知
     */
    fun buildLocationRunningNotification(): Notification {
        // Marked ongoing and kept when tapped; the stop and text builders below set the same flags
        // and change only the text.
        builder.setOngoing(true)
            .setSmallIcon(notifyInfo.resourceId)
            .setShowWhen(false)
            .setContentText("正在记录您的轨迹>>")
            .setAutoCancel(false)
            .setVibrate(null)
            .setSound(null)
        return builder.build()
    }

    fun buildStopLocationNotification(): Notification {
        builder.setOngoing(true)
            .setSmallIcon(notifyInfo.resourceId)
            .setShowWhen(false)
            .setContentText("已停止记录您的轨迹")
            .setAutoCancel(false)
            .setVibrate(null)
            .setSound(null)
        return builder.build()
    }

    fun textNotification(text: String): Notification {
        builder.setOngoing(true)
            .setSmallIcon(notifyInfo.resourceId)
            .setShowWhen(false)
            .setContentText(text)
            .setAutoCancel(false)
            .setVibrate(null)
            .setSound(null)
        return builder.build()
    }

    fun notify(notification: Notification) {
        // Reusing id 102 replaces the notification already shown rather than adding another one.
        NotificationManagerCompat.from(context).notify(102, notification)
    }

    /**
     * Uses the context passed in, not the one the helper holds.
     */
    fun showStopLocationNotification(context: Context) {
        NotificationManagerCompat.from(context).notify(20, buildStopLocationNotification())
    }
}
