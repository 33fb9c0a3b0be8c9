package com.dorrerix.footprint.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calraro.extension.collectWithLifeCycle
import com.calraro.extension.safeCollectWithLifeCycle
import com.calraro.extension.timesTampOfDay
import com.calraro.extension.toDateStr
import com.calraro.map.MMap
import com.calraro.map.ZoomLevelDistance
import com.calraro.map.updateTilt
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.ui.setting.LineStyleResource
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.SettingDialogFragment
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.lglocation.util.DateUtils
import com.dorrerix.lglocation.util.OrientationSensor
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.router.getRouterSource
import kotlinx.coroutines.launch
import timber.log.Timber

class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    /**
     * Must be assigned before initObserver runs, because the callbacks below use it, and reading
     * it earlier throws.
     */
    lateinit var overlayManager: OverlayManagerImp

    private var settingFragment: SettingDialogFragment? = null

    private val orientationManager = OrientationSensor(this)

    private fun initObserver(map: MMap) {
        viewModel.tabList.collectWithLifeCycle(this) {
            Timber.tag("刷新列表").d("observe ${it.size}")
            tabManager.submit(it)
        }

        viewModel.queryDateState.collectWithLifeCycle(this) {
            Timber.tag("queryDateState").d("collectWithLifeCycle:$it")
            // The overview tab clears its overlays and reloads all points whenever the date range
            // changes.
            if (viewModel.isOnOverViewTab) {
                overlayManager.clean()
                viewModel.queryAllPoints()
            }
            // Range ends are turned into timestamps so the label can be formatted. If both ends
            // fall on the same day, the minutes are shown ("yyyy.MM.dd HH:mm-yyyy.MM.dd HH:mm").
            // Otherwise only the dates are shown.
            val start = timesTampOfDay(it.range.first.year, it.range.first.month, it.range.first.day, it.range.first.hour, it.range.first.minute)
            val end = timesTampOfDay(it.range.second.year, it.range.second.month, it.range.second.day, it.range.second.hour, it.range.second.minute)
            val sameDay = DateUtils.isSameDay(start, end)
            viewBinding.queryDate.text = "${start.toDateStr(if (sameDay) "yyyy.MM.dd HH:mm" else "yyyy.MM.dd")}-${end.toDateStr(if (sameDay) "yyyy.MM.dd HH:mm" else "yyyy.MM.dd")}"
            if (viewModel.lastSelectTrip != null) {//如果当前出于行程视图 则更新行程视图信息
                showTripView()
            } else {
                viewBinding.clTrip.gone()
                viewBinding.pointsCount.visible()
            }
        }

        viewModel.sumDistance.observe(this) {
            onSumDistanceChanged(this, it)
        }

        viewModel.trackInformation.collectWithLifeCycle(this) {
            viewBinding.trackInformation.showTrackInformation(it)
        }

        viewModel.footData.collectWithLifeCycle(this) {
            Timber.tag("footData").d("collectWithLifeCycle")
            // Track data is drawn by the global overlayMode. Fog and any other mode draw nothing
            // here.
            when (OverlayMode.format(BaseValueStorage.overlayMode)) {
                OverlayMode.Line -> {
                    onLineMode(map, it.tracks.tracks)
                }
                OverlayMode.Point -> {
                    onPointMode(map, it.points.points)
                }
                else -> Unit
            }
        }

        viewModel.allPoints.observe(this) {
            onAllPointsChanged(this, it)
        }

        viewModel.drawFinish.observe(this) {
            onDrawFinish(this, map, it)
        }

        viewModel.albumEntityList.observe(this) {
            onAlbumEntitiesChanged(this, map, it)
        }

        viewModel.allPicturePoints.observe(this) {
            onPicturePointsChanged(this, it)
        }

        viewModel.pointsCounts.safeCollectWithLifeCycle(this) {
            updatePointsCount(it)
        }

        viewModel.selectedSportsTabs.observe(this) {
            onSelectedSportsTabsChanged(this, it)
        }

        viewModel.sportsTracks.observe(this) {
            onSportsTracksChanged(this, map, it)
        }

        viewModel.sumMileage.observe(this) {
            onSumMileageChanged(this, it)
        }

        viewModel.segmentInfos.observe(this) {
            onSegmentInfosChanged(this, it)
        }

        // Only the azimuth is used. It turns the location marker to match the device heading.
        orientationManager.registerChangeWithLifecycle(this) { azimuth: Float, _: Float, _: Float ->
            //传感器方向改变的时候 更改定位小蓝点方向
            overlayManager.changeMyOverlayDirection(azimuth)
        }

        settingChannel.observe(this,
            {
                // Each open builds a new dialog. showNow adds it right away, so the refresh below
                // can reach it.
                settingFragment = SettingDialogFragment()
                settingFragment?.showNow(supportFragmentManager, "SettingDialogFragment")
            },
            {
                setMapMode(it.value)
            },
            { _: Int, value: Float ->//point大小
                overlayManager.changePointSize(value)
            },
            { color: Int, _: Float -> //点颜色
                overlayManager.changePointColor(color)
            },
            { aFloat: Float ->
                overlayManager.changeLineWidth(aFloat)
            },
            { style: LineStyleResource, color: Int ->

                Timber.tag("改变线段颜色").d("$style ${BaseValueStorage.lineColor}")
                changeLineStyleAndColor(style, color)
            },
            { _: Boolean ->
                overlayManager.clean(clearTrip = false, clearPicture = false)
                viewModel.queryAllPoints()
            },
            { _: Boolean ->
                if (viewModel.lastSelectTrip != null) {
                    viewModel.hideToolsLayout()
                    viewModel.queryAllPoints()
                    showTripView()
                } else {
                    viewModel.setLoading()
                    viewModel.queryAllPoints()//查询这段时间的所有点
                }
            },
            { _: Boolean ->
                if (BaseValueStorage.showPicture && Permission.AlbumRead.check(this@MainActivity)) {
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicture" to "on"))
                    //显示图片
                    val distance = ZoomLevelDistance.getDistance(map.zoom.toInt())
                    // Nothing is drawn until the album list has been loaded.
                    if (viewModel.albumEntityList.value != null) {
                        overlayManager.drawPictureOverlay(viewModel.albumEntityList.value!!, this@MainActivity.getRouterSource(), distance)
                    }
                } else {
                    //不显示图片
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicture" to "off"))
                    overlayManager.hideAllPictureOverlay()
                }
            },//是否显示图片
            { _: Boolean ->
                //显示图片位置
                val info = viewModel.trackInformation.value
                val count: Int
                if (BaseValueStorage.showPictureLocation) {
                    //点击了显示打点，则显示自动打点
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicturepoint" to "on"))
                    // pointNum is changed in place on the current trackInformation value and then
                    // shown. Picture points are added when shown and subtracted when hidden. If
                    // allPicturePoints is null, pointNum is left alone and the count becomes 0.
                    count = viewModel.allPicturePoints.value?.let {
                        info.pointNum += it.size
                        viewModel.countAll
                    } ?: 0
                } else {
                    //取消了自动打点
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicturepoint" to "off"))
                    count = viewModel.allPicturePoints.value?.let {
                        info.pointNum -= it.size
                        viewModel.countAll - viewModel.picCount
                    } ?: 0
                }

                viewBinding.trackInformation.showTrackInformation(info)
                updatePointsCount(count)
                if (viewModel.isOnOverViewTab) {
                    // In fog mode on the overview tab, picture points go through the fog handling
                    // and the plain markers are always hidden, whatever showPictureLocation says.
                    if (BaseValueStorage.overlayTabMode == OverlayMode.Fog.value) {
                        overlayManager.changeFogPicPointsStatus(viewBinding)
                        overlayManager.setPicPointsStatus(false)
                    } else {
                        overlayManager.setPicPointsStatus(BaseValueStorage.showPictureLocation)
                    }
                } else {
                    overlayManager.setPicPointsStatus(BaseValueStorage.showPictureLocation)
                }
            },
            { _: Boolean ->
                overlayManager.changeStayNumberVisible(BaseValueStorage.showStayNumber)
            },
            { _: Boolean ->
                viewBinding.mapView.map.enabledBuildings(OverlayMode.isShow3D())
                // 3D tilts the camera by -30 degrees, and 2D sets it back to 0.
                updateTilt(viewBinding.mapView.map, if (OverlayMode.isShow3D()) -30f else 0f)
            },
            { _: Boolean ->
                overlayManager.changeMyOverlayPic()
            },
            { _: Boolean ->
                val isActivityTrip = viewModel.segmentInfos.value?.any { it.type == SegmentInfo.TYPE.ACTIVITY.type } == true
                overlayManager.changeStartEndVisible(BaseValueStorage.showStartAndEnd && isActivityTrip)
            },
            { color: Int, density: Float ->
                viewBinding.fogView.changeFogColorOrAlpha(color, density)
            },
            {
                // The overview tab takes its mode from overlayTabMode, and every other tab from
                // overlayMode.
                when (OverlayMode.format(if (viewModel.isOnOverViewTab) BaseValueStorage.overlayTabMode else BaseValueStorage.overlayMode)) {
                    OverlayMode.Line -> {
                        val style = MapStyleResource.format(it)
                        val width = style.segmentWidth
                        val colorStyle = LineStyleResource.format(BaseValueStorage.lineColor)

                        // Only a solid line color follows the map theme. Other line styles keep
                        // their colors and only get the theme's width.
                        if (colorStyle == LineStyleResource.SolidColor) {//如果当前颜色全局是单色，则地图切换主题应该切换颜色
                            val color = style.solidColor
                            MapStyleResource.emitSolidColor(color)
                            changeLineStyleAndColor(colorStyle, color)
                        }

                        // The theme width is stored before it is applied, so it lasts past this
                        // screen.
                        BaseValueStorage.lineWidth = width
                        overlayManager.changeLineWidth(width)
                    }
                    OverlayMode.Point -> {
                        //地图切换主题之后 应该跟着主题更改对应的参数
                        val style = MapStyleResource.format(it)
                        val pointColor = style.pointColor
                        val pointSize = style.pointSize
                        // The theme's point color and size become the stored defaults, and then
                        // they are applied to the overlay.
                        MapStyleResource.setDefaultColor(pointColor)
                        BaseValueStorage.pointSize = pointSize
                        overlayManager.changePointColor(pointColor)
                        overlayManager.changePointSize(pointSize)
                    }
                    OverlayMode.Fog -> {
                        val style = MapStyleResource.format(it)
                        val pointColor = style.pointColor
                        val fogColor = style.fogColor
                        val density = style.fogDensity
                        MapStyleResource.setDefaultColor(pointColor)
                        MapStyleResource.setFogColorValue(fogColor)
                        BaseValueStorage.fogDensitySlider = density
                        overlayManager.changePointColor(pointColor)
                        viewBinding.fogView.changeFogColorOrAlpha(fogColor, density)
                    }
                    else -> Unit
                }
                // Null if the settings dialog was never opened. Otherwise it redraws with the
                // values just stored.
                settingFragment?.refresh()
            }
        )

        // Reruns queryAllPoints each time the activity returns to STARTED, and the block is
        // cancelled on STOP, so the map is requeried after the app comes back to the foreground.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.queryAllPoints()
            }
        }
    }
}
