/*
 * Draws the current-location marker as a single non-clickable icon centered on the given position.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.anchor
import com.calraro.map.params.center
import com.calraro.map.params.clickable
import com.calraro.map.params.icon
import com.calraro.map.params.zIndex
import com.calraro.storage.model.MLatLng

/**
 * 当前位置
 */
class MyOverlayAnnotationConfig(private val position: MLatLng, private val icon: StickerIcon) :
    (PointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.config()
    }

    private fun PointAnnotationParamsScope.config() {
        center(position)
        icon(icon)
        anchor( 0.5f, 0.5f)
        // Its z-index of 30 is one below the clicked-point marker's 31, so the clicked marker
        // draws above it where the two overlap.
        zIndex(30)
        clickable(false)
    }
}
