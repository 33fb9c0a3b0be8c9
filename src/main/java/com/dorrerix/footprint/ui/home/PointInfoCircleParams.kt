/*
 * Configures the circle drawn around a tapped point, centered on its position with a radius equal
 * to its horizontal accuracy, and given a fill color and a stroke of width 2.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.params.CircleAnnotationParamsScope
import com.calraro.map.params.center
import com.calraro.map.params.fillColor
import com.calraro.map.params.radius
import com.calraro.map.params.stroke
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.utils.toColor

internal class PointInfoCircleParams(private val position: MLatLng, private val accuracy: Float) :
    (CircleAnnotationParamsScope) -> Unit {
    override fun invoke(params: CircleAnnotationParamsScope) {
        params.center(position)
        // toInt truncates, so an accuracy of 12.9 gives a radius of 12.
        params.radius(accuracy.toInt())
        params.fillColor("#3324D6CC".toColor())
        params.stroke(2, "#FF24D6CC".toColor())
    }
}
