/*
 * Keeps a fog overlay in step with map camera movement on the share screen. While the zoom stays
 * the same, it shifts the fog by the screen offset from the center saved at move start. A zoom
 * change, or an offset jump of 300 or more on either axis, fades the fog instead. When movement
 * stops, it measures point distances to the screen edges on the IO dispatcher, then redraws the
 * fog on the main thread. Its state sits in shared Ref holders, so it relies on the start, move
 * and finish callbacks arriving in that order.
 */
package com.dorrerix.footprint.ui.share

import androidx.lifecycle.lifecycleScope
import com.baidu.mapapi.model.LatLng
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.databinding.ActivityShareBinding
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FogCameraMoveListener(
    private val lastZoom: Ref.FloatRef,
    private val overlayManager: OverlayManagerImp,
    private val viewBinding: ActivityShareBinding,
    private val lastCenter: Ref.ObjectRef<MLatLng>,
    private val isQuicklyMove: Ref.BooleanRef,
    private val lastOffsetPair: Ref.ObjectRef<Pair<Float, Float>>,
    private val job: Ref.ObjectRef<Job?>,
    private val isFinish: Ref.BooleanRef
) : OnCameraMoveListener {
    override fun onMove() {
        // lastZoom changes only when a finish completes, so any zoom since then fades the fog.
        if (lastZoom.element != overlayManager.map.zoom) {
            viewBinding.fogView.gradientTransparent(
                overlayManager.fogColor,
                overlayManager.fogAlpha
            )
        } else {
            val center = overlayManager.map.center
            val screenOffset =
                overlayManager.map.screenOffsetBetween(
                    LatLng(lastCenter.element.latitude, lastCenter.element.longitude),
                    LatLng(center.latitude, center.longitude)
                )
            // 偏移突变过大视为快速移动，改为渐变透明
            if (isQuicklyMove.element || abs(screenOffset.first - lastOffsetPair.element.first) >= 300 || abs(
                    screenOffset.second - lastOffsetPair.element.second
                ) >= 300
            ) {
                // The flag stays set until onMoveFinish, so later small offsets in the same
                // gesture keep fading.
                isQuicklyMove.element = true
                viewBinding.fogView.gradientTransparent(
                    overlayManager.fogColor,
                    overlayManager.fogAlpha
                )
            } else {
                viewBinding.fogView.move(
                    screenOffset.first,
                    screenOffset.second,
                    overlayManager.fogColor,
                    overlayManager.fogAlpha
                )
            }
            // Offsets (10,0) and then (320,0) differ by 310, which triggers the fade on the next
            // call.
            lastOffsetPair.element = screenOffset
        }
    }

    override fun onMoveFinish() {
        isQuicklyMove.element = false
        // The job is stored so that onMoveStart can cancel it before a stale redraw runs.
        job.element = overlayManager.lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val list = if (overlayManager.isShowPicPoints) {
                overlayManager.points + overlayManager.picPoints
            } else {
                overlayManager.points
            }
            val filter = overlayManager.map.getDistanceToScreenEdges(list)
            withContext(Dispatchers.Main) {
                fogMoveFinish(viewBinding, filter, overlayManager)
                isFinish.element = true
                lastZoom.element = overlayManager.map.zoom
            }
        }
    }

    override fun onMoveStart() {
        job.element?.cancel()
        // If the last finish was cancelled, the old center stays as the anchor, matching the fog
        // that was drawn.
        if (isFinish.element) {
            lastCenter.element = overlayManager.map.center
        }
        isFinish.element = false
        lastOffsetPair.element = Pair(0f, 0f)
    }
}
