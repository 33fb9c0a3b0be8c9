/*
 * Wraps a map marker in an annotation: bindMarker must run before anything else, because every
 * accessor reads or writes the lateinit marker and would throw until it is set. Position, alpha,
 * scale, rotation and visibility pass straight through to the marker, with position converted
 * between MLatLng and the SDK LatLng. Clicks reach clickFun through onClick, and remove detaches
 * the marker before the map drops this annotation.
 */
package com.calraro.map.overlay.impl

import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.animation.MAnimation
import com.calraro.map.overlay.Annotation
import com.calraro.map.params.StickerIcon
import com.calraro.storage.model.MLatLng

abstract class PointAnnotation(private val map: MMap) : Annotation(map) {
    private lateinit var marker: Marker

    /**
     * Taken from the bound marker, so it is only readable after bindMarker.
     */
    internal val id: String
        get() {
        return marker.id
    }

    internal var clickFun: ((PointAnnotation) -> Unit)? = null

    open fun onClick() {
        clickFun?.invoke(this)
    }

    override fun getMap(): MMap {
        return map
    }

    var position: MLatLng
        get() = MLatLng(marker.position.latitude, marker.position.longitude)
        set(value) {
            marker.position = LatLng(value.latitude, value.longitude)
        }

    var alpha: Float
        get() = marker.alpha
        set(value) {
            marker.alpha = value
        }

    var scaleX: Float
        get() = marker.scaleX
        set(value) {
            marker.scaleX = value
        }

    var scaleY: Float
        get() = marker.scaleY
        set(value) {
            marker.scaleY = value
        }

    var rotation: Float
        get() = marker.rotate
        set(value) {
            marker.rotate = value
        }


    var visible: Boolean
        get() = marker.isVisible
        set(value) {
            marker.isVisible = value
        }

    internal fun bindMarker(marker: Marker) {
        this.marker = marker
    }

    /**
     * Installs the wrapped animation and starts it at once; startAnimation alone replays what the
     * marker already holds.
     */
    fun setAnimation(animation: MAnimation) {
        marker.setAnimation(animation.getAnimation())
        marker.startAnimation()
    }

    fun cancelAnimation() {
        marker.cancelAnimation()
    }

    fun setIcon(icon: StickerIcon) {
        marker.setIcon(icon.icon)
    }

    fun startAnimation() {
        marker.startAnimation()
    }

    fun setJoinCollision(joinCollision: Boolean) {
        marker.isJoinCollision = joinCollision
    }

    override fun remove() {
        marker.remove()
        getMap().removeStickerOverlay(this)
    }

    // The setter forms in which callers use these properties.
    @JvmName("positionTo") fun setPosition(value: MLatLng) { position = value }
    /**
     * JvmName gives each function its own JVM name, since the property setters already take
     * setPosition, setAlpha, setRotation and setVisible.
     */
    @JvmName("alphaTo") fun setAlpha(value: Float) { alpha = value }
    @JvmName("rotationTo") fun setRotation(value: Float) { rotation = value }
    @JvmName("visibleTo") fun setVisible(value: Boolean) { visible = value }
}
