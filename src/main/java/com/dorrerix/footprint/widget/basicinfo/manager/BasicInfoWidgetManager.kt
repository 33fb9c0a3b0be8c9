/*
 * Builds a summary from dayTime up to now for the basic-info widget and pushes it to every placed
 * instance. update runs on the application scope and stops early when no widget is placed.
 * getBasicInfo then reads common points and sport records, splits them into segments with
 * SegmentManager, and totals distance, top speed and still spells. updateUI writes those numbers
 * into RemoteViews, with a tap that opens MainActivity. Both repositories are created once from
 * the application instance and shared by every call.
 */
package com.dorrerix.footprint.widget.basicinfo.manager

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.util.getDayTime
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentManager
import com.dorrerix.footprint.widget.WidgetCommonManager
import com.dorrerix.footprint.widget.basicinfo.BasicInfoWidgetProvider
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.log.DorrerixLog

import kotlin.math.max

import timber.log.Timber

import unnamed.BasicInfoEntity

object BasicInfoWidgetManager {

    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)
    private val sportInfoRepository = SportsInfoRepositoryImpl(FootPrintApplication.instance)

    const val WORKER_NAME = "BasicInfoWidgetUpdateWorker"

    val cls = BasicInfoWidgetProvider::class.java

    fun update(context: Context) {
        FootPrintApplication.applicationScope.launchSafe {
            // The check sits inside the coroutine, so the repository queries are skipped entirely
            // when no widget is placed.
            val install = WidgetCommonManager.isInstalled(context, cls)
            Timber.d("BasicInfoWidgetManager install $install")
            if (!install) {
                return@launchSafe
            }
            val basicInfo = getBasicInfo()
            updateUI(context, basicInfo)
        }
    }

    /**
     * 更新UI
     */
    private fun updateUI(context: Context, basicInfoEntity: BasicInfoEntity) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_basic_info)
        try {
            val intentAction = Intent(context, MainActivity::class.java)
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. With request
            // code 0 and FLAG_UPDATE_CURRENT, repeated updates reuse the same PendingIntent.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intentAction,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setTextViewText(
                R.id.tv_date,
                basicInfoEntity.date
            )
            remoteViews.setTextViewText(
                R.id.tv_mileage, basicInfoEntity.miles.toString()
            )
            remoteViews.setTextViewText(R.id.tv_pause, basicInfoEntity.pauseCount.toString())
            remoteViews.setTextViewText(R.id.tv_speed, basicInfoEntity.maxSpeed.toString())
            remoteViews.setTextViewText(R.id.tv_record, basicInfoEntity.pointCount.toString())
            remoteViews.setOnClickPendingIntent(
                R.id.root_view, pendingIntent
            )
            // Passing the full id list applies the same views to every placed instance. Any
            // exception above is logged and leaves the widget showing its previous content.
            appWidgetManager.updateAppWidget(WidgetCommonManager.getIdList(context, cls), remoteViews)
        } catch (e: Exception) {
            DorrerixLog.log("小组件 onReceive update error:" + e.message)
        }
    }

    /**
     * 足迹数、里程、暂停次数、最高时速
     */
    private suspend fun getBasicInfo(): BasicInfoEntity {
        val basicInfoEntity = BasicInfoEntity()
        val time = System.currentTimeMillis()
        val dayTime = getDayTime(time)
        // Only CommonPoint entries are kept, converted and sorted by geoTime, so segments are
        // built in time order.
        val allData = repository.getAllPointByTime(dayTime).filter {
            it.locateType == LocateTypeEnum.CommonPoint.value
        }.map { it.toLGLocation() }.sortedBy { it.geoTime }

        // Sport records in the same range, from dayTime up to the current time, feed the
        // segmenting alongside the points.
        val allSportInfo = sportInfoRepository.selectSportInfosByTimeRange(
            startTime = dayTime, endTime = time
        )
        val param = QuerySegParam(
            locations = allData,
            sportsMap = allSportInfo,
            startTime = dayTime,
            endTime = time
        )
        val allList = SegmentManager.getSegmentsByLocations(param)

        // ACTIVITY segments add their distance and may raise the top speed, each STILL segment
        // counts as one pause, and any other type is ignored.
        allList.forEach {
            when (it.type) {
                SegmentInfo.TYPE.ACTIVITY.type -> {
                    basicInfoEntity.miles += it.distance
                    basicInfoEntity.maxSpeed =
                        max(basicInfoEntity.maxSpeed, it.maxSpeed.toFloat())
                }

                SegmentInfo.TYPE.STILL.type -> {
                    basicInfoEntity.pauseCount += 1
                }
            }
        }
        basicInfoEntity.date = formatDate(time, "yyyy年MM月dd日")
        // The summed distance is divided by 1000 before keepDecimal, so 12345 becomes 12.345 and
        // is then passed to keepDecimal(2).
        basicInfoEntity.miles = (basicInfoEntity.miles / 1000).keepDecimal(2)
        basicInfoEntity.maxSpeed = basicInfoEntity.maxSpeed.keepDecimal(1)
        // pointCount counts the filtered points, not the segments.
        basicInfoEntity.pointCount = allData.size
        return basicInfoEntity
    }
}
