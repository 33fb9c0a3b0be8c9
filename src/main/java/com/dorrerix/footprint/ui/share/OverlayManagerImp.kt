/*
 * Manages the map overlays of the share screen: per-day and full location point layers, numbered
 * stay markers, one line per activity, start and end markers, clustered photo markers with count
 * badges, and a fog mode driven by camera moves. Draw methods create annotations through the map
 * library's create helpers and keep them in the fields below. The change and visibility methods
 * then restyle or toggle only what those fields hold, and clean, clear and
 * clearPicturePointsOverlay remove overlays again. Tracks must be drawn before their colors
 * change, because recoloring pairs activities with lines by position.
 */
package com.dorrerix.footprint.ui.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.scale
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calraro.extension.alpha
import com.calraro.map.MMap
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotation
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.createDefaultLineAnnotation
import com.calraro.map.params.createDefaultMultiPointAnnotation
import com.calraro.map.params.createDefaultPointAnnotation
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.OverlayManager
import com.dorrerix.footprint.databinding.ActivityShareBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.share.viewModel.ShareViewModel
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.getDp
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.router.RouterSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class OverlayManagerImp(internal val map: MMap, internal val context: Context, internal val lifecycleOwner: LifecycleOwner): OverlayManager() {

    /**
     * Redrawing the per-day points cancels drawOriginalLocationJob. The photo job is never
     * cancelled; instead it blocks a new photo draw while it runs. The all-points job is cancelled
     * only by clean.
     */
    private var drawAllLocationJob: Job? = null
    private var drawOriginalLocationJob: Job? = null
    private var drawPicturesOverlayJob: Job? = null

    // 一次性点叠加层
    private var originalLocationOverlay: MultiPointAnnotation? = null
    // 静止点：点1，点2，点3，点4...
    private val stillPoints = mutableListOf<PointAnnotation>()
    // 分时间段多段运动线段轨迹叠加层
    val lines = mutableListOf<LineAnnotation>()
    // 照片点的叠加层
    private val pictureOverlayHash = hashMapOf<Long, PointAnnotation>()
    /**
     * Holds count badges keyed by the id of the picture that heads a merged group. An entry exists
     * only while that group holds more than one picture.
     */
    private val pictureNumOverlayHash = hashMapOf<Long, PointAnnotation>()
    // 所有原始点的叠加层
    private var allLocationOverlay: MultiPointAnnotation? = null
    /**
     * Every overlay made by drawAllPoints is appended here, while allLocationOverlay keeps only
     * the newest. Restyling and visibility changes walk this list.
     */
    private val allLocationOverlays = mutableListOf<MultiPointAnnotation?>()
    private val startOrEndOverlay = mutableListOf<PointAnnotation>()
    private var picturePointsOverlay: MultiPointAnnotation? = null
    // 运动的点
    var points = mutableListOf<MLatLng>()
    var picPoints = mutableListOf<MLatLng>()
    /**
     * When true, the fog bounds are computed from points plus picPoints rather than from points
     * alone.
     */
    var isShowPicPoints =false

    /**
     * Style values are read from storage once, at construction; the change methods below update
     * them afterwards.
     */
    var fogColor = MapStyleResource.fogColorValue
    var fogAlpha = BaseValueStorage.fogDensitySlider
    internal var lineColor = BaseValueStorage.lineColor
    internal var lineWidth = BaseValueStorage.lineWidth
    private var pointSize = BaseValueStorage.pointSize
    private var pointColor = MapStyleResource.defaultColor
    internal var trackColor = MapStyleResource.solidColorValue
    // 地图监听器
    private var mapListener: OnCameraMoveListener? = null

    /**
     * 绘制单天全部点
     */
    fun drawOriginalPointsByDay(list: List<LGLocation>) {
        // The old overlay is removed and the pending job cancelled first, so a slower earlier draw
        // cannot assign its overlay after this one.
        if (originalLocationOverlay != null) {
            originalLocationOverlay?.remove()
            originalLocationOverlay = null
        }
        drawOriginalLocationJob?.cancel()
        drawOriginalLocationJob = lifecycleOwner.lifecycleScope.launch {
            val bitmap = buildOriginalPointIcon()
            // Skips creating the overlay if this job was cancelled before reaching here.
            if (isActive) {
                originalLocationOverlay = createDefaultMultiPointAnnotation(map, OriginalPointsByDayConfig(bitmap, list))
            }
        }
    }

    /**
     * 构图 点
     */
    private fun buildOriginalPointIcon(
        c: Int? = null,
        size: Float? = null
    ): StickerIcon {
        // Arguments passed here overwrite the stored color and size, so later calls without
        // arguments reuse them.
        c?.let {
            pointColor = it
        }
        size?.let {
            pointSize = it
        }
        // The alpha-adjusted color is stored back into pointColor, and each later call starts from
        // that stored value.
        pointColor = pointColor.alpha(230)
        // The icon is always 50x50 with a circle of radius pointSize / 2 at its center, so a
        // pointSize above 50 is clipped by the bitmap edges.
        val bitmap = Bitmap.createBitmap(50, 50,  Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            color = pointColor
            isAntiAlias = true
            isFilterBitmap = true
        }
        val clearPaint = Paint().apply {
            color = Color.TRANSPARENT
            isAntiAlias = true
            isFilterBitmap = true
        }
        canvas.drawRect(Rect(0, 0, 50, 50), clearPaint)
        canvas.drawCircle(25f, 25f, pointSize / 2, paint)
        return StickerIcon.bitmapIcon(bitmap)
    }

    /**
     * 清除单天原始点
     */
    fun clear() {
        originalLocationOverlay?.remove()
        originalLocationOverlay = null
        drawOriginalLocationJob?.cancel()
        drawOriginalLocationJob = null
    }

    /**
     * 绘制静止点
     */
    fun drawStillPoint(isVisible: Boolean, num: Int, segment: SegmentInfo) {
        // num is the marker's sequence number, and a marker is added only while fewer than num
        // exist. With 3 markers stored, num 3 returns and num 4 adds, so repeating a number never
        // duplicates a marker.
        if (stillPoints.size >= num) {
            return
        }
        // The marker sits on the first point of the segment; a segment with no points throws here.
        val latLng = segment.points[0].toMLatLng()
        val overlay = createDefaultPointAnnotation(map, StillPointAnnotationConfig(latLng, isVisible, this, num))
        if (overlay != null) {
            stillPoints.add(overlay)
        }
    }

    /**
     * 构图 静止点
     */
    internal fun buildStillPointIcon(num: Int): StickerIcon {
        val paint = Paint()
        paint.typeface = Typeface.create(
            ResourcesCompat.getFont(context, R.font.akrobat_extrabold),
            Typeface.NORMAL
        )
        paint.color = Color.WHITE
        paint.textSize = 13.getDp()
        val options = BitmapFactory.Options().apply {
            inMutable = true
        }
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.track_feed_dot,  options)
        val dotBitmap = bitmap.scale(27.getRoundDp(), 30.getRoundDp())
        val canvas = Canvas(dotBitmap)
        val fontMetrics = paint.fontMetrics
        // Centers the number on the dot: x = width/2 - textWidth/2, so a 80px-wide dot with 20px
        // of text starts at 30. y is shifted below the middle by half the font descent.
        canvas.drawText(num.toString(), (dotBitmap.width / 2).toFloat() - (paint.measureText(num.toString()) / 2), (dotBitmap.height / 2).toFloat() + fontMetrics.descent / 2, paint)
        return StickerIcon.bitmapIcon(dotBitmap)
    }

    /**
     * 绘制轨迹模式线路
     */
    fun drawTracks(activityList: List<ShareViewModel.Track.Activity>) {
        // Each line's config receives its own locations and also every activity's locations.
        val list = activityList.map { it.locations }
        activityList.forEach {
            // Lines are appended in activityList order, which changeLineColor relies on when it
            // matches activities to lines by index.
            val overlay = createDefaultLineAnnotation(map, TrackLineConfig(it.locations, this, list))
            if (overlay != null) {
                lines.add(overlay)
            }
        }
    }

    /**
     * 切换轨迹颜色
     */
    fun changeLineColor(list: List<ShareViewModel.Track.Activity>,trackMode: Int, solidColor: Int) {
        // The track mode is stored in lineColor and passed as the mode argument when colors are
        // computed.
        lineColor = trackMode
        trackColor = solidColor
        val listLine = list.map { it.locations }
        // Activities whose index has no matching line are skipped.
        list.forEachIndexed { index, activity ->
            if (index in 0..<lines.size) {
                val colors = calculateLineColorsLG(listLine,activity.locations, lineColor,solidColor)
                lines[index].setColors(colors.toIntArray())
            }
        }
    }

    /**
     * 绘制照片
     */
    fun drawPictureOverlay(list: List<AlbumPictureEntity>, source: RouterSource, mergeDistance: Int) {
        // A photo draw that arrives while the previous one is still running is dropped, not
        // queued.
        val job = drawPicturesOverlayJob
        if (job != null && job.isActive) {
            return
        }
        drawPicturesOverlayJob = lifecycleOwner.lifecycleScope.launch {
            // Clustering runs on the IO dispatcher; the annotations are created back on the
            // scope's main dispatcher.
            val mergeList = withContext(Dispatchers.IO) { mergePictureOverlay(list, mergeDistance) }
            // Shows existing markers whose ids survive the merge and hides the rest; the returned
            // count is unused here.
            hidePictureOverlayAndGetDrawNum(mergeList)
            // One view of each layout is inflated and reused for every group, and its text or
            // image is reset before each annotation is built from it.
            val view = LayoutInflater.from(context).inflate(R.layout.view_album_picture_layout,
                null,false)
            val viewNum = LayoutInflater.from(context).inflate(R.layout.view_album_picture_num_layout
                ,null,false)
            // A group's old count badge is always removed first, so its count is redrawn from the
            // latest merge.
            mergeList.forEach { item ->
                pictureNumOverlayHash[item.id]?.let {
                    it.remove()
                    pictureNumOverlayHash.remove(item.id)
                }
                if (item.sum > 1) {
                    val tvNum = viewNum.findViewById<TextView>(R.id.tv_num)
                    tvNum.text = item.sum.toString()
                    val overlayNum = createDefaultPointAnnotation(map, PictureNumberAnnotationConfig(item, this@OverlayManagerImp, viewNum))
                    if (overlayNum != null) {
                        pictureNumOverlayHash[item.id] = overlayNum
                    }
                }
                // A photo marker is built only once per picture id; after that it is only shown or
                // hidden.
                if (!pictureOverlayHash.containsKey(item.id)) {
                    val imageView = view.findViewById<ImageView>(R.id.iv_picture)
                    // Fallback decode at 1/16 of each side in 2-byte RGB_565 pixels, so a
                    // 4000x3000 photo decodes to about 250x187.
                    val options = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.RGB_565
                        inJustDecodeBounds = false
                        inSampleSize = 16
                    }
                    val bitmap = withContext(Dispatchers.IO) { FileUtil.getThumbnail(item.imagePath) }
                    if (bitmap == null) {
                        imageView.setImageBitmap(withContext(Dispatchers.IO) { BitmapFactory.decodeFile(item.imagePath,options) })
                    } else {
                        imageView.setImageBitmap(bitmap)
                    }
                    val overlay = createDefaultPointAnnotation(map, PictureAnnotationConfig(item, this@OverlayManagerImp, view, source))
                    if (overlay != null) {
                        pictureOverlayHash[item.id] = overlay
                    }
                }
            }
        }
    }

    /**
     * Each call adds a new overlay without removing earlier ones and replaces the job reference
     * without cancelling the previous job.
     */
    fun drawAllPoints(list: List<LGLocation>, vis: Boolean) {
        drawAllLocationJob = lifecycleOwner.lifecycleScope.launch {
            val bitmap = buildOriginalPointIcon()
            if (isActive) {
                allLocationOverlay = createDefaultMultiPointAnnotation(map, DrawAllPointsConfig(vis, bitmap, list))
                allLocationOverlays.add(allLocationOverlay)
            }
        }
    }

    /**
     * Unlike drawAllPoints, this keeps a single overlay and replaces it on each call.
     */
    fun drawPicturePoints(list: List<LGLocation>, vis: Boolean) {
        val bitmap = buildOriginalPointIcon()
        picturePointsOverlay?.remove()
        picturePointsOverlay = createDefaultMultiPointAnnotation(map, PicturePointsConfig(vis, bitmap, list))
    }

    /**
     * 绘制起点及终点
     */
    fun drawStartOrEndOverlay(isVisible: Boolean, isEnd: Boolean, position: MLatLng) {
        // Markers accumulate across calls until clean removes them.
        val overlay = createDefaultPointAnnotation(map, StartOrEndAnnotationConfig(isVisible, position, this, isEnd))
        if (overlay != null) {
            startOrEndOverlay.add(overlay)
        }
    }

    /**
     * 获取构图
     */
    internal fun buildSportsIcon(isEnd: Boolean = false): StickerIcon {
        // 第一个点和结束时运动点
        return if (isEnd) {
            // Each call inflates a fresh view, so start and end icons never share a view.
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_sports_end_layout, null,false)
            StickerIcon.viewIcon(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.view_sports_start_layout,
                null,false)
            StickerIcon.viewIcon(view)
        }
    }

    /**
     * 合并在范围内的点
     */
    private fun mergePictureOverlay(
        list: List<AlbumPictureEntity>, mergeDistance: Int
    ): List<AlbumPictureEntity> {
        // Greedy clustering in list order. Each picture not yet absorbed becomes a group head and
        // absorbs the later pictures within mergeDistance of the head itself. With A-B 30, B-C 30,
        // A-C 60 and mergeDistance 50, A absorbs B (sum 2), and C becomes its own head (sum 1).
        val showList = mutableListOf<AlbumPictureEntity>()
        val tempList = mutableListOf<Long>()
        for (index in list.indices) {
            if (tempList.contains(list[index].id)) {
                continue
            }
            // sum is written on the input entities themselves, so the counts persist on the
            // caller's objects.
            list[index].apply { sum = 1 }
            showList.add(list[index])
            val start = MLatLng(list[index].latitude,list[index].longitude)
            for (index2 in index + 1 until list.size) {
                if (tempList.contains(list[index2].id)) {
                    continue
                }
                val end = MLatLng(list[index2].latitude, list[index2].longitude)
                val distance = CalculateUtil.calculateLineDistance(start,end)
                if (distance <= mergeDistance) {
                    // The last entry in showList is the head added in this outer iteration.
                    showList.last().let {
                        it.sum += 1
                    }
                    tempList.add(list[index2].id)
                }
            }
        }
        return showList
    }

    /**
     * 显示的叠加层管理
     */
    private fun hidePictureOverlayAndGetDrawNum(
        mergeList: List<AlbumPictureEntity>
    ): Int {
        // Counts stored markers whose id is still in the merge. The return value is the number of
        // merged groups that still need a marker: 5 groups with 3 existing markers gives 2.
        var sum = 0
        pictureOverlayHash.forEach { (key, value) ->
            var isVisible = false
            loop@for (item in mergeList) {
                if (item.id == key) {
                    isVisible = true
                    sum += 1
                    break@loop
                }
            }
            value.setVisible(isVisible)
            // A hidden picture's badge is removed rather than hidden; drawPictureOverlay recreates
            // it if needed.
            if (!isVisible) {
                pictureNumOverlayHash[key]?.let {
                    it.remove()
                    pictureNumOverlayHash.remove(key)
                }
            }
        }
        return mergeList.size - sum
    }

    /**
     * 改变颜色大小
     */
    fun changePointSize(color: Int, size: Float) {
        // Every point layer gets a freshly built icon. Because buildOriginalPointIcon stores its
        // arguments, pointColor ends up alpha-adjusted.
        pointSize = size
        pointColor = color
        allLocationOverlays.forEach {
            it?.setIcon(buildOriginalPointIcon(color,size))
        }
        originalLocationOverlay?.setIcon(buildOriginalPointIcon(color, size))
        picturePointsOverlay?.setIcon(buildOriginalPointIcon(color, size))
    }

    /**
     * 改变颜色大小
     */
    fun changePointColor(color: Int, size: Float) {
        pointSize = size
        pointColor = color
        allLocationOverlays.forEach {
            it?.setIcon(buildOriginalPointIcon(color,size))
        }
        originalLocationOverlay?.setIcon(buildOriginalPointIcon(color, size))
        picturePointsOverlay?.setIcon(buildOriginalPointIcon(color, size))
    }

    /**
     * 改变轨迹
     */
    fun changeLineWidth(width: Float) {
        // The width is truncated when applied, so 3.7 becomes 3, but lineWidth keeps 3.7.
        lineWidth = width
        lines.forEach {
            it.setWidth(width.toInt())
        }
    }

    fun hideAllPictureOverlay() {
        // Markers and badges are only hidden here; the next photo draw decides again which ones
        // are visible.
        pictureOverlayHash.keys.forEach{
            pictureOverlayHash[it]?.setVisible(false)
            pictureNumOverlayHash[it]?.setVisible(false)
        }
    }

    /**
     * 清除图片点
     */
    fun clearPicturePointsOverlay() {
        picturePointsOverlay?.remove()
        picturePointsOverlay = null
    }

    /**
     * 转换静止点显示
     */
    fun changeStayNumberVisible(isVisible: Boolean) {
        stillPoints.forEach {
            it.setVisible(isVisible)
        }
    }

    /**
     * 转换图标显示
     */
    fun changeStartEndVisible(isVisible: Boolean) {
        startOrEndOverlay.forEach {
            it.setVisible(isVisible)
        }
    }

    /**
     * 清除所有叠加层
     */
    fun clean() {
        // Turns the rotate and tilt gestures back on after fogMode disabled them. Photo markers,
        // their badges and picturePointsOverlay are not touched here.
        map.setBearAndOverlookGesture(true)
        lines.forEach {
            it.remove()
        }
        lines.clear()
        originalLocationOverlay?.let {
            it.remove()
            originalLocationOverlay = null
        }
        // Cancels the latest all-points job so it does not add an overlay after the list below is
        // cleared.
        drawAllLocationJob?.cancel()
        allLocationOverlays.forEach { it?.remove() }
        allLocationOverlays.clear()
        allLocationOverlay?.remove()
        points.clear()
        picPoints.clear()
        mapListener?.let {
            map.removeCameraMoveListener(it)
        }
        stillPoints.forEach {
            it.remove()
        }
        stillPoints.clear()
        startOrEndOverlay.forEach {
            it.remove()
        }
        startOrEndOverlay.clear()
    }

    // OverlayModeObserver sets these two as properties.
    var mulPointsStatus: Boolean = true
        /**
         * The JVM name keeps this setter from clashing with the setMulPointsStatus(Boolean)
         * function declared below.
         */
        @JvmName("mulPointsStatusTo") set(value) {
            field = value
            setMulPointsStatus(value)
        }
    var picPointsStatus: Boolean = true
        @JvmName("picPointsStatusTo") set(value) {
            field = value
            setPicPointsStatus(value)
        }

    /**
     * Applies to every all-points overlay, including those from earlier drawAllPoints calls.
     */
    fun setMulPointsStatus(visible: Boolean) {
        allLocationOverlays.forEach {
            it?.visible(visible)
        }
    }

    fun setPicPointsStatus(visible: Boolean) {
        picturePointsOverlay?.visible(visible)
    }

    /**
     * Order: drop the previous listener, capture the current zoom and center, hide the all-points
     * layers, and lock rotation and tilt. Then measure the fog points against the screen edges on
     * IO and place the fog on Main. The new listener is registered straight away, without waiting
     * for that first placement.
     */
    fun fogMode(viewBinding: ActivityShareBinding) {
        mapListener?.let {
            map.removeCameraMoveListener(it)
        }
        // Shared with the fog listener, which reads and writes them across its callbacks.
        val lastZoom = Ref.FloatRef().apply { element = map.getZoom() }
        val lastCenter = Ref.ObjectRef<MLatLng>().apply { element = map.getCenter() }
        val isQuicklyMove = Ref.BooleanRef()
        val lastOffsetPair = Ref.ObjectRef<Pair<Float, Float>>().apply { element = Pair(0f, 0f) }
        val updateJob = Ref.ObjectRef<Job?>()
        // isFinish starts true, while isQuicklyMove starts false by default.
        val isFinish = Ref.BooleanRef().apply { element = true }
        setMulPointsStatus(false)
        map.setBearAndOverlookGesture(false) // 关闭地图旋转和俯视手势
        // The map is queried for edge distances off the main thread; the result is applied on
        // Main.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Concatenation builds a new list, so the stored lists are not changed.
            val fogPoints = if (isShowPicPoints) {
                (points + picPoints)
            } else points
            val distanceToScreenEdges = map.getDistanceToScreenEdges(fogPoints)
            withContext(Dispatchers.Main) {
                moveFogFinish(viewBinding, distanceToScreenEdges, this@OverlayManagerImp)
            }
        }

        mapListener = FogCameraMoveListener(
            lastZoom, this, viewBinding, lastCenter, isQuicklyMove, lastOffsetPair, updateJob, isFinish
        )
        // mapListener was assigned just above, so the non-null assertion holds.
        map.addCameraMoveListener(mapListener!!)
    }

    /**
     * Repeats only the fog placement from fogMode, keeping the current listener, for use after
     * isShowPicPoints changes.
     */
    fun changeFogPicPointsStatus(viewBinding: ActivityShareBinding) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val fogPoints = if (isShowPicPoints) {
                (points + picPoints)
            } else points
            val distanceToScreenEdges = map.getDistanceToScreenEdges(fogPoints)
            withContext(Dispatchers.Main) {
                moveFogFinish(viewBinding, distanceToScreenEdges, this@OverlayManagerImp)
            }
        }
    }
}
