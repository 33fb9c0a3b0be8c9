/*
 * Draws one translucent circle on the map and keeps it in step with later calls. The first call
 * creates the circle in a coroutine launched in the owner's lifecycle scope and keeps that job.
 * After the circle exists, later calls only move and resize it. clean cancels any pending creation
 * and removes the circle, so the next call creates a new one.
 */
package com.dorrerix.footprint.ui.address

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.CircleAnnotation
import com.calraro.map.params.center
import com.calraro.map.params.createDefaultCircleAnnotation
import com.calraro.map.params.fillColor
import com.calraro.map.params.radius
import com.calraro.map.params.stroke
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.base.OverlayManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OverlayManagerImp(private val map: MMap, private val lifecycleOwner: LifecycleOwner): OverlayManager() {

    // 圈圈
    private var circleOverlay: CircleAnnotation? = null
    private var drawCircleJob: Job? = null

    fun drawPointInfoCircle(
        position : MLatLng,
        radius: Float
    ){
        if (circleOverlay == null) {
            // Until the circle exists, each call cancels any earlier pending creation, so only the
            // latest position and radius get drawn.
            drawCircleJob?.cancel()
            drawCircleJob = lifecycleOwner.lifecycleScope.launch {
                // Skips creation if the job was cancelled before its body started.
                if (!isActive) return@launch
                circleOverlay = createDefaultCircleAnnotation(map) {
                    this.center(position)
                    // The radius is cut to whole units, e.g. 12.9 becomes 12.
                    this.radius(radius.toInt())
                    this.fillColor("#3324D6CC".toColor())
                    this.stroke(2,"#FF24D6CC".toColor() )
                }
            }
        } else {
            // Resizes and moves the existing circle in place, with the same whole-unit cut as at
            // creation.
            circleOverlay?.radius = radius.toInt()
            circleOverlay?.center = position
        }
    }

    fun clean() {
        drawCircleJob?.cancel()
        drawCircleJob = null
        circleOverlay?.remove()
        circleOverlay = null
    }

}
