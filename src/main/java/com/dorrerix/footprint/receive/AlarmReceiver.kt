/*
 * When the alarm broadcast arrives, this receiver builds a summary of today's movement and posts
 * it as a notification. The work runs in a coroutine on the application-wide scope, so it is not
 * tied to this short-lived receiver object. getMessage loads today's stored points and converts
 * them. It hands them, with the sport records for the same window, to SegmentManager. It then
 * totals the returned segments into a stop count, a distance and a top speed.
 */
package com.dorrerix.footprint.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.util.NotificationHelper
import com.dorrerix.footprint.util.getDayTime
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentManager
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.log.DorrerixLog

class AlarmReceiver : BroadcastReceiver() {

    // Built on first use: a host may build the manifest's receivers before the application's onCreate.
    private val repository by lazy { LocationRepositoryImpl(FootPrintApplication.instance) }
    private val sportInfoRepository by lazy { SportsInfoRepositoryImpl(FootPrintApplication.instance) }

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns as soon as the coroutine is launched; the query and the notification
        // finish later.
        FootPrintApplication.applicationScope.launchSafe {
            DorrerixLog.log("AlarmReceiver---------", true)
            NotificationHelper().sendDaysNotification(context, getMessage())
        }
    }

    private suspend fun getMessage(): String {
        val dayTime = getDayTime(System.currentTimeMillis())
        // The window ends dailyInformTime minutes after dayTime; for example, 1290 minutes adds
        // 1290 × 60 × 1000 = 77,400,000 ms, which is 21:30 when dayTime is midnight.
        val endTime = dayTime + BaseValueStorage.dailyInformTime * 60 * 1000
        var distance = 0f
        var maxSpeed = 0f
        var times = 0

        // Only points with locate type 0 are used for the daily summary
        repository.getAllPointByTime(dayTime).filter {
            it.locateType == LocateTypeEnum.CommonPoint.value
        }.map { it.toLGLocation() }.sortedBy { it.geoTime }.also {
            val sportInfos = sportInfoRepository.selectSportInfosByTimeRange(dayTime, endTime)
            val segmentParam = QuerySegParam(locations = it, startTime = dayTime, endTime = endTime, sportsMap = sportInfos)
            val segments = SegmentManager.getSegmentsByLocations(segmentParam)
            for (segment in segments) {
                // Only ACTIVITY segments add to the distance and the top speed, and only STILL
                // segments count as stops; any other type is ignored.
                if (segment.type == SegmentInfo.TYPE.ACTIVITY.type) {
                    distance += segment.distance.toFloat()
                    maxSpeed = maxOf(maxSpeed, segment.maxSpeed.toFloat())
                } else if (segment.type == SegmentInfo.TYPE.STILL.type) {
                    times += 1
                }
            }
        }

        // The distance is divided by 1000 for the km figure, so 12345 becomes 12.345 before
        // keepDecimal(2); the top speed is shown without conversion.
        return "您今天共有${times}次停留，共移动${distance.div(1000).keepDecimal(2)}km，最高速度${maxSpeed.keepDecimal(1)}km/h"
    }
}
