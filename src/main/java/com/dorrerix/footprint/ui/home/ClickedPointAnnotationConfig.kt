/*
 * Places one non-clickable marker at the clicked position, with the icon's center on that
 * coordinate. Its z-index of 31 is one above the current-location marker's 30, so this marker
 * draws above it.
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
 * 统制当前点击过的点
 */
internal class ClickedPointAnnotationConfig(
    private val position: MLatLng,
    private val icon: StickerIcon
) :
    (PointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.config()
    }

    private fun PointAnnotationParamsScope.config() {
        center(position)
        // With an anchor of 0.5 on both axes, the icon is centered on the coordinate instead of
        // hanging from a corner.
        anchor(0.5f, 0.5f)
        icon(icon)
        zIndex(31)
        clickable(false)
    }
}
