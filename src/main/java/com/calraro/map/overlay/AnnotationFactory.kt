/*
 * Builds typed annotation wrappers around Baidu map overlays. Each method creates the requested
 * subclass by reflection and passes it the factory's MMap, with extra constructor arguments for
 * the view and multi-point kinds. Where the params carry a click handler, it is copied onto the
 * wrapper before the overlay is added. The method then adds the matching options to the underlying
 * map and binds the resulting overlay to the wrapper. When the underlying map is null, the
 * overlay-backed methods return null and drop the wrapper they built, while the view and
 * info-window methods still return theirs.
 */
package com.calraro.map.overlay

import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MultiPoint
import com.baidu.mapapi.map.Polygon
import com.baidu.mapapi.map.Polyline
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.CircleAnnotation
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotation
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.overlay.impl.PolygonAnnotation
import com.calraro.map.overlay.impl.TraceLineAnnotation
import com.calraro.map.overlay.impl.ViewAnnotation
import com.calraro.map.overlay.impl.WindowViewAnnotation
import com.calraro.map.params.CircleAnnotationParamsScope
import com.calraro.map.params.LineAnnotationParamsScope
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.PolygonAnnotationParamsScope
import com.calraro.map.params.TraceLineAnnotationParamsScope
import com.calraro.map.params.WindowViewAnnotationParamScope
import com.calraro.storage.model.MLatLng
import timber.log.Timber

class AnnotationFactory(
    private val map: MMap
) {

    /**
     * 创建标出标注图层
     */
    fun <T : PointAnnotation> createPointAnnotation(params: PointAnnotationParamsScope, clazz: Class<T>): T? {
        // Reflection needs a public constructor that takes exactly one MMap; without it,
        // getConstructor throws NoSuchMethodException instead of returning null.
        val annotation = clazz.getConstructor(MMap::class.java).newInstance(map)

        // A null click leaves the annotation's existing clickFun untouched.
        params.click?.let {
            annotation.clickFun = it
        }

        // addOverlay returns a general Overlay, and the nullable cast gives null only when map.map
        // is null; an overlay of another type would make the cast throw ClassCastException.
        val marker = map.map?.addOverlay(params.markerOptions) as Marker?
        if (marker == null) {
            return null
        }
        annotation.bindMarker(marker)
        return annotation
    }

    /**
     * 创建窗口标注视图
     */
    fun <N : ViewAnnotation> createViewAnnotation(
        view: NativeOverlayView, lat: MLatLng,
        clazz: Class<N>
    ): N {
        // The subclass must expose a public (MMap, NativeOverlayView, MLatLng) constructor;
        // nothing is added to the map here, so the result is never null.
        return clazz.getConstructor(MMap::class.java, NativeOverlayView::class.java, MLatLng::class.java)
            .newInstance(map, view, lat)
    }

    /**
     * 创建绘制线图层
     */
    fun <T : LineAnnotation> createLineAnnotation(params: LineAnnotationParamsScope, clazz: Class<T>): T? {
        Timber.tag("绘制线段").d("createLineAnnotation 01")
        val constructor = clazz.getConstructor(MMap::class.java)
        Timber.tag("绘制线段").d("createLineAnnotation 02")
        val annotation = constructor.newInstance(map)
        Timber.tag("绘制线段").d("createLineAnnotation 03")

        params.click?.let {
            annotation.click = it
        }

        Timber.tag("绘制线段").d("createLineAnnotation ${params.colors.size} ${params.polylineOptions.points.size}")
        // Same nullable-cast pattern as markers: the result is null only when the underlying map
        // is absent, and the already-built annotation is then discarded.
        val polyline = map.map?.addOverlay(params.polylineOptions) as Polyline?
        if (polyline == null) {
            return null
        }

        Timber.tag("绘制线段").d("createLineAnnotation ${polyline.points.size} ${polyline.colorList.size}")
        annotation.bindLine(polyline)
        return annotation
    }

    /**
     * 创建圆形注释
     */
    fun <T : CircleAnnotation> createCircleAnnotation(params: CircleAnnotationParamsScope, clazz: Class<T>): T? {
        val annotation = clazz.getConstructor(MMap::class.java).newInstance(map)

        params.click?.let {
            annotation.click = it
        }

        // A missing underlying map yields null here too, so callers must handle a null circle
        // annotation.
        val circle = map.map?.addOverlay(params.circleOptions) as Circle?
        if (circle == null) {
            return null
        }
        annotation.bindCircle(circle)
        return annotation
    }

    /**
     * 创建多边形注释
     */
    fun <T : PolygonAnnotation> createPolygonAnnotation(params: PolygonAnnotationParamsScope, clazz: Class<T>): T? {
        // Polygons take no click handler from their params, unlike the other overlay kinds.
        val annotation = clazz.getConstructor(MMap::class.java).newInstance(map)

        val polygon = map.map?.addOverlay(params.polygonOptions) as Polygon?
        if (polygon == null) {
            return null
        }
        annotation.bindPolygon(polygon)
        return annotation
    }

    /**
     * 创建多点注释 MultiPointOverlay
     */
    fun <T : MultiPointAnnotation> createMultiPointAnnotation(
        params: MultiPointAnnotationParamsScope, clazz: Class<T>
    ): T? {
        Timber.tag("MMapLog").d("createMultiPointAnnotation 01 ${params.multiPointItems.size}")
        // Multi-point subclasses also receive the params scope itself through their constructor.
        val constructor = clazz.getConstructor(MMap::class.java, MultiPointAnnotationParamsScope::class.java)
        Timber.tag("MMapLog").d("createMultiPointAnnotation 02")
        val annotation = constructor.newInstance(map, params)!!
        Timber.tag("MMapLog").d("createMultiPointAnnotation 03")

        // Every entry in multiPointItems gets the same shared click handler; when params.click is
        // null, the items keep whatever clickFun they already had.
        params.multiPointItems.entries.forEach { entry ->
            params.click?.let {entry.value.clickFun = it}
        }

        Timber.tag("MMapLog").d("createMultiPointAnnotation 04")
        val multiPoint = map.map?.addOverlay(params.multiPointOption) as MultiPoint?
        if (multiPoint == null) {
            return null
        }
        Timber.tag("MMapLog").d("createMultiPointAnnotation 05 ${multiPoint.multiPointItems.size}")
        annotation.bindMultiPoint(multiPoint)
        return annotation
    }

    /**
     * 创建轨迹回放划线图层
     */
    fun <T : TraceLineAnnotation> createTraceLineAnnotation(params: TraceLineAnnotationParamsScope, clazz: Class<T>): T? {
        val annotation = clazz.getConstructor(MMap::class.java).newInstance(map)

        params.click?.let {
            annotation.clickFun = it
        }

        // Trace overlays go through addTraceOverlay, which also takes the animation listener, so
        // no cast is needed; a null map still yields null.
        val overlay = map.map?.addTraceOverlay(params.options, params.animationListener)
        if (overlay == null) {
            return null
        }
        annotation.bindTraceOverlay(overlay)
        return annotation
    }

    /**
     * 创建气泡窗口图层
     */
    fun <T : WindowViewAnnotation> createWindowViewAnnotation(
        params: WindowViewAnnotationParamScope, clazz: Class<T>
    ): T {
        val annotation = clazz.getConstructor(MMap::class.java).newInstance(map)

        // The InfoWindow places params.view at params.position, shifted vertically by
        // verticalOffset.
        val record = InfoWindow(params.view, params.position, params.verticalOffset)
        // If map.map is null the window is never shown, yet the record is still bound and the
        // annotation is returned.
        map.map?.showInfoWindow(record)
        annotation.bind(record)
        return annotation
    }

}
