/*
 * Builds and posts this app's notifications, each kind on its own channel whose id is the package
 * name plus a suffix. One shared helper is created lazily through the companion's locked getter.
 * The recording variant only builds a Notification, keeps it and the manager in fields and returns
 * it for the caller to show. The daily, stop-move and sports variants post at once under fixed
 * ids, so a repeat post of the same kind replaces the one already shown. Daily and stop-move
 * notifications open MainActivity in a fresh task when tapped.
 */
package com.dorrerix.footprint.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.dorrerix.footprint.R
import com.dorrerix.footprint.ui.home.MainActivity

class NotificationHelper {

    companion object {

        private val RECORDING_CHANNEL_NAME = "足迹播放录制"

        const val NOTIFICATION_CHANNEL_NAME = "BackgroundLocation"

        private var notificationHelper: NotificationHelper? = null

        /**
         * Checks once without the lock and again inside it, so concurrent first calls still create
         * a single helper and later calls skip synchronization.
         */
        val instance: NotificationHelper
            get() {
                if (notificationHelper == null) {
                    synchronized(this) {
                        if (notificationHelper == null) {
                            notificationHelper = NotificationHelper()
                        }
                    }
                }
                return notificationHelper!!
            }

        /**
         * The property getter already takes the JVM name getInstance, so this function is exposed
         * to Java as instanceOf and returns the same shared helper.
         */
        @JvmName("instanceOf") fun getInstance() = instance
    }

    /**
     * Assigned only in buildStartRecordingNotification; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationManager: NotificationManager
    private var notification: Notification? = null

    /**
     * 录制时的通知
     */
    fun buildStartRecordingNotification(context: Context): Notification {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = context.packageName + "_recording"
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every call; a changed importance here does not apply to a channel that already exists.
        // IMPORTANCE_MIN keeps the notification silent and low in the shade.
        val channel = NotificationChannel(
            channelId,
            RECORDING_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_MIN)
        channel.enableLights(false)
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)
        notification = NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.notification_small_icon)
            .setContentText("正在录制屏幕")
            .setAutoCancel(true)
            .setSound(null)
            .setWhen(System.currentTimeMillis())
            .build()
        return notification!!
    }

    /**
     * 推送每日信息
     * context 上下文
     * message 内容
     */
    fun sendDaysNotification(context: Context, message: String){
        val channelId = context.packageName + "_days"
        val channel = NotificationChannel(
            channelId,
            "每日里程",
            NotificationManager.IMPORTANCE_DEFAULT)
        val notifyManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifyManager.createNotificationChannel(channel)

        // setPriority only matters on systems without channels; where channels exist, the channel
        // importance set above decides.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_small_icon)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentIntent(context))
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        // Fixed id 1001, so a newer daily message replaces the previous one instead of stacking.
        notifyManager.notify(1001, notification)
    }

    /**
     * 推送 停止移动信息
     * context 上下文
     * message 内容
     */
    fun sendStopMoveNotification(context: Context, message: String){
        val channelId = context.packageName + "_stopMove"
        val channel = NotificationChannel(
            channelId,
            "停止移动",
            NotificationManager.IMPORTANCE_DEFAULT)
        val notifyManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifyManager.createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_small_icon)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentIntent(context))
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        // Id 1002 keeps stop-move messages apart from daily ones while each still replaces its own
        // predecessor.
        notifyManager.notify(1002, notification)
    }

    /**
     * 通知点击后的跳转  跳转到 主界面
     */
    private fun contentIntent(context: Context): PendingIntent{
        // NEW_TASK combined with CLEAR_TASK clears the task MainActivity would join and starts it
        // as the root of a fresh one.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Request code 0 and an equal intent make both tappable notifications share one
        // PendingIntent, which FLAG_UPDATE_CURRENT refreshes; newer Android versions require an
        // explicit mutability flag, and FLAG_IMMUTABLE supplies it.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 运动中/暂停的通知
     * isPause 是否已暂停
     */
    fun buildNotificationOnSports(context: Context, isPause: Boolean) {
        val channelId = context.packageName + "_sports"
        val channel = NotificationChannel(
            channelId,
            "运动记录",
            NotificationManager.IMPORTANCE_LOW)
        val notifyManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifyManager.createNotificationChannel(channel)

        // Posted without a content intent or sound; only the text differs between paused and
        // running.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_small_icon)
            .setContentText(if (isPause) "运动已暂停" else "运动记录中")
            .setSound(null)
            .setWhen(System.currentTimeMillis())
            .build()

        // One id for the sport: pausing and resuming replace the same notification.
        notifyManager.notify(1003, notification)
    }
}
