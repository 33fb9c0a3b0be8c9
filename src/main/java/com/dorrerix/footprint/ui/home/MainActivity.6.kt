package com.dorrerix.footprint.ui.home

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.calraro.map.MMap
import com.calraro.map.ZoomLevelDistance
import com.calraro.map.duration
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.updateCameraState
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.gone
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.setting.LineStyleResource
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.footprint.view.ChartStyle
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.lglocation.util.todayTime
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.router.getRouterSource
import timber.log.Timber

class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    lateinit var overlayManager: OverlayManagerImp

    private fun handleDistance(activity: MainActivity, t:Long?) {
        activity.viewModel.lastSelectTrip?.let {
            activity.viewBinding.tvDistance.setText(it.distance.toString())
        }
        activity.viewBinding.tvDistance.setTextColor(MapStyleResource.getDefaultColor())
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)){
            activity.viewBinding.tvDistanceRight.setTextColor(Color.parseColor("#FFFFFF"))
        }else{
            activity.viewBinding.tvDistanceRight.setTextColor(Color.parseColor("#333333"))
        }
    }

    private fun handlePoints(activity: MainActivity, t:List<LGLocation>) {
        activity.overlayManager.drawAllPoints(t)
        //获取所有点
        activity.overlayManager.points.run {
            // Only points with locateType 0 are collected, although every point is drawn above.
            addAll(t.filter { point -> point.locateType == 0 }
                .map { location ->
                    location.toMLatLng()
                })
        }
        if (BaseValueStorage.overlayTabMode == OverlayMode.Fog.value) {
            activity.overlayManager.fogMode(activity.viewBinding)
        }
    }

    private fun handleMapFinish(activity: MainActivity, map:MMap, t:Boolean) {
        // Moves to the query state and then to fitAllCameraState, only after a finished load that
        // came from the dialog.
        if (t && activity.viewModel.isQueryPointsByDialog) {
            map.updateCameraState(queryCameraState(activity))
            activity.viewBinding.mapView.map.updateCameraState(
                fitAllCameraState
            )
        }
    }

    private fun handlePictures(activity: MainActivity, map:MMap, t:List<LGLocation>) {
        if (BaseValueStorage.showPicture && Permission.AlbumRead.check(activity)) {
            activity.overlayManager.drawPictureOverlay(
                t,
                activity.getRouterSource(),
                ZoomLevelDistance.getDistance(map.zoom.toInt())
            )
        }
    }

    private fun handlePicturePoints(activity: MainActivity, t:List<LGLocation>) {
        activity.overlayManager.drawPicturePoints(t)
        activity.overlayManager.picPoints.run {
            addAll(t.map { it.toMLatLng() })
        }
    }

    private fun handleSportsTypes(activity: MainActivity, t:List<SportsTypeEntity>) {
        // An empty list keeps the current selection and only refreshes the visible type list
        // below.
        if (t.isEmpty().not()) {
            // Selects the first type when nothing is selected or the selection is no longer in the
            // list. Loading is turned on here and turned off again in handleSegments.
            if (activity.selectSportsType==null || t.contains(activity.selectSportsType).not()){
                activity.setLoading(true)
                activity.selectSportsType = t.first()
                activity.viewModel.getSportsLocations(activity.selectSportsType)
            }

            // Posted, so the bind reads selectSportsType when it runs, not when it is queued.
            activity.viewBinding.sportsTypeList.post {
             bindSportsTypes(activity,t)
            }

            // selectSportsType is non-null here because the block above sets it whenever t is
            // non-empty.
            activity.viewBinding.sportsIcon.setImageResource(activity.selectSportsType!!.resIcon())
            activity.runOnUiThread {
                updateMileageTips(activity)
            }
            activity.viewModel.getSumMileage(activity.selectSportsType!!)
        }
        //如果正在查看选择的列表
        if (activity.viewBinding.typeListLayout.isVisible){
            // Passes copies, so the adapter's items are not the same objects as t.
            val newList = t.map { it.copy() }
            activity.typeAdapter.refreshData(newList)
        }
    }

    private fun bindSportsTypes(activity:MainActivity,t:List<SportsTypeEntity>) {
        activity.sportsTypeAdapter.initData(activity.selectSportsType!!,t)
    }

    private fun updateMileageTips(
        activity: MainActivity,
    ) {
        activity.viewBinding.tvMileageTips.setText(activity!!.selectSportsType!!.title + "总里程")
    }

    private fun handleSegments(activity: MainActivity, map:MMap, t:List<SegmentInfo>) {
        Timber.tag("运动轨迹").d(t.size.toString())
        val pointList = mutableListOf<LGLocation>()
        t.forEach {
            pointList.addAll(it.points)
        }
        activity.setLoading(false)
        activity.viewBinding.pointWindow.gone()
        activity.overlayManager.clearSportOverlay()
        val color =
            activity.selectSportsType?.color ?: ContextCompat.getColor(activity, R.color.colorAccent)
        // The camera is left where it is when the segments hold no points.
        if (pointList.size > 0) {
            map.updateCameraState {
                points(
                    pointList.map { location ->
                        location.toMLatLng()
                    }
                ).padding(150, 550, 150, 550)
                duration(1000L)
            }
        }
        activity.overlayManager.drawSportOverlay(t, pointList, color)
    }

    private fun handleMileage(activity: MainActivity, t: Float) {
        activity!!.runOnUiThread {
            showMileage(activity, t)
        }
    }

    private fun showMileage(activity: MainActivity, t: Float) {
        activity.viewBinding.tvMileage.setText(keepDecimal(t, 2).toString())
    }

    private fun handleTracks(activity: MainActivity, t: List<SegmentInfo>) {
        Timber.tag("运动的点").d(t.size.toString())
        if (activity.viewModel.isOnTodayTab){
            val lastSport = t.maxByOrNull { it.startTime }
            // maxByOrNull returns null only for an empty list, so a non-empty list always updates.
            if (t.size == 0){
                activity.viewBinding.clCurSportInfo.clearShowMove()
            }else if(lastSport!=null){
                activity.viewBinding.clCurSportInfo.updateShowMove(lastSport)
            }
        }
        // The segment list and charts are refreshed only while the points view is hidden.
        if (activity.overlayManager.isPointsShow.not()) {
            activity.viewBinding.segmentList.setData(t.toMutableList())

            val times = t.filter { it.type == SegmentInfo.TYPE.ACTIVITY.type }
                .run {
                    if (isEmpty()) {
                        val start = todayTime
                        // Spans 24 hours less one second from todayTime, in milliseconds:
                        // 86,400,000 − 1,000 = 86,399,000 ms, so the range stops just before the
                        // next midnight.
                        val end = start + 1000 * 60 * 60 * 24 - 1000
                        Pair(start, end)
                    } else {
                        // The span runs from the last activity's start to the first one's end, so
                        // it covers every activity only when the list runs newest first.
                        Pair(last().startTime, first().endTime)
                    }
                }
            activity.viewBinding.chart1.changeStyle(
                ChartStyle.Altitude, true,
                ShareDataConfigEntity(timePair = times)
            )
            activity.viewBinding.chart1.setChartData(
                activity.viewModel.getAltitudeEntity2(
                    times
                )
            )

            activity.viewBinding.chart2.changeStyle(
                ChartStyle.Speed, true,
                ShareDataConfigEntity(timePair = times)
            )
            activity.viewBinding.chart2.setChartData(
                activity.viewModel.getSpeedEntity2(
                    times
                )
            )
        }
    }

    private fun changeLineStyleAndColor(modeVal: LineStyleResource, colorCode: Int) {
        //重新绘制所有轨迹线
        val lastSportsList = mutableListOf<HomeViewModel.Track.Activity>()
        viewModel.footData.value.run {
            (this as HomeViewModel.TimeFootData).run {
                tracks.tracks.forEach { track ->
                    if (track is HomeViewModel.Track.Activity) {
                        // Only activity tracks with points are recolored.
                        if (track.locations.points.isEmpty().not()) {
                            lastSportsList.add(track)
                        }
                    }
                }
            }
        }
        viewBinding.trackInformation.onLineStyleChange(modeVal)
        overlayManager.changeLineColor(lastSportsList,colorCode)
    }

}
