/*
 * Holds every overlay and listener collection that MMap dispatches to, with one clean that empties
 * them all. Native view overlays are keyed by Long id in a ConcurrentHashMap, and the other
 * annotation kinds by String id in hash maps. Info windows and listeners sit in lists, where
 * duplicates are allowed. MMap adds to these collections, reads them inside engine and touch
 * callbacks, and empties them through clean on destroy.
 */
package com.calraro.map

import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.map.listener.OnMapClickListener
import com.calraro.map.listener.OnMapTouchListener
import com.calraro.map.overlay.impl.CircleAnnotation
import com.calraro.map.overlay.impl.GroundAnnotation
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotation
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.overlay.impl.PolygonAnnotation
import com.calraro.map.overlay.impl.TraceLineAnnotation
import com.calraro.map.overlay.impl.ViewAnnotation
import com.calraro.map.overlay.impl.WindowViewAnnotation

import java.util.concurrent.ConcurrentHashMap

internal class MapRepository {
    val nativeOverlays = ConcurrentHashMap<Long, ViewAnnotation>()
    val stickerOverlays = hashMapOf<String, PointAnnotation>()
    val linesAnnotation = hashMapOf<String, LineAnnotation>()
    val circleOverlays = hashMapOf<String, CircleAnnotation>()
    val polygonOverlays = hashMapOf<String, PolygonAnnotation>()
    val stickerGroundOverlays = hashMapOf<String, GroundAnnotation>()
    var multiItemOverlays = hashMapOf<String, MultiPointAnnotation>()
    var traceOverlays = hashMapOf<String, TraceLineAnnotation>()
    var infoWindows: MutableList<WindowViewAnnotation> = mutableListOf()
    val touchListeners = mutableListOf<OnMapTouchListener>()
    val clickListeners = mutableListOf<OnMapClickListener>()
    val cameraMoveListener = mutableListOf<OnCameraMoveListener>()
    
    /**
     * Clears listeners as well as overlays, so after this no registered callback fires until it is
     * added again.
     */
    fun clean() {
        nativeOverlays.clear()
        linesAnnotation.clear()
        stickerOverlays.clear()
        circleOverlays.clear()
        polygonOverlays.clear()
        stickerGroundOverlays.clear()
        multiItemOverlays.clear()
        traceOverlays.clear()
        infoWindows.clear()
        touchListeners.clear()
        clickListeners.clear()
        cameraMoveListener.clear()
    }
}
