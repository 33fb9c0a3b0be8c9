package com.dorrerix.footprint.ui.home

import android.graphics.Color
import android.graphics.Typeface
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsControllerCompat
import com.calraro.map.MMap
import com.calraro.map.updateCameraState
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel.Track
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.TrackMode

class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    /** 统计点数 */
    private fun updatePointsCount(count: Int) {
        // Builds, for example, "共记录 12 个足迹点". The count is padded with spaces inside the span and
        // drawn 18 dp, bold and accent-coloured.
        getViewBinding().pointsCount.text = buildSpannedString {
            append("共记录")
            inSpans(
                ForegroundColorSpan(toColor("#FF24D6CC")),
                AbsoluteSizeSpan(18.getRoundDp()),
                TypefaceSpan(
                    Typeface.create(
                        ResourcesCompat.getFont(
                            this@MainActivity, R.font.akrobat_extrabold
                        ),
                        Typeface.NORMAL
                    )
                )
            ) { append(" $count ") }
            append("个足迹点")
        }
    }

    override fun onNightMode(mode: MapStyleResource) {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        // false gives light status-bar icons to match the dark map background.
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = false
        binding.mapView.apply {
            // 地图模式
            map.mapMode =
                com.calraro.map.MapMode.Normal
            // 展示poi
            map.showPoi(!BaseValueStorage.hidePoi)
            // DEM设置
            map.enableDEM(mode.demLayer)
            // 口岸和区划
            map.operateLayer(mode.operateLayer)
            // 立体建筑
            map.enabledBuildings(OverlayMode.isShow3D())
            // 地图背景色
            setBackgroundColor(getColor(R.color.color_dark))
            // The custom style is applied only when a path is found for mode.styleFile; a null
            // path skips customMap.
            FileUtil.getCustomStyleFilePath(this@MainActivity, mode.styleFile)?.let {
                customMap(it)
            }
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(
                    R.drawable.bg_gradient_99000000_00000000_top
                )
                floatingMenu.onNightMode()
                // 顶部提示
                trackInformation.onNight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo)
                tvGps.setTextColor(Color.WHITE)
                gpsAccuracy.night()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_b3030405_00030405_bottom)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics)
                // The adapter is refreshed so existing sport-type rows rebind with the new theme.
                sportsTypeAdapter.notifyDataSetChanged()
                pointsCount.setTextColor(Color.WHITE)
                // 日期选择
                tabManager.reset()
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
                segmentList.setMode(TrackMode.Night)
                tvMaskDes.setTextColor(Color.parseColor("#DBFFFFFF"))
            }
        }
    }

    override fun onDayLightMode(mode: MapStyleResource) {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        // true gives dark status-bar icons over the light map background.
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = true
        binding.mapView.apply {
            // 地图模式
            map.mapMode =
                com.calraro.map.MapMode.Normal
            // 展示poi
            map.showPoi(!BaseValueStorage.hidePoi)
            // DEM设置
            map.enableDEM(mode.demLayer)
            // 口岸和区划
            map.operateLayer(mode.operateLayer)
            // 立体建筑
            map.enabledBuildings(OverlayMode.isShow3D())
            // 地图背景色
            setBackgroundColor(getColor(R.color.color_light))
            FileUtil.getCustomStyleFilePath(this@MainActivity, mode.styleFile)?.let {
                customMap(it)
            }
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(R.drawable.gradient_ccf5f5f5_00f5f5f5_top_white)
                floatingMenu.onDayLight()
                // 顶部提示
                trackInformation.onDayLight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu_light)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo_light)
                tvGps.setTextColor(getColor(R.color.color_dark))
                gpsAccuracy.dayLight()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_99ffffff_80ffffff_00ffffff)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics_light)
                sportsTypeAdapter.notifyDataSetChanged()
                // 日期选择
                tabManager.reset()
                pointsCount.setTextColor(Color.BLACK)
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6ffffff_radius_18)
                segmentList.setMode(TrackMode.Light)
                tvMaskDes.setTextColor(Color.parseColor("#FF333333"))
            }
        }
    }

    override fun onEmptyMode() {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = false
        // Blank mode hides POIs regardless of BaseValueStorage.hidePoi and colours the map itself
        // from the stored background colour. It sets no DEM, region layer or building option.
        binding.mapView.apply {
            // 地图模式
            map.mapMode = com.calraro.map.MapMode.Empty
            // 不展示poi
            map.showPoi(false)
            //空白模式背景色
            map.setBackgroundColor(BaseValueStorage.backgroundColor)
            // Blank mode reuses the night resources for every overlay view.
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(R.drawable.bg_gradient_99000000_00000000_top)
                floatingMenu.onNightMode()
                // 顶部提示
                trackInformation.onNight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo)
                tvGps.setTextColor(Color.WHITE)
                gpsAccuracy.night()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_b3030405_00030405_bottom)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics)
                sportsTypeAdapter.notifyDataSetChanged()
                pointsCount.setTextColor(Color.WHITE)
                // 日期选择
                tabManager.reset()
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
                segmentList.setMode(TrackMode.Night)
                tvMaskDes.setTextColor(Color.parseColor("#DBFFFFFF"))
            }
        }
    }

    override fun onSateLiteMode() {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = false
        binding.mapView.apply {
            // Custom styling is turned off before switching to satellite mode.
            enableCustom(false)
            // 地图模式
            map.mapMode =
                com.calraro.map.MapMode.SateLLite
            // 展示poi
            map.showPoi(!BaseValueStorage.hidePoi)
            // DEM设置
            map.enableDEM(
                MapStyleResource.SateLite.demLayer
            )
            // 口岸和区划
            map.operateLayer(
                MapStyleResource.SateLite.operateLayer
            )
            // 立体建筑
            map.enabledBuildings(OverlayMode.isShow3D())
            // 地图背景色
            setBackgroundColor(getColor(R.color.color_dark))
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(R.drawable.bg_gradient_99000000_00000000_top)
                floatingMenu.onNightMode()
                // 顶部提示
                trackInformation.onNight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo)
                tvGps.setTextColor(Color.WHITE)
                gpsAccuracy.night()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_b3030405_00030405_bottom)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics)
                sportsTypeAdapter.notifyDataSetChanged()
                pointsCount.setTextColor(Color.WHITE)
                // 日期选择
                tabManager.reset()
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
                segmentList.setMode(TrackMode.Night)
                tvMaskDes.setTextColor(Color.parseColor("#DBFFFFFF"))
            }
        }
    }

    /** 划线 */
    private fun onLineMode(map: MMap, tracks: List<Track>) {
        // On the today tab, while the point overlay is showing, no lines are drawn and the point
        // window stays as it is; every other case hides the point window and redraws.
        val isToday = viewModel.isOnTodayTab()
        // 今天tab上正在展示点时，不划线
        if (isToday && overlayManager.isPointsShow()) {
            return
        }
        viewBinding.pointWindow.gone()
        // 取出所有点
        val allPoints = mutableListOf<MLatLng>()
        // 获取最早的一个点
        var earliestPoint: LGLocation? = null
        // 获取最晚的点
        var latestPoint: LGLocation? = null
        val activityList = mutableListOf<Track.Activity>()
        for (track in tracks) {
            when (track) {
                is Track.Activity -> {
                    // Activities with no points get no line. Their empty point lists also give
                    // null from minByOrNull and maxByOrNull, so they never change the earliest or
                    // latest point.
                    if (track.locations.points.isNotEmpty()) {
                        // 有数据，才需要划线
                        activityList.add(track)
                        // Points failing legal() are dropped only from the camera bounds. The
                        // earliest and latest search below still uses the unfiltered locations.
                        allPoints.addAll(track.locations.points.map { location ->
                            MLatLng(
                                latitude = location.latitude,
                                longitude = location.longitude
                            )
                        }.filter { point -> point.legal() })
                    }
                    // 获取最早的点
                    val minPoint =
                        track.locations.points.minByOrNull { point -> point.geoTime }
                    // 获取最晚的点
                    val maxPoint =
                        track.locations.points.maxByOrNull { point -> point.geoTime }
                    if (minPoint != null && (earliestPoint == null || earliestPoint.geoTime > minPoint.geoTime)) {
                        earliestPoint = minPoint
                    }
                    if (maxPoint != null && (latestPoint == null || latestPoint.geoTime < maxPoint.geoTime)) {
                        latestPoint = maxPoint
                    }
                }

                // 静置点
                is Track.Static -> {
                    // Static positions only widen the camera bounds and never become lines;
                    // drawStillPoint renders them from the same tracks.
                    allPoints.addAll(track.position.points.map { point ->
                        MLatLng(
                            latitude = point.latitude,
                            longitude = point.longitude
                        )
                    }.filter { point -> point.legal() })
                }

                else -> {}
            }
        }
        drawStillPoint(tracks)
        // 当前在今天这个tab，并且已渲染的线不多于需要渲染的线时，清除已渲染的线，并跳过相应数量
        val removeCount = if (viewModel.isOnTodayTab() && overlayManager.lines.size <= activityList.size) {
            overlayManager.clearLineAndGetLineSize()
        } else {
            0
        }
        // subList throws if removeCount is greater than activityList.size, so the count from
        // clearLineAndGetLineSize must never exceed the number of activities.
        val drawList = activityList.subList(removeCount, activityList.size)
        // Tapping a drawn track hides the point window before scrolling to that track.
        overlayManager.drawTracks(drawList) {
            viewBinding.pointWindow.gone()
            scrollTrackPosition(it)
        }
        // Lines are already drawn at this point, so an empty point set only skips the camera move.
        if (allPoints.isEmpty()) {
            return
        }
        if (viewModel.needMove) {
            // 镜头移动到包含所有点的范围
            map.updateCameraState {
                includePoints(allPoints)
            }
            map.updateCameraState {
                animate = true
            }
        }
    }

    /**
     * Every mode switch and line draw reads this field; using it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var overlayManager: OverlayManagerImp
}
