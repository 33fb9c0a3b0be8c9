/*
 * Builds and posts the location service's notifications. The constructor removes a channel kept
 * under another id, creates a silent minimum-importance channel hidden on the lock screen, and
 * prepares one builder. Every build method reuses that builder, so each call overwrites its text
 * and returns a Notification made from its current state.
 */
package com.calraro.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * 创建通知
 */
class NotificationHelper(
    private val context: Context
){

    companion object{
        const val ChannelId = "com.dorrerix.footprint.background:location"
        const val ChannelName = "位置持续更新"
    }

    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Assigned once in init after the channel exists; the same instance serves every notification.
     */
    private val builder: NotificationCompat.Builder

    init {
        notificationManager.deleteNotificationChannel("com.dorrerix.footprint")

        val notificationChannel =
            NotificationChannel(
                ChannelId,
                ChannelName,
                NotificationManager.IMPORTANCE_MIN
            )

        notificationChannel.enableLights(false)
        notificationChannel.enableVibration(false)
        notificationChannel.lightColor = Color.GREEN
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET) // 锁屏不显示通知
        notificationChannel.setShowBadge(false) // 桌面长按是否有消息提示

        // Creating a channel whose id already exists does not reset importance or other settings
        // the user has changed.
        notificationManager.createNotificationChannel(notificationChannel)

        builder = NotificationCompat.Builder(context, ChannelId)
        builder.setSound(null)
        builder.setVibrate(null)
    }


    /**
     * 通知展示记录相关内容
     */
    fun buildLocationRunningNotification() : Notification {
        builder
            .setOngoing(true) // 设置为不可被清除
            .setSmallIcon(R.drawable.logo)
            .setShowWhen(false) // 不显示通知时间
            .setContentText("正在记录您的轨迹>>")
            .setAutoCancel(false) // 点击后不自动取消
            .setVibrate(null)
            .setSound(null)

        return builder.build()
    }

    /**
     * 停止记录的通知
     */
    fun buildStopLocationNotification() : Notification {
        builder
            .setOngoing(true) // 设置为不可被清除
            .setSmallIcon(R.drawable.logo)
            .setShowWhen(false) // 不显示通知时间
            .setContentText("已停止记录您的轨迹")
            .setAutoCancel(false) // 点击后不自动取消
            .setVibrate(null)
            .setSound(null)

        return builder.build()
    }

    /**
     * Same settings as the other build methods, with caller-supplied text.
     */
    fun textNotification(text : String) : Notification {
        builder.setOngoing(true) // 设置为不可被清除
            .setSmallIcon(R.drawable.logo)
            .setShowWhen(false) // 不显示通知时间
            .setContentText(text)
            .setAutoCancel(false) // 点击后不自动取消
            .setVibrate(null)
            .setSound(null)
        return builder.build()
    }

    fun notify(notification: Notification){
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Fixed id 102, so each call replaces the notification the previous call posted.
        notificationManagerCompat.notify(102, notification)
    }

    /**
     * Uses the context passed in rather than the helper's own, and id 20, which is separate from
     * notify's 102.
     */
    fun showStopLocationNotification(context: Context) {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.notify(20,buildStopLocationNotification())
    }
}
