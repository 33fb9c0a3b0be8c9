/*
 * Wraps a map engine instance behind a single façade. The host MapView is supplied at
 * construction, and the engine map arrives later through bindMap, which wires the engine's click,
 * camera and touch callbacks to the overlay maps and listener lists in MapRepository. The add
 * methods build annotations through AnnotationFactory and register the non-null ones by id, so the
 * marker, polyline and multi-point callbacks can find the clicked object and call its onClick.
 * Most calls go through the nullable mMap and do nothing before bindMap, but getCenter,
 * getCenterPointF, getBearing and screenOffsetBetween use !! and need a bound map.
 */
package com.calraro.map

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.map.listener.OnMapClickListener
import com.calraro.map.listener.OnMapTouchListener
import com.calraro.map.overlay.AnnotationFactory
import com.calraro.map.overlay.impl.CircleAnnotation
import com.calraro.map.overlay.impl.GroundAnnotation
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotation
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.overlay.impl.PolygonAnnotation
import com.calraro.map.overlay.impl.TraceLineAnnotation
import com.calraro.map.overlay.impl.ViewAnnotation
import com.calraro.map.overlay.impl.WindowViewAnnotation
import com.calraro.map.overlay.mId
import com.calraro.map.params.CircleAnnotationParamsScope
import com.calraro.map.params.LineAnnotationParamsScope
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.PolygonAnnotationParamsScope
import com.calraro.map.params.TraceLineAnnotationParamsScope
import com.calraro.map.params.ViewAnnotationParamsScope
import com.calraro.map.params.WindowViewAnnotationParamScope
import com.calraro.storage.model.MLatLng
import com.dorrerix.log.DorrerixLog
import timber.log.Timber

/**
 * Walks the list with an explicit list iterator and calls onEach for each element in order; an
 * empty list makes no calls.
 */
fun <E> List<E>.safeForEach(onEach: (E) -> Unit) {
    val iterator = listIterator()
    while (iterator.hasNext()) {
        onEach.invoke(iterator.next())
    }
}

/**
 * Calls onEach with each key and value in the map's own iteration order.
 */
fun <K, V> Map<K, V>.safeForEach(onEach: (K, V) -> Unit) {
    for ((k, v) in this) onEach.invoke(k, v)
}

/**
 * Consumes the sequence once through its Iterable view, calling onEach for each element.
 */
fun <T> Sequence<T>.safeForEach(onEach: (T) -> Unit) {
    for (s in asIterable()) onEach.invoke(s)
}

/**
 * Holds no engine map until bindMap is called; the wrapper's zoom and scale controls are hidden as
 * soon as the object is built.
 */
class MMap(private val mapView: MapView) {

    /**
     * Per-instance registry that the callbacks installed in bindMap read from; destroy empties it,
     * listeners included.
     */
    private val repository = MapRepository()

    /**
     * Starts at 10 and is overwritten with the bound map's current zoom when
     * setCameraChangeListener runs.
     */
    private var lastZoom = 10.0F

    init {
        mapView.getMapView().showZoomControls(false)
        mapView.getMapView().showScaleControl(false)
    }

    /**
     * Time in ms of the last onMove dispatch; onMapStatusChange compares against it to throttle
     * listeners when many native overlays are visible.
     */
    private var lastTime = 0L

    /**
     * Null until bindMap, so every ?.-guarded call below is a no-op, or returns null or 0, before
     * then.
     */
    private var mMap: BaiduMap? = null
    /**
     * Stores the engine map and installs every callback on it. A second call installs them on the
     * new map but keeps the same repository, so registered overlays and listeners carry over.
     */
    internal fun bindMap(map: BaiduMap) {
        mMap = map
        map.uiSettings.isCompassEnabled = false;
        setCameraChangeListener(map)
        setMarkerListener(map)
        setPolyLineClickListener(map)
        setMapClickListener(map, mapView)
        // Touch events come from the wrapper's event layer rather than the engine map, so this is
        // the one hook bound to mapView.
        setMapOnTouchListener(mapView)
        setCircleOverlayClickListener(map)
        setMultiPointItemClick(map)
    }

    /**
     * Returns null before bindMap; screenPointToLocation does the same projection but returns
     * MLatLng.
     */
    fun getLatLngFromScreenPoint(x: Int, y: Int): LatLng? {
        return mMap?.projection?.fromScreenLocation(Point(x, y))
    }

    /**
     * Returns 0f when no map is bound, so 0 also stands for "no zoom known".
     */
    fun getZoom(): Float {
        return mMap?.mapStatus?.zoom ?: 0f
    }

    /**
     * Read-only access to the bound engine map for module-internal code; null before bindMap.
     */
    internal val map: BaiduMap?
        get() = mMap

    private val annotationFactory = AnnotationFactory(this)

    /**
     * Builds a view annotation and projects its location to screen pixels. The annotation is
     * registered and its view added at that point only when the projection succeeds. If no map is
     * bound or the projection throws, the annotation is still returned, but it is neither
     * registered nor shown, and removeNativeOverlay on it does nothing.
     */
    internal fun <N : ViewAnnotation> addNativeOverlay(
        params: ViewAnnotationParamsScope,
        overlayClass: Class<N>
    ): N {
        val ann = annotationFactory.createViewAnnotation(
            params.nativeOverlayView,
            params.position,
            overlayClass
        )
        val view = ann.getCoreView()
        val screenPosition = locationTOScreenPosition(ann.getLocation().latitude, ann.getLocation().longitude)
        if (screenPosition != null) {
            ann.locPoint = screenPosition
            repository.nativeOverlays[ann.id] = ann
            mapView.addNativeOverlayView(view, screenPosition)
        }
        return ann
    }

    /**
     * Acts only when the id is registered, so a second call, or a call on an overlay that was
     * never shown, leaves the view tree untouched.
     */
    fun removeNativeOverlay(nativeOverlay: ViewAnnotation) {
        val view = nativeOverlay.getCoreView()
        if (repository.nativeOverlays.containsKey(nativeOverlay.id)) {
            repository.nativeOverlays.remove(nativeOverlay.id)
            mapView.removeNativeOverlayView(view)
        }
    }

    /**
     * The factory may return null. Only non-null annotations are keyed by id, and that key is how
     * the marker click listener routes a click to onClick.
     */
    internal fun <S : PointAnnotation> addStickerOverlay(
        params: PointAnnotationParamsScope,
        overlayClass: Class<S>
    ): S? {
        val ann = annotationFactory.createPointAnnotation(params, overlayClass)
        if (ann != null) {
            repository.stickerOverlays[ann.id] = ann
        }
        return ann
    }

    /**
     * Only drops the repository entry by id; an unknown id is ignored.
     */
    internal fun removeStickerOverlay(
        overlay: PointAnnotation
    ) {
        repository.stickerOverlays.remove(overlay.id)
    }

    /**
     * The factory result here is non-null and is appended to a list rather than keyed by id; only
     * repository.clean empties that list.
     */
    internal fun <S : WindowViewAnnotation> addInfoWindow(
        params: WindowViewAnnotationParamScope,
        overlayClass: Class<S>
    ): S {
        val ann = annotationFactory.createWindowViewAnnotation(params, overlayClass)
        repository.infoWindows.add(ann)
        return ann
    }

    /**
     * Only registered lines can be resolved by the polyline click listener, which looks them up by
     * mId.
     */
    internal fun <L : LineAnnotation> addStickerLine(
        params: LineAnnotationParamsScope,
        overlayClass: Class<L>
    ): L? {
        Timber.tag("绘制线段").d("addStickerLine")
        val ann = annotationFactory.createLineAnnotation(params, overlayClass)
        if (ann != null) {
            repository.linesAnnotation[ann.id] = ann
        }
        return ann
    }

    internal fun removeStickerLine(
        line: LineAnnotation
    ) {
        repository.linesAnnotation.remove(line.id)
    }

    /**
     * Circles are registered by id, but the circle click listener consumes clicks without looking
     * them up.
     */
    internal fun <C : CircleAnnotation> addCircleOverlay(
        params: CircleAnnotationParamsScope,
        overlayClass: Class<C>
    ): C? {
        val ann = annotationFactory.createCircleAnnotation(params, overlayClass)
        if (ann != null) {
            repository.circleOverlays[ann.id] = ann
        }
        return ann
    }

    internal fun removeCircleSticker(circle: CircleAnnotation) {
        repository.circleOverlays.remove(circle.id)
    }

    internal fun <P : PolygonAnnotation> addPolygonOverlay(
        params: PolygonAnnotationParamsScope,
        overlayClass: Class<P>
    ): P? {
        val ann = annotationFactory.createPolygonAnnotation(params, overlayClass)
        if (ann != null) {
            repository.polygonOverlays[ann.id] = ann
        }
        return ann
    }

    internal fun removePolygonOverlay(
        polygon: PolygonAnnotation
    ) {
        repository.polygonOverlays.remove(polygon.id)
    }

    fun addGroundOverlay() {

    }

    internal fun removeGroundOverlay(overlay: GroundAnnotation) {
        repository.stickerGroundOverlays.remove(overlay.id)
    }

    /**
     * Registration by id lets setMultiPointItemClick find the annotation first and then the
     * clicked item by its title.
     */
    internal fun <M : MultiPointAnnotation> addMultiPointOverlay(
        params: MultiPointAnnotationParamsScope,
        overlayClass: Class<M>
    ): M? {
        val ann = annotationFactory.createMultiPointAnnotation(params, overlayClass)
        if (ann != null) {
            repository.multiItemOverlays[ann.id] = ann
        }
        return ann
    }

    internal fun removeMultiPointOverlay(overlay: MultiPointAnnotation) {
        repository.multiItemOverlays.remove(overlay.id)
    }

    /**
     * Same pattern as the other kinds: null from the factory is returned as is and not registered.
     */
    internal fun <T : TraceLineAnnotation> addTraceOverlay(
        params: TraceLineAnnotationParamsScope,
        overlayClass: Class<T>
    ): T? {
        val ann = annotationFactory.createTraceLineAnnotation(params, overlayClass)
        if (ann != null) {
            repository.traceOverlays[ann.id] = ann
        }
        return ann
    }

    internal fun removeTraceOverlay(overlay: TraceLineAnnotation) {
        repository.traceOverlays.remove(overlay.id)
    }

    /**
     * Returns null both when no map is bound and when the projection throws, so callers can't tell
     * the two cases apart. The engine Point is converted to a PointF.
     */
    fun locationTOScreenPosition(lat: Double, lon: Double): PointF? {
        try {
            val point = mMap?.projection?.toScreenLocation(LatLng(lat, lon))
            return if (point != null) PointF(point) else null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Forwards to the engine's view padding; a no-op before bindMap.
     */
    fun setLogoPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mMap?.setViewPadding(left, top, right, bottom)
    }

    fun screenPointToLocation(x: Int, y: Int): MLatLng? {
        val point =
            mMap?.projection?.fromScreenLocation(android.graphics.Point(x, y)) ?: return null
        return MLatLng(point.latitude, point.longitude)
    }

    /**
     * Empties every repository collection, listeners included, and then calls the engine map's
     * clear. The engine callbacks stay installed but have nothing left to dispatch to.
     */
    fun destroy() {
        repository.clean()
        mMap?.clear()
    }

    /**
     * 获取当前屏幕可见范围内的经纬度
     */
    private fun getVisibleLatLngBounds(): LatLngBounds {
        val screenWidth = mapView.width
        val screenHeight = mapView.height

        // 获取屏幕左上角、右下角的经纬度
        val topLeft = mMap?.projection?.fromScreenLocation(Point(0, 0))
        // Projecting all four corners, not just two, keeps the box covering the screen when the
        // map is rotated or tilted, because the corners then don't line up with the latitude and
        // longitude axes.
        val bottomRight =
            mMap?.projection?.fromScreenLocation(Point(screenWidth, screenHeight))

        // 构建包含屏幕范围的经纬度边界对象
        return LatLngBounds.Builder()
            .include(topLeft)
            .include(bottomRight)
            .include(mMap?.projection?.fromScreenLocation(Point(screenWidth, 0)))
            .include(mMap?.projection?.fromScreenLocation(Point(0, screenHeight)))
            .build()
    }

    /**
     * Returns the clamped pixel positions of the given points that lie inside the visible bounds.
     * Because the result is a set, points that land on the same pixel appear once. Nothing is
     * added before bindMap, and the elapsed time is logged on every call.
     */
    fun getDistanceToScreenEdges(list: List<MLatLng>): Set<Pair<Int, Int>> {
        val set = mutableSetOf<Pair<Int, Int>>()
        var startTime = System.currentTimeMillis()
        val bounds = getVisibleLatLngBounds()
        mMap?.let {
            // Iterates a copy of the list rather than the caller's list.
            for (item in list.toList()) {
                if (!isPointInVisibleRegion(LatLng(item.latitude, item.longitude), bounds)) continue
                set.add(convertToPixel(item.latitude, item.longitude, bounds))
            }
        }
        DorrerixLog.log("fog-time-getDistanceToScreenEdges----------------------------" + (System.currentTimeMillis() - startTime), true)
        return set
    }

    // 检查点是否在可见屏幕区域内
    fun isPointInVisibleRegion(targetPoint: LatLng, visibleRegion: LatLngBounds): Boolean {
        val lat = targetPoint.latitude
        val lon = targetPoint.longitude
        val northeastLat = visibleRegion.northeast.latitude
        val southwestLat = visibleRegion.southwest.latitude
        val northeastLon = visibleRegion.northeast.longitude
        val southwestLon = visibleRegion.southwest.longitude

        return lat <= northeastLat && lat >= southwestLat && lon <= northeastLon && lon >= southwestLon
    }

    // 将经纬度转换为屏幕坐标
    fun convertToPixel(lat: Double, lng: Double, bounds: LatLngBounds): Pair<Int, Int> {
        val screenWidth = mapView.width
        val screenHeight =
            mapView.height
        val projected = lat.deg2MercatorY()
        val minY = bounds.southwest.latitude.deg2MercatorY()
        val maxY = bounds.northeast.latitude.deg2MercatorY()

        val x = ((lng - bounds.southwest.longitude) * screenWidth /
                (bounds.northeast.longitude - bounds.southwest.longitude)).toInt()
        // A point at the southern edge (projected == minY) gives y = screenHeight, and one at the
        // northern edge (projected == maxY) gives 0.
        val y = (screenHeight * (1 - (projected - minY) / (maxY - minY))).toInt()

        // Clamping pulls edge values such as x = screenWidth or y = screenHeight back onto the
        // last pixel, so every result is a valid pixel index.
        return Pair(
            x.coerceIn(0, screenWidth - 1),
            y.coerceIn(0, screenHeight - 1)
        )
    }

    /**
     * Mercator y = ln(tan(π/4 + φ/2)) with φ in radians: 0° gives 0, and the value grows without
     * bound toward ±90°.
     */
    private fun Double.deg2MercatorY(): Double {
        val latRad = Math.toRadians(this)
        return Math.log(Math.tan(latRad / 2 + Math.PI / 4))
    }

    /**
     * Pixel delta from lastMapCenter to newCenter under the current projection; needs bindMap. For
     * example, an old center at (540, 960) and a new one at (500, 1000) give (-40, 40).
     */
    fun screenOffsetBetween(
        lastMapCenter: LatLng,
        newCenter: LatLng
    ): Pair<Float, Float> {
        val projection = mMap!!.projection
        // 计算实际移动的像素差
        val deltaX = projection.toScreenLocation(newCenter).x -
                projection.toScreenLocation(lastMapCenter).x
        val deltaY = projection.toScreenLocation(newCenter).y -
                projection.toScreenLocation(lastMapCenter).y
        return Pair(deltaX.toFloat(), deltaY.toFloat())
    }

    /**
     * This and the two setters below forward to the engine and are silent no-ops before bindMap.
     */
    fun enableDEM(value: Boolean) {
        mMap?.setDEMEnable(value)
    }

    fun operateLayer(value: Boolean) {
        mMap?.showOperateLayer(value)
    }

    fun enabledBuildings(value: Boolean) {
        mMap?.setBuildingsEnabled(value)
    }

    /**
     * The engine's bitmap is asserted non-null with !!, so a null snapshot throws inside the
     * callback instead of reaching block.
     */
    fun snapshot(block: (bitmap: Bitmap) -> Unit) {
        mMap?.snapshot { block(it!!) }
    }

    fun snapshotScope(bounds: Rect, block: (bitmap: Bitmap) -> Unit) {
        mMap?.snapshotScope(bounds) { block(it!!) }
    }

    /**
     * Captures a centred rectangle that is centerRatio of each side. For example, a 1080x1920 view
     * with ratio 0.8 gives a 864x1536 scope at left 108 and top 192, so the Rect is (108, 192,
     * 972, 1728).
     */
    fun snapshotCenter(centerRatio: Float = 0.8f, block: (bitmap: Bitmap) -> Unit) {
        mMap?.let { map ->
            val width = mapView.width
            val height = mapView.height
            val scopeWidth = (width * centerRatio).toInt()
            val scopeHeight = (height * centerRatio).toInt()
            val left = (width - scopeWidth) / 2
            val top = (height - scopeHeight) / 2
            val bounds = Rect(
                left,
                top,
                scopeWidth + left,
                scopeHeight + top,
            )
            map.snapshotScope(bounds) { bitmap ->
                block(bitmap!!)
            }
        }
    }

    /**
     * Applies the engine map type for each mode but doesn't update mapMode, so calling this
     * directly leaves that property's stored value behind.
     */
    fun setMapMode(mode: MapMode) {
        when (mode) {
            MapMode.Normal -> {
                mMap?.setMapType(BaiduMap.MAP_TYPE_NORMAL)
            }

            MapMode.SateLLite -> {
                mMap?.setMapType(BaiduMap.MAP_TYPE_SATELLITE)
            }

            MapMode.Empty -> {
                mMap?.setMapType(BaiduMap.MAP_TYPE_NONE)
            }
        }
    }

    fun setBackgroundColor(color: Int) = mMap?.setMapBackgroundColor(color)

    // The property forms in which callers use zoom, center and the map mode.
    val zoom: Float @JvmName("zoomOf") get() = getZoom()
    /**
     * Goes through getCenter, so reading it before bindMap throws.
     */
    val center: MLatLng @JvmName("centerOf") get() = getCenter()
    /**
     * The setter stores the value and then applies it; the initial Normal is not pushed to the
     * engine by itself.
     */
    var mapMode: MapMode = MapMode.Normal
        @JvmName("mapModeTo") set(value) {
            field = value
            setMapMode(value)
        }

    /**
     * Turns off every engine gesture; setBearAndOverlookGesture can re-enable overlooking and
     * rotation only.
     */
    fun disableGesture() {
        mMap?.uiSettings?.setAllGesturesEnabled(false)
    }

    fun setBearAndOverlookGesture(enable: Boolean) {
        mMap?.uiSettings?.isOverlookingGesturesEnabled = enable
        mMap?.uiSettings?.isRotateGesturesEnabled = enable
    }

    /**
     * Reads the camera target through mMap!!, so it throws if called before bindMap.
     */
    fun getCenter() = MLatLng(mMap!!.mapStatus.target.latitude, mMap!!.mapStatus.target.longitude)

    /**
     * Projects the camera target back to screen pixels; it needs bindMap, and it returns null if
     * the projection throws.
     */
    fun getCenterPointF(): PointF? {
        val latitude = mMap!!.mapStatus.target.latitude
        val longitude = mMap!!.mapStatus.target.longitude
        return locationTOScreenPosition(latitude, longitude)
    }

    /**
     * 设置地图是否显示底图poi(含名称)信息
     */
    fun showPoi(state: Boolean) = mMap?.showMapPoi(state)

    /**
     * Returns the camera's rotate value; needs bindMap.
     */
    fun getBearing(): Float {
        return mMap!!.mapStatus.rotate
    }

    /**
     * Looks up the clicked marker's id in stickerOverlays and ignores markers that aren't
     * registered. Returning true reports every marker click as handled.
     */
    private fun setMarkerListener(map: BaiduMap) {
        map.setOnMarkerClickListener {
            Timber.tag("MMapLog").d("onMarkerClick ${repository.stickerOverlays.containsKey(it.id)}")
            (repository.stickerOverlays[it.id])?.onClick()
            true
        }

    }

    /**
     * point.mId() finds the overlay and item.title finds the item inside it. If either lookup
     * misses, no onClick runs, yet the click is still reported as handled.
     */
    private fun setMultiPointItemClick(map: BaiduMap) {
        map.setOnMultiPointClickListener { point, item ->
            Timber.tag("MMapLog")
                .d("onMultiPointItemClick ${repository.multiItemOverlays.containsKey(point.mId())}")
            val annotation = (repository.multiItemOverlays[point.mId()])
            if (annotation != null) {
                annotation.items?.get(item.title)?.onClick()
            }

            true
        }
    }

    /**
     * Every camera change repositions all native overlays and then notifies the move listeners.
     * Start and finish iterate copies of the listener list, while onMove iterates the list
     * directly.
     */
    private fun setCameraChangeListener(map: BaiduMap) {
        lastZoom = map.mapStatus.zoom
        map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            // This overload does nothing; start notifications come only from the overload with the
            // extra int.
            override fun onMapStatusChangeStart(p0: MapStatus?) {}

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
                // A copy, as a listener may remove itself here (updateCameraState's end and cancel)
                repository.cameraMoveListener.toList().forEach {
                    it.onMoveStart()
                }
            }

            override fun onMapStatusChange(p0: MapStatus?) {
                // Overlays are moved before the throttle check, so their views keep following the
                // map even when listener updates are skipped.
                repository.nativeOverlays.forEach {
                    it.value.switchLocation()
                }
                // With 15 or more visible native overlays, onMove is sent at most once per 30 ms.
                // For example, changes at t = 0, 10 and 35 ms notify at 0 and 35. With fewer than
                // 15 overlays, every change notifies.
                if (getVisibleNativeOverlays() >= 15 && System.currentTimeMillis() - lastTime < 30) return
                lastTime = System.currentTimeMillis()
                repository.cameraMoveListener.forEach {
                    it.onMove()
                }
            }

            // Finish repositions the overlays once more, whatever the throttle did, so they end at
            // the final camera position.
            override fun onMapStatusChangeFinish(p0: MapStatus?) {
                repository.nativeOverlays.forEach {
                    it.value.switchLocation()
                }
                repository.cameraMoveListener.toList().forEach {
                    it.onMoveFinish()
                }
            }
        })
    }

    /**
     * Returns false so the touch is not consumed and the event layer's own handling still runs;
     * every touch listener sees every event.
     */
    private fun setMapOnTouchListener(mapView: MapView) {
        mapView.getEventLayer().setOnTouchListener { _, event ->
            repository.touchListeners.forEach {
                it.onEvent(event)
            }
            false
        }
    }

    /**
     * Converts the engine LatLng to MLatLng for each click listener; POI clicks are received but
     * not forwarded.
     */
    private fun setMapClickListener(map: BaiduMap, mapView: MapView) {
        map.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(l: LatLng) {
                Timber.tag("MMapLog").d("onMapClick ")
                repository.clickListeners.forEach {
                    it.onClick(MLatLng(l.latitude, l.longitude))
                }
            }

            // 地图内 Poi 单击事件回调函数
            override fun onMapPoiClick(poi: MapPoi) {}
        })
    }

    /**
     * Filters the whole map on each call, and onMapStatusChange calls it on every camera change.
     */
    internal fun getVisibleNativeOverlays(): Int {
        return repository.nativeOverlays.filter {
            it.value.isVisible()
        }.size
    }

    /**
     * Reports every circle click as handled without dispatching to any annotation.
     */
    private fun setCircleOverlayClickListener(map: BaiduMap) {
        map.setOnCircleClickListener {
            true
        }
    }

    /**
     * Looks up the line by mId in linesAnnotation; unregistered polylines are ignored, but the
     * click is still consumed.
     */
    private fun setPolyLineClickListener(map: BaiduMap) {
        map.setOnPolylineClickListener {
            Timber.tag("MMapLog").d("onPolylineClick ${repository.linesAnnotation.containsKey(it.mId())} ${it.mId()}")
            repository.linesAnnotation[it.mId()]?.onClick()
            true
        }
    }

    /**
     * Listeners are kept in lists, so adding the same listener twice makes it fire twice, and each
     * remove takes out one occurrence.
     */
    fun addMapOnTouchListener(listener: OnMapTouchListener) {
        repository.touchListeners.add(listener)
    }

    fun removeMapOnTouchListener(listener: OnMapTouchListener) {
        repository.touchListeners.remove(listener)
    }

    fun addMapOnClickListener(listener: OnMapClickListener) {
        repository.clickListeners.add(listener)
    }

    fun removeMapOnClickListener(listener: OnMapClickListener) {
        repository.clickListeners.remove(listener)
    }

    /**
     * These listeners are called from the camera callbacks installed in setCameraChangeListener.
     */
    fun addCameraMoveListener(onCameraMoveListener: OnCameraMoveListener) {
        repository.cameraMoveListener.add(onCameraMoveListener)
    }

    fun removeCameraMoveListener(onCameraMoveListener: OnCameraMoveListener) {
        repository.cameraMoveListener.remove(onCameraMoveListener)
    }

    /**
     * 清除当前地图
     */
    fun clean() = mMap?.clear()
}
