/*
 * Wraps a Baidu Polyline as an Annotation, tagged through bindLine with a random UUID that id
 * reads back. color, width and points pass straight to the polyline, with points converted between
 * MLatLng and LatLng. alpha keeps its own value and applies it either to every entry of the color
 * list or to the single color. onClick forwards to click, and remove deletes the polyline, then
 * calls removeStickerLine on the map.
 */
package com.calraro.map.overlay.impl

import androidx.core.os.bundleOf
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.model.LatLng
import com.calraro.extension.alpha
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation
import com.calraro.storage.model.MLatLng
import java.util.UUID
import timber.log.Timber

abstract class LineAnnotation(private val map: MMap) : Annotation(map) {
    private lateinit var line: Polyline

    internal var click: ((LineAnnotation) -> Unit)? = null

    /**
     * Starts at 255 and changes only through the alpha setter, so alpha reports the last value set
     * rather than one read from the line's colors.
     */
    internal var mAlpha: Int = 255

    internal fun bindLine(line: Polyline) {
        line.extraInfo = bundleOf("overlay_id" to UUID.randomUUID().toString())
        this.line = line
    }

    open fun onClick() {
        click?.invoke(this)
    }

    internal val id: String
        get() = this.line.extraInfo.getString("overlay_id", "")

    var color: Int
        get() = line.color
        set(value) {
            line.color = value
        }

    var colors: IntArray
        get() = line.colorList
        set(value) {
            line.colorList = value
            // Reassigns the line's current points so the polyline's points setter runs again after
            // the color list changes.
            line.points = line.points
        }

    var alpha: Int
        get() = mAlpha
        set(s) {
            Timber.tag("改变透明度").d(s.toString())
            mAlpha = s
            // With a non-empty color list, each entry is passed through alpha with the new value
            // and the points are reassigned, as in colors. Otherwise only the single color is
            // changed.
            if (line.colorList != null && line.colorList.isNotEmpty()) {
                Timber.tag("改变透明度").d("${points.size} ${line.colorList.size}")
                line.colorList = line.colorList.map { it.alpha(s) }.toIntArray()
                line.points = line.points
            } else {
                line.color = line.color.alpha(s)
            }
        }

    var width: Int
        get() = line.width
        set(value) {
            line.width = value
        }

    var points: List<MLatLng>
        get() = line.points.map {
            MLatLng(it.latitude, it.longitude)
        }
        set(value) {
            line.points = value.map {
                LatLng(it.latitude, it.longitude)
            }
        }

    override fun remove() {
        line.remove()
        map.removeStickerLine(this)
    }

    // The setter forms in which callers use these properties.
    @JvmName("colorsTo") fun setColors(value: IntArray) { colors = value }
    @JvmName("alphaTo") fun setAlpha(value: Int) { alpha = value }
    @JvmName("widthTo") fun setWidth(value: Int) { width = value }
}
