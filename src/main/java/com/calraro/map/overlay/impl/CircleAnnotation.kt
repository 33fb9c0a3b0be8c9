/*
 * Wraps a Baidu map Circle as an Annotation. bindCircle must run first: it tags the circle's
 * extraInfo with a random UUID under "overlay_id" and keeps the circle, after which id, radius,
 * center and visible read and write straight through to it. center converts between MLatLng and
 * the SDK's LatLng on every access, so each read builds a new MLatLng. onClick forwards to the
 * click callback when one is set. remove takes the circle off the map, then calls
 * removeCircleSticker on the MMap with this annotation.
 */
package com.calraro.map.overlay.impl

import androidx.core.os.bundleOf
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation
import com.calraro.storage.model.MLatLng
import java.util.UUID

abstract class CircleAnnotation(private val map: MMap) : Annotation(map) {

    /**
     * Accessing any property before bindCircle throws UninitializedPropertyAccessException, since
     * this is lateinit.
     */
    private lateinit var circle: Circle

    internal var click: ((CircleAnnotation) -> Unit)? = null

    internal fun bindCircle(circle: Circle) {
        circle.extraInfo = bundleOf("overlay_id" to UUID.randomUUID().toString())
        this.circle = circle
    }

    internal val id: String
        get() = this.circle.extraInfo.getString("overlay_id", "")

    open fun onClick() {
        click?.invoke(this)
    }

    var radius: Int
        get() = circle.radius
        set(value) {
            circle.radius = value
        }

    var center: MLatLng
        get() = MLatLng(circle.center.latitude, circle.center.longitude)
        set(value) {
            circle.center = LatLng(value.latitude, value.longitude)
        }

    var visible: Boolean
        get() = circle.isVisible
        set(value) {
            circle.isVisible = value
        }

    override fun remove() {
        circle.remove()
        map.removeCircleSticker(this)
    }

    // The setter forms in which callers use these properties.
    @JvmName("radiusTo") fun setRadius(value: Int) { radius = value }
    /**
     * These are renamed on the JVM because a plain setCenter(MLatLng) would clash with the setter
     * the compiler already emits for center.
     */
    @JvmName("centerTo") fun setCenter(value: MLatLng) { center = value }
    @JvmName("visibleTo") fun setVisible(value: Boolean) { visible = value }
}
