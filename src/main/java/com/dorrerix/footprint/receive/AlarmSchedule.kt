/*
 * Arranges one exact wake-up alarm that sends a broadcast to AlarmReceiver at the minute of the
 * day stored in BaseValueStorage.dailyInformTime. The Intent, the PendingIntent and the
 * AlarmManager are kept in this object so that cancelDailyNotification can remove the alarm later.
 * Each call to schedule first cancels the held alarm, then sets a new one for the next occurrence
 * of that time. Nothing here repeats the alarm after it fires.
 */
package com.dorrerix.footprint.receive

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.dorrerix.footprint.base.BaseValueStorage

import java.util.Calendar

object AlarmSchedule {

    private var intent: Intent? = null

    private var alarmManager: AlarmManager? = null

    private var pendingIntent: PendingIntent? = null

    fun scheduleDailyNotification(context: Context) {
        settingAlarm(context)
    }

    private fun settingAlarm(context: Context) {
        cancelDailyNotification()
        val intent = Intent(context, AlarmReceiver::class.java)
        this.intent = intent
        // With request code 0 and FLAG_UPDATE_CURRENT, every call yields the same PendingIntent,
        // so a reschedule replaces the earlier alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager


        // 设置定时通知时间
        val minute: Int = BaseValueStorage.dailyInformTime

        // 设置任务触发器
        val calendar: Calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, minute / 60)
            set(Calendar.MINUTE, minute % 60)
            set(Calendar.SECOND, 0)

            // A time already past today moves to tomorrow; with 1290 the target is 21:30:00, so a
            // call at 22:00 schedules it for the next day.
            if (Calendar.getInstance().after(this)) {
                add(Calendar.DAY_OF_YEAR, 1)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later, the method returns without an alarm when exact alarms are
            // not allowed, but the fields stay set.
            if (!alarmManager!!.canScheduleExactAlarms()) {
                return
            }
        }
        alarmManager!!.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            pendingIntent!!
        )
    }

    fun cancelDailyNotification() {
        // This does nothing when no alarm manager is held, for example on the first schedule or
        // after a previous cancel.
        alarmManager?.cancel(pendingIntent!!)
        this.intent = null
        pendingIntent = null
        alarmManager = null
    }
}
