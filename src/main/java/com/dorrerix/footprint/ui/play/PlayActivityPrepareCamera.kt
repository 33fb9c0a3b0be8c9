/*
 * Suspends while it sets up the playback camera. The activity's mapView2 map is first fitted to
 * all track points, and the zoom it ends up with is read back. targetMap then moves to the first
 * point at that zoom over 1500 ms.
 */
package com.dorrerix.footprint.ui.play

import com.calraro.map.MMap
import com.calraro.map.duration
import com.calraro.map.points
import com.calraro.map.size
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.footprint.util.getLocalSimpleLocation
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.lglocation.entity.LGLocation
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * 准备相机位置和视角
 *
 * 该函数执行一系列地图相机操作，为播放动画做准备：
 * 1. 先将地图缩放到显示整个轨迹的视图
 * 2. 移动到起始点并设置合适的缩放级别
 * 3. 如果起始缩放级别过高，适当减小缩放值
 *
 * @param activity 播放页面Activity实例，用于访问视图绑定和屏幕尺寸
 * @param targetMap 移动到起始点所用的地图实例
 * @param data 轨迹位置数据列表，用于计算地图应该显示的区域
 */
suspend fun prepareCamera(activity: PlayActivity, targetMap: MMap, data: List<LGLocation>) {
    // 获取播放页的默认地图视图
    val map = activity.viewBinding.mapView2.map

    // 获取轨迹起始点位置
    val startLocation = data.first()

    // 1. 首先将地图缩放到显示整个轨迹的视图
    map.updateCameraState {
        // data must not be empty, since first() above throws NoSuchElementException on an empty
        // list.
        data.map(LGLocation::getLocalSimpleLocation).let {
            points(it)
        }.size(
            // 宽度为屏幕宽度减去两侧边距
            activity.getScreenW() - getRoundDp(100),
            // 高度设为350dp
            getRoundDp(350)
        )
    }

    // 获取当前缩放级别，用于后续计算
    var zoom = map.zoom

    // 如果缩放级别大于18，减小2级
    if (zoom > 18) {
        // For example, a fitted zoom of 19.5 becomes 17.5, while exactly 18 stays 18 because the
        // test is strictly greater.
        zoom -= 2f
    }

    // This logs map.zoom, the fitted value before any reduction, not the adjusted zoom that is
    // passed on.
    Timber.d("prepare--------test" + map.zoom)

    // 2. 移动相机到起始点
    targetMap.updateCameraState {
        target(startLocation.latitude, startLocation.longitude)
            .duration(1500).zoom(zoom)
    }
    // Waits the same 1500 ms as the camera duration, so the caller resumes only once the move
    // should be done.
    delay(1500)

}
