/*
 * Draws and updates the sports-tracking overlays on an MMap: a marker for the current position, a
 * GPS-weak popup, the route as line annotations, and start and end markers. Every annotation is
 * built through the private MMap extensions at the bottom, which pass a params-scope lambda to the
 * library's createDefault functions. The position marker and the GPS popup are held in fields, so
 * later calls move them instead of adding duplicates. Line annotations are collected in lines,
 * while start and end markers are created and not kept.
 */
package com.dorrerix.footprint.ui.sports

import android.content.Context
import android.view.LayoutInflater
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.params.anchor
import com.calraro.map.params.center
import com.calraro.map.params.clickable
import com.calraro.map.params.colors
import com.calraro.map.params.createDefaultLineAnnotation
import com.calraro.map.params.createDefaultPointAnnotation
import com.calraro.map.params.icon
import com.calraro.map.params.offset
import com.calraro.map.params.points
import com.calraro.map.params.width
import com.calraro.map.params.zIndex
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.LineAnnotationParamsScope
import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.OverlayManager
import com.dorrerix.footprint.util.OverlayUtil
import com.dorrerix.footprint.util.getSimpleLocation

class OverlayManagerImp(private val map: MMap, val context: Context) : OverlayManager() {
    /**
     * Current-position marker. It stays null until the icon callback in drawOrUpdateMyOverlay has
     * run.
     */
    private var mOverlay: PointAnnotation? = null

    private val lines: MutableList<LineAnnotation> = mutableListOf()
    /**
     * Position from the previous drawOrUpdateMyOverlay call. It is set on the first call and after
     * each animated move.
     */
    private var lastMPosition: MLatLng? = null
    private var gpsWeakWindow: PointAnnotation? = null

    fun drawGpsWeakWindow(position: MLatLng) {
        // The popup is created only once and later calls just move it. hideGpsWeakWindow clears
        // the field, so the next call creates it again.
        if (gpsWeakWindow == null) {
            gpsWeakWindow = map.createDefaultPointAnnotation {
                center(position)
                // The negative y offset lifts the popup away from the point it is centred on.
                offset(0, -80)
                icon(
                    StickerIcon.viewIcon(
                        LayoutInflater.from(context)
                            .inflate(R.layout.view_gps_weak_layout, null, false),
                        100
                    )
                )
            }
        } else {
            gpsWeakWindow?.position = position
        }
    }

    fun drawOrUpdateMyOverlay(position: MLatLng, interval: Long) {
        // 第一次绘画
        if (mOverlay == null) {
            lastMPosition = position
            // mOverlay is only assigned inside this callback, so until it runs, any further call
            // comes through this branch again. The remove() drops a marker that an earlier
            // callback may already have made, so only one stays on the map.
            OverlayUtil.getLocationIcon(context) {
                mOverlay?.remove()
                mOverlay = map.createDefaultPointAnnotation {
                    center(position)
                    icon(it)
                    anchor(0.5f, 0.5f)
                    zIndex(30)
                    clickable(false)
                }
            }

            return
        }
        if (lastMPosition == null) {
            mOverlay?.position = position
            return
        } else {
            // Once the marker exists, later positions animate it over interval instead of making
            // it jump.
            mOverlay?.let { it.translate(position, interval) }
        }
        lastMPosition = position

    }

    fun drawLines(list: List<BaseLocationEntity>) {
        // A line needs at least two points, so an empty or single-entry list draws nothing.
        if (list.size < 2) return
        // Entries can arrive in any order. Sorting by geoTime makes the line follow the route in
        // time order, and the colours are computed from the same sorted list.
        val sortedList = list.sortedBy { it.geoTime }
        BaseValueStorage.lineWidth.let { width ->
            val lineAnnotation = map.createDefaultLineAnnotation {
                points(sortedList.map { listItem -> getSimpleLocation(listItem) })
                colors(calculateLineColors(sortedList))
                // The width is read from BaseValueStorage on each call, so a changed setting only
                // affects lines drawn afterwards.
                width(width.toInt())
            }
            // Only a non-null result is added to lines.
            lineAnnotation?.let { lines.add(it) }
        }
    }

    fun drawStartPoint(position: MLatLng) {
        map.createDefaultPointAnnotation {
            center(position)
            // Anchor (0.5, 1) places the icon's bottom centre on the position.
            anchor(0.5f, 1f)
            icon(getSportsIcon())
        }
    }

    fun drawEndPoint(position: MLatLng) {
        map.createDefaultPointAnnotation {
            center(position)
            anchor(0.5f, 1f)
            icon(getSportsIcon(true))
        }
    }

    /**
     * Each call inflates a fresh view, so the start and end markers never share a view instance.
     * isEnd picks the layout.
     */
    private fun getSportsIcon(isEnd: Boolean = false): StickerIcon {
        return if (isEnd)
            StickerIcon.viewIcon(
                LayoutInflater.from(context)
                    .inflate(R.layout.view_sports_end_layout, null, false),
                100
            )
        else
            StickerIcon.viewIcon(
                LayoutInflater.from(context)
                    .inflate(R.layout.view_sports_start_layout, null, false),
                100
            )
    }

    fun hideGpsWeakWindow() {
        // Removing and nulling the popup lets the next drawGpsWeakWindow create a new one.
        gpsWeakWindow?.remove()
        gpsWeakWindow = null
    }
}

/**
 * The receiver form these overlays are created in, over calraro.map.params' (map, scope) functions.
 */
private fun MMap.createDefaultPointAnnotation(scope: PointAnnotationParamsScope.() -> Unit) =
    createDefaultPointAnnotation(this, scope)

/**
 * Same receiver form for line annotations, used by drawLines.
 */
private fun MMap.createDefaultLineAnnotation(scope: LineAnnotationParamsScope.() -> Unit) =
    createDefaultLineAnnotation(this, scope)
