/*
 * After the map stops moving, collects the track points (plus picture points when
 * showPictureLocation is on), has the map measure them against the screen edges, and passes the
 * result to fogMoveFinish on the main dispatcher with the caller's shared isFinish and lastZoom
 * refs.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ActivityMainBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 地图移动完毕回调可见区域内擦出一次地图
 */
internal suspend inline fun OverlayManagerImp.onMoveFinishFogUpdate(
    viewBinding: ActivityMainBinding,
    isFinish: Ref.BooleanRef,
    lastZoom: Ref.FloatRef
) {
    val appPoints = if (BaseValueStorage.showPictureLocation) {
        points + picPoints
    } else {
        points
    }
    //获取屏幕边缘区域（离屏幕边缘一定距离）
    val data = map.getDistanceToScreenEdges(appPoints)
    // 刷新屏幕视角区域
    withContext(Dispatchers.Main) {
        fogMoveFinish(viewBinding ,data, isFinish, lastZoom,this@onMoveFinishFogUpdate)
    }
}
