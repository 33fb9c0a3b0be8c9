/*
 * Draws and removes map annotations for an accomplishment view: city and country labels, region
 * polygons and clouds of location points. Most drawing methods launch a coroutine on the lifecycle
 * scope's IO dispatcher and build an annotation through a createDefault* builder on map. Each
 * annotation is recorded in a list, mostly keyed by region id, so that cleanRegionOverlay,
 * changePointsJC and clean can find it again. A shared priority counter, locked on the instance,
 * gives city markers increasing priorities. Geometry helpers pick the polygon with the largest
 * shoelace area and return its centroid.
 */
package com.dorrerix.footprint.ui.accomplish

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.calraro.extension.alpha
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.MultiPointAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.overlay.impl.PolygonAnnotation
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.anchor
import com.calraro.map.params.center
import com.calraro.map.params.clickable
import com.calraro.map.params.createDefaultMultiPointAnnotation
import com.calraro.map.params.createDefaultPointAnnotation
import com.calraro.map.params.createDefaultPolygonAnnotation
import com.calraro.map.params.fillColor
import com.calraro.map.params.icon
import com.calraro.map.params.isThine
import com.calraro.map.params.offset
import com.calraro.map.params.points
import com.calraro.map.params.priority
import com.calraro.map.params.size
import com.calraro.map.params.stroke
import com.calraro.map.params.zIndex
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.base.OverlayManager
import com.dorrerix.footprint.util.MapConstants
import com.dorrerix.footprint.util.dp
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Owns every annotation it draws on map until clean removes them; the constructor type only
 * chooses the visit-group cache read into visitGroup.
 */
class AccomplishOverlayManagerImp(
    private val context: Context,
    val map: MMap,
    private val lifecycleOwner: LifecycleOwner,
    private val type: OpenType,
) : OverlayManager() {
    /**
     * Pairs a region id with its polygon; the copy-on-write list lets IO coroutines add entries
     * while other calls iterate or removeIf without a ConcurrentModificationException.
     */
    val allRegionOverlays = CopyOnWriteArrayList<Pair<String, PolygonAnnotation?>>()
    /**
     * Holds only the most recently drawn polygon; every polygon is also in allRegionOverlays.
     */
    var regionOverlay: PolygonAnnotation? = null

    /**
     * Only the last chunk drawn; every chunk is kept in allLocationOverlays for removal.
     */
    private var allLocationOverlay: MultiPointAnnotation? = null
    /**
     * Overwritten by both drawCityPoint and drawCountryOverlay, so it refers only to the latest
     * marker of either kind.
     */
    private var cityPoint: PointAnnotation? = null
    private var cityPointName: PointAnnotation? = null
    private var regionPoints: MultiPointAnnotation? = null

    private val allPointsOverlays: CopyOnWriteArrayList<Pair<String, PointAnnotation?>> =
        CopyOnWriteArrayList()
    private val allPointsNameOverlays: CopyOnWriteArrayList<Pair<String, PointAnnotation?>> =
        CopyOnWriteArrayList()
    private val allRegionPointsOverlays = mutableListOf<MultiPointAnnotation?>()
    private val allLocationOverlays: MutableList<MultiPointAnnotation?> = CopyOnWriteArrayList()

    /**
     * Running counter that supplies the next label priority; it is read and advanced only inside
     * synchronized blocks, so concurrent coroutines get distinct values.
     */
    var priority = 0


    /**
     * A second drawRegionOverlay call replaces this reference, so clean can cancel only the newest
     * polygon job.
     */
    private var drawRegionOverlayJob: Job? = null

    /**
     * Computed once at construction; drawCityName looks up per-region statistics in its
     * groupByIdList.
     */
    val visitGroup = AccomplishCommon.getAccCacheOfGroupVisitByType(type)

    /**
     * Inflates the marker off the main thread, then creates the point and its name label in the
     * same coroutine, so the label is always added after the point for the same regionId.
     */
    fun drawCityPoint(cityName: String, regionId: String, position: MLatLng) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val markerView: View = LayoutInflater.from(context)
                .inflate(R.layout.view_city_light_point_layout, null, false)
            markerView.findViewById<TextView>(R.id.cityName).text = cityName
            // If the scope was cancelled during inflation, no annotation is created or recorded.
            if (!isActive) return@launch
            val point = createDefaultPointAnnotation(map) {
                center(position)
                anchor(0.5f, 0.5f)
                offset(0, 0)
                // The lock names the outer instance because the builder lambda may have its own
                // receiver; post-increment returns the current value and then advances it, e.g.
                // counter 4 gives priority 4 and leaves 5.
                priority(synchronized(this@AccomplishOverlayManagerImp) { priority++ })
                icon(StickerIcon.viewIcon(markerView))
                zIndex(31)
                clickable(false)
            }
            cityPoint = point
            allPointsOverlays.add(Pair(regionId, point))
            drawCityName(cityName, regionId, position)
        }
    }

    /**
     * Reuses the city layout but hides the shadow and shows the name, shifted by dp14 on the y
     * axis. It runs on the caller's thread and can be called directly or from drawCityPoint's IO
     * coroutine.
     */
    fun drawCityName(cityName: String, regionId: String, position: MLatLng) {
        val cityStatistics =
            visitGroup.groupByIdList.firstOrNull { it.geoAreaId == regionId }
        // Visited cities are ranked by distance; others get the next running priority
        val pointPriority = if (cityStatistics != null) {
            // A region with statistics is ranked by its distance: toInt drops the fraction, e.g.
            // 1234.7 meters gives priority 1234.
            cityStatistics.totalMeters.toInt()
        } else {
            synchronized(this) { priority++ }
        }
        val markerView: View = LayoutInflater.from(context)
            .inflate(R.layout.view_city_light_point_layout, null, false)
        val cityNameTv: TextView = markerView.findViewById(R.id.cityName)
        val shadow: FrameLayout = markerView.findViewById(R.id.shadow)
        shadow.gone()
        cityNameTv.visible()
        cityNameTv.text = cityName
        // getDimension returns pixels as a float; toInt truncates it.
        val offsetY = context.resources.getDimension(R.dimen.dp14).toInt()
        val pointName = createDefaultPointAnnotation(map) {
            center(position)
            anchor(0.5f, 0.5f)
            offset(0, offsetY)
            priority(pointPriority)
            icon(StickerIcon.viewIcon(markerView))
            zIndex(32)
            clickable(false)
        }
        cityPointName = pointName
        // Keyed by regionId so that cleanRegionOverlay can remove the labels of chosen regions.
        allPointsNameOverlays.add(Pair(regionId, pointName))
    }

    /**
     * Creates one polygon per (regionId, points) pair in list order. The job is stored so clean
     * can stop it part way; polygons already made stay recorded and are removed with the rest.
     */
    fun drawRegionOverlay(
        list: List<Pair<String, List<MLatLng>>>,
        strokeColor: Int,
        fillColor: Int,
    ) {
        drawRegionOverlayJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            for (data in list) {
                // Checked before each polygon, so a cancel stops the loop between items rather
                // than in the middle of one.
                if (!isActive) return@launch
                val overlay = createDefaultPolygonAnnotation(map) {
                    points(data.second)
                    stroke(1.dp.toInt(), strokeColor)
                    fillColor(fillColor)
                    isThine(false)
                }
                regionOverlay = overlay
                allRegionOverlays.add(Pair(data.first, overlay))
            }
        }
    }

    /**
     * Country labels sit dp21 in the negative y direction and get no explicit priority. They share
     * allPointsOverlays with city points, so changePointsJC and clean treat both alike.
     */
    fun drawCountryOverlay(countryName: String, regionId: String, position: MLatLng) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val markerView: View = LayoutInflater.from(context)
                .inflate(R.layout.view_country_light_point_layout, null, false)
            markerView.findViewById<TextView>(R.id.tvName).text = countryName
            val offsetY = -(context.resources.getDimension(R.dimen.dp21).toInt())

            if (!isActive) return@launch
            val point = createDefaultPointAnnotation(map) {
                center(position)
                anchor(0.5f, 0.5f)
                offset(0, offsetY)
                icon(StickerIcon.viewIcon(markerView))
                zIndex(31)
                clickable(false)
            }
            cityPoint = point
            allPointsOverlays.add(Pair(regionId, point))
        }
    }

    // Shoelace formula over longitude/latitude
    private fun polygonArea(points: List<MLatLng>): Double {
        // Fewer than three vertices gives 0. The result is in squared degrees, so it is only
        // useful for comparing polygons; the modulo closes the ring, e.g. unit square
        // (0,0),(1,0),(1,1),(0,1) sums to 2, area 1.
        if (points.size < 3) return 0.0
        var area = 0.0

        for (i in points.indices) {
            val p1 = points[i]
            val p2 = points[(i + 1) % points.size]
            area += p1.longitude * p2.latitude - p2.longitude * p1.latitude
        }

        return abs(area) / 2.0
    }

    /**
     * Weights each edge's cross term by its endpoint sum and divides by six times the signed area;
     * orientation cancels out. Square (0,0),(2,0),(2,2),(0,2) gives sumAreas 8, factor 24, sums 24
     * and 24, centroid (1,1).
     */
    private fun polygonCentroid(points: List<MLatLng>): MLatLng {
        val n = points.size
        var sumCentroidLat = 0.0
        var sumCentroidLng = 0.0
        var sumAreas = 0.0

        for (i in 0 until n) {
            val p1 = points[i]
            val p2 = points[(i + 1) % n]
            val partialArea = p1.longitude * p2.latitude - p2.longitude * p1.latitude

            sumAreas += partialArea
            sumCentroidLng += (p1.longitude + p2.longitude) * partialArea
            sumCentroidLat += (p1.latitude + p2.latitude) * partialArea
        }

        val area = 0.5 * sumAreas
        val factor = 6.0 * area
        val centroidLat = sumCentroidLat / factor // 纬度
        val centroidLng = sumCentroidLng / factor // 经度

        // MLatLng is built latitude first.
        return MLatLng(centroidLat, centroidLng)
    }

    /**
     * Returns null for an empty list or when no region has positive area, so polygonCentroid only
     * ever receives a polygon whose factor is non-zero. The strict comparison keeps the first of
     * several equally large regions.
     */
    fun findLargestRegionCenter(regions: List<List<MLatLng>>): MLatLng? {
        if (regions.isEmpty()) return null

        var maxArea = 0.0
        var largestRegion: List<MLatLng>? = null

        for (region in regions) {
            val area = polygonArea(region)
            if (area > maxArea) {
                maxArea = area
                largestRegion = region
            }
        }

        return largestRegion?.let { polygonCentroid(it) }
    }

    /**
     * Removes the map polygons and name labels of the given ids; city and country points in
     * allPointsOverlays and the regionOverlay reference are left as they are.
     */
    fun cleanRegionOverlay(regionIds: List<String>) {
        allRegionOverlays.removeIf { (regionId, poly) ->
            if (regionIds.contains(regionId)) {
                poly?.remove()
                true
            } else false
        }
        allPointsNameOverlays.removeIf { (regionId, label) ->
            if (regionIds.contains(regionId)) {
                label?.remove()
                true
            } else false
        }
    }

    /**
     * Builds a new id list on every call, so the cost is linear in the number of polygons.
     */
    fun isContainRegionOverlay(regionId: String) = allRegionOverlays.map { it.first }.contains(regionId)

    /**
     * Above MapConstants.FILTER_POINT_COUNT_VALUE the list is thinned by LocationManager first.
     * The points are then split into chunks of 2000, and each chunk gets its own coroutine and its
     * own multi-point annotation.
     */
    fun drawAllPointsFilter(list: List<LGLocation>) {
        Timber.d("drawAllPoints-------${list.size}")

        val optimizedList = if (list.size > MapConstants.FILTER_POINT_COUNT_VALUE) {
            LocationManager.optimizePointsForBaiduMap(list, list.size)
        } else {
            list
        }

        optimizedList.chunked(2000).forEach { locationList ->
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val icon = buildOriginalPointIcon()
                if (!isActive) return@launch
                val overlay = createDefaultMultiPointAnnotation(map) {
                    icon(icon)
                    // The index is relative to its chunk: 4500 points give chunks of 2000, 2000
                    // and 500, and each chunk starts again at 0.
                    points(locationList.mapIndexed { index, p ->
                        MultiPointAnnotationItem(p.toMLatLng())
                            .apply {
                                extraInfo = (
                                    bundleOf(
                                        "accuracy" to p,
                                        "index" to index
                                    )
                                )
                            }
                    })
                    size(MapConstants.POINT_ICON_SIZE, MapConstants.POINT_ICON_SIZE)
                }
                allLocationOverlay = overlay
                allLocationOverlays.add(overlay)
            }
        }

    }

    /**
     * Same chunking as drawAllPointsFilter but with no thinning and no extra info; each
     * LocationPodInByte's lat and lng are widened to Double.
     */
    fun drawAllPoints(list: List<LocationPodInByte>) {
        Timber.d("drawAllPoints-------${list.size}")
        list.chunked(2000).forEach { locationList ->
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // isActive is checked before and after building the icon, so a cancelled scope
                // does as little work as possible.
                if (!isActive) return@launch
                val icon = buildOriginalPointIcon()
                if (!isActive) return@launch
                val overlay = createDefaultMultiPointAnnotation(map) {
                    icon(icon)
                    points(locationList.map { MultiPointAnnotationItem(MLatLng(it.lat.toDouble(), it.lng.toDouble())) })
                    size(MapConstants.POINT_ICON_SIZE, MapConstants.POINT_ICON_SIZE)
                }
                allLocationOverlay = overlay
                if (!isActive) return@launch
                allLocationOverlays.add(overlay)
            }
        }
    }

    /**
     * The bitmap side is the diameter rounded, e.g. radius 7.5 gives a 15×15 bitmap with the
     * circle centered at (7.5, 7.5).
     */
    private fun buildMultiPointIconOnCLick(
        radius: Float,
        colorInt: Int
    ): StickerIcon {
        val size = (2 * radius).roundToInt()

        val resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = colorInt
        }
        canvas.drawCircle(radius, radius, radius, paint)

        return StickerIcon.bitmapIcon(resultBitmap, 50)
    }

    /**
     * Draws onto a fixed 50×50 bitmap, so a point size above 50 is clipped at its edges. The color
     * defaults to the parsed constant, and alpha(230) is applied to whichever color is used.
     */
    private fun buildOriginalPointIcon(
        colorInt: Int? = null,
        pointSize: Float? = null
    ): StickerIcon {
        val originalPointSize = BaseValueStorage.pointSize
        val parseColor = Color.parseColor("#FFFF66")

        val intColor = (colorInt ?: parseColor).alpha(230)
        val size = pointSize ?: originalPointSize

        val width = 50
        val height = 50

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paintCircle = Paint().apply {
            color = intColor
            isAntiAlias = true
            isFilterBitmap = true
        }
        val canvasPaint = Paint().apply {
            color = 0x00000000
            isAntiAlias = true
            isFilterBitmap = true
        }
        val mRect = Rect(0, 0, width, height)
        // The paint is fully transparent, so the rectangle leaves the new bitmap's transparent
        // background unchanged.
        canvas.drawRect(mRect, canvasPaint)
        canvas.drawCircle(width / 2f, height / 2f, size / 2, paintCircle)

        return StickerIcon.bitmapIcon(bitmap)
    }

    /**
     * The parameter type shadows the constructor property. Every point and label is made visible,
     * and only name labels have join-collision set, and only when type is not Country.
     */
    fun changePointsJC(isJoinCollision: Boolean, type: OpenType) {
        allPointsOverlays.forEach {
            it.second?.visible = true
        }
        allPointsNameOverlays.forEach {
            it.second?.visible = true
            if (type != OpenType.Country) {
                it.second?.setJoinCollision(isJoinCollision)
            }
        }
    }

    /**
     * Unlike cleanRegionOverlay, this removes every polygon regardless of id and resets
     * regionOverlay.
     */
    fun cleanRegion() {
        regionOverlay?.remove()
        regionOverlay = null
        allRegionOverlays.forEach {
            it.second?.remove()
        }
        allRegionOverlays.clear()
    }

    /**
     * Cancels the polygon job before cleanRegion, so its loop stops at its next isActive check.
     * Every recorded annotation list is then removed and cleared, and map.clean runs last.
     */
    fun clean() {
        LocationManager.cleanFilterData()
        drawRegionOverlayJob?.cancel()
        drawRegionOverlayJob = null
        cleanRegion()
        allPointsOverlays.forEach {
            it.second?.remove()
        }
        allPointsOverlays.clear()

        allPointsNameOverlays.forEach {
            it.second?.remove()
        }
        allPointsNameOverlays.clear()

        cityPoint?.remove()
        cityPoint = null
        cityPointName?.remove()
        cityPointName = null
        regionPoints?.remove()
        allRegionPointsOverlays.forEach {
            it?.remove()
        }
        allRegionPointsOverlays.clear()

        allLocationOverlays.forEach {
            it?.remove()
        }
        allLocationOverlays.clear()

        map.clean()

        Timber.d("清理完毕")
    }


}
