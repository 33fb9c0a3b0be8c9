/*
 * Draws and maintains the map overlays of the home screen: the user's own location marker and its
 * accuracy circle, track lines, point clouds, still, start and end markers, sport traces, picture
 * thumbnails, and a fog mode. Each kind of overlay lives in its own field or list. It is created
 * by a createDefault*Annotation factory from a params object built by the matching config
 * constructor reference, and is later updated in place, hidden or removed. Most creation runs in
 * coroutines on the owner's lifecycleScope, and each job is kept in a field so that a newer draw
 * or a clear can cancel a pending one. lines and linesSegmentIds are parallel lists whose indexes
 * must stay aligned. fogMode registers a single camera listener whose callbacks share Ref-boxed
 * state with applyFogMode and onMoveFinishFogUpdate.
 */
package com.dorrerix.footprint.ui.home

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
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.baidu.mapapi.model.LatLng
import com.calraro.extension.alpha
import com.calraro.extension.launchDelay
import com.calraro.map.MMap
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.map.overlay.impl.CircleAnnotation
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.overlay.impl.TraceLineAnnotation
import com.calraro.map.params.createDefaultCircleAnnotation
import com.calraro.map.params.createDefaultLineAnnotation
import com.calraro.map.params.createDefaultMultiPointAnnotation
import com.calraro.map.params.createDefaultPointAnnotation
import com.calraro.map.params.createDefaultTraceAnnotation
import com.calraro.map.params.StickerIcon
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.model.MLatLng
import com.calraro.storage.model.isCompare
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.OverlayManager
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.OverlayUtil
import com.dorrerix.footprint.util.getDp
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.log.DorrerixLog
import com.dorrerix.router.RouterSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date
import kotlin.math.abs
import kotlin.jvm.internal.Ref

/**
 * Holds every overlay it draws on map and owns the jobs that create them. Jobs run in
 * lifecycleOwner's lifecycleScope, so they are cancelled when that lifecycle is destroyed. context
 * is used for inflating layouts and for loading fonts and drawables.
 */
class OverlayManagerImp(val map: MMap, val context: Context, private val lifecycleOwner: LifecycleOwner): OverlayManager() {
    // 展示的线段列表
    val lines = mutableListOf<LineAnnotation>()

    //绘制所有点的任务
    private var drawAllLocationJob: Job? = null

    //以上对应的覆盖物
    private var allLocationOverlay: MultiPointAnnotation? = null
    /**
     * Marker of the user's own position. It stays null until the icon callback in
     * drawOrUpdateMyOverlay creates it, and the other my-location methods do nothing while it is
     * null.
     */
    private var mOverlay: PointAnnotation? = null
    /**
     * Accuracy circle; drawPointInfoCircle updates it in place once it exists, and
     * clearPointsAndCircle removes it and resets it to null.
     */
    private var circleOverlay: CircleAnnotation? = null


    // 覆盖物任务
    private var drawCircleJob: Job? = null

    //记录上次我的位置
    private var lastMPosition: MLatLng? = null

    // 过滤点覆盖物
    private var filterLocationIcon: StickerIcon? = null
    /**
     * Highlighted points of the clicked track, drawn by drawFilterPoints with the cached
     * filterLocationIcon.
     */
    private var filterLocationsOverlay: MultiPointAnnotation? = null
    private var drawFillerLocationsJob: Job? = null

    // 原始点覆盖物
    private var originalLocationOverlay: MultiPointAnnotation? = null
    private var drawOriginalLocationJob: Job? = null

    // 上次点击选择轨迹
    var lastSelectTrack: SegmentInfo? = null

    // 是否现实点
    var isPointsShow = false
        /**
         * Set to true by clickLine and to false by clearPointsAndCircle, so it tells whether the
         * points of a selected track are on the map.
         */
        private set
    //当前运动覆盖物
    private var sportLocationOverlay: MultiPointAnnotation? = null
    //当前运动线路
    val sportTracks = mutableListOf<TraceLineAnnotation>()

    // 绘制所有线段信息
    private val linesSegmentIds = mutableListOf<String>()
    /**
     * Gets one entry per drawAllPoints call, so repeated calls accumulate overlays here.
     * changePointSize, changePointColor, setMulPointsStatus and removeMultiPointItem act on all of
     * them, and clean removes and clears them.
     */
    private val allLocationOverlays = mutableListOf<MultiPointAnnotation?>()

    // 点集合
    var points = mutableListOf<MLatLng>()
    /**
     * Picture locations that fogMode and changeFogPicPointsStatus add to points when
     * BaseValueStorage.showPictureLocation is set; clean empties both lists.
     */
    var picPoints = mutableListOf<MLatLng>()


    // 地图的监听器
    private var mapListener: OnCameraMoveListener? = null

    // 轨迹点击的点
    private var clickedPointIcon: StickerIcon? = null
    /**
     * Marker of a clicked point; once it exists, drawClickedPoint moves it instead of drawing a
     * second one.
     */
    private var clickedPoint: PointAnnotation? = null
    private var drawClickedPointJob: Job? = null
    //常用地点覆盖物
    private var commonIcon: StickerIcon? = null
    /**
     * Overlay drawn by drawCommonLocations; removeSportLocations removes it and cancels its job.
     */
    private var sportsLocationsOverlay: MultiPointAnnotation? = null
    private var drawSportsLocationsJob: Job? = null

    //静止点覆盖物
    private val stillPoints = mutableListOf<PointAnnotation>()

    //行走的开始和结束点的覆盖物
    private val startOrEndOverlay = mutableListOf<PointAnnotation>()

    // 点选择多选项
    var multiPointItem: MultiPointAnnotationItem? = null

    // 点选择
    var showPointWindow: ((LGLocation) -> Unit)? = null
    var hidePointWindow: (() -> Unit)? = null

    //照片点覆盖物
    private val pictureOverlayHash = HashMap<Long, PointAnnotation>()
    /**
     * Both maps are keyed by picture id. A number overlay exists only for merged groups with more
     * than one picture, so an id may be in pictureOverlayHash without being in
     * pictureNumOverlayHash.
     */
    private val pictureNumOverlayHash = HashMap<Long, PointAnnotation>()
    private var drawPicturesOverlayJob: Job? = null
    private var drawPicturePointsJob: Job? = null
    private var picturePointsOverlay: MultiPointAnnotation? = null

    // The settings of each kind of overlay, each in its own class.
    private val drawPointInfoCircleConfig = ::PointInfoCircleParams
    private val filterPointsConfig = ::FilterPointsAnnotationConfig
    private val originalPointsConfig = ::OriginalPointsParams
    private val allPointsConfig = ::AllPointsAnnotationConfig
    private val clickedPointConfig = ::ClickedPointAnnotationConfig
    private val trackLineConfig = ::TrackLineAnnotationConfig
    private val commonPointsConfig = ::CommonLocationsAnnotationConfig
    private val myOverlayConfig = ::MyOverlayAnnotationConfig
    private val pictureNumConfig = ::PictureNumOverlayParams
    private val pictureThumbConfig = ::PictureOverlayParams
    private val picturePointsConfig = ::PicturePointsParams
    private val stillPointConfig = ::StillPointAnnotationConfig
    private val startOrEndConfig = ::StartOrEndPointAnnotationConfig
    private val sportTrackConfig = ::SportTrackAnnotationConfig
    private val sportPointsConfig = ::SportPointsAnnotationConfig

    /**
     * 绘制用于表现定位精度的圆
     * @param position 坐标
     * @param accuracy 精度
     */
    fun drawPointInfoCircle(position: MLatLng, accuracy: Float) {
        // If the circle exists it is updated in place. Otherwise any pending creation job is
        // cancelled and a new one is started, so when calls come quickly before the first circle
        // appears, only the last job creates it.
        circleOverlay?.also {
            // The accuracy is truncated to an Int radius; for example, 12.8 becomes 12.
            it.radius = accuracy.toInt()
            circleOverlay?.center = position
        } ?: kotlin.run {
            drawCircleJob?.cancel()
            drawCircleJob = lifecycleOwner.lifecycleScope.launch {
                if (!isActive) {
                    return@launch
                }
                circleOverlay = createDefaultCircleAnnotation(map, drawPointInfoCircleConfig(position, accuracy))
            }
        }
    }

    /**
     * 绘制过滤过的点
     * @param list List<Location>
     */
    private fun drawFilterPoints(list: List<LGLocation>){
        // The old overlay and any pending draw are dropped first, so only one set of filtered
        // points is shown at a time.
        filterLocationsOverlay?.remove()
        filterLocationsOverlay = null
        drawFillerLocationsJob?.cancel()
        drawFillerLocationsJob = null
        // Creation goes through launchDelay with 100L. A later call cancels this job, so quick
        // repeated clicks draw only the last list.
        drawFillerLocationsJob = lifecycleOwner.lifecycleScope.launchDelay(100L) {
            val icon = buildPointIcon()
            filterLocationsOverlay = createDefaultMultiPointAnnotation(map, filterPointsConfig(icon, list, this@OverlayManagerImp))
        }
    }

    /**
     * 根据天数绘制原始点
     * @param list List<Location>
     */
    fun drawOriginalPointsByDay(list: List<LGLocation>) {
        // Replaces the previous per-day overlay and cancels its pending job, so only the latest
        // day's points remain.
        originalLocationOverlay?.remove()
        originalLocationOverlay = null
        drawOriginalLocationJob?.cancel()
        drawOriginalLocationJob = lifecycleOwner.lifecycleScope.launch {
            val icon = buildOriginalPointIcon()
            if (!isActive) {
                return@launch
            }
            originalLocationOverlay = createDefaultMultiPointAnnotation(map, originalPointsConfig(icon, list, this@OverlayManagerImp))
        }
    }
    /**
     * 绘制原始点
     * @param list List<Location>
     */
    fun drawAllPoints(list: List<LGLocation>) {
        // Unlike drawOriginalPointsByDay, nothing is removed or cancelled here. Each call adds
        // another overlay to allLocationOverlays, while allLocationOverlay and drawAllLocationJob
        // keep only the latest one.
        drawAllLocationJob = lifecycleOwner.lifecycleScope.launch {
            val icon = buildOriginalPointIcon()
            if (!isActive) {
                return@launch
            }
            allLocationOverlay = createDefaultMultiPointAnnotation(map, allPointsConfig(icon, list, this@OverlayManagerImp))
            allLocationOverlays.add(allLocationOverlay)
        }
    }

    /**
     * 绘制被点击的点
     * @param position 位置
     */
    fun drawClickedPoint(position: MLatLng) {
        // An existing clicked marker is only moved; a new one is created only while clickedPoint
        // is null, and a pending creation is cancelled first.
        clickedPoint?.also {
            it.position = position
        } ?: kotlin.run {
            drawClickedPointJob?.cancel()
            drawClickedPointJob = null
            drawClickedPointJob = lifecycleOwner.lifecycleScope.launch {
                val icon = buildMultiPointIconOnCLick()
                if (!isActive) {
                    return@launch
                }
                clickedPoint = createDefaultPointAnnotation(map, clickedPointConfig(position, icon))
            }
        }
    }

    /**
     * 绘制运动点标记
     */
    private fun buildMultiPointIconOnCLick(): StickerIcon {
        // The icon is built once and cached in clickedPointIcon; later calls return the same
        // StickerIcon.
        if (clickedPointIcon != null) return clickedPointIcon!!

        val bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        //这部分用来画白圈
        val circlePainter = Paint()
        circlePainter.color = Color.WHITE
        circlePainter.strokeWidth = 2f // 圆的粗细
        circlePainter.style = Paint.Style.STROKE // 设置画笔风格为空心
        circlePainter.isAntiAlias = true // 去锯齿
        circlePainter.isFilterBitmap = true // 对位图进行滤波处理

        val bluePaint = Paint()
        bluePaint.color = "#FF24D6CC".toColor()
        bluePaint.isAntiAlias = true // 去锯齿
        bluePaint.isFilterBitmap = true // 对位图进行滤波处理

        // The fill is drawn first and then the 2px white stroke on the same 10px radius, so the
        // ring sits over the edge of the coloured disc at the centre (30, 30) of the 60x60 bitmap.
        canvas.drawCircle(30f, 30f, 10f, bluePaint)
        canvas.drawCircle(30f, 30f, 10f, circlePainter)

        clickedPointIcon = StickerIcon.bitmapIcon(bitmap, 50)
        return clickedPointIcon!!
    }

    /**
     * 创建轨迹标记颜色
     */
    private fun buildPointIcon(): StickerIcon {
        // Built once and cached in filterLocationIcon, so every filtered-points overlay shares one
        // icon.
        if (filterLocationIcon != null) return filterLocationIcon!!
        val bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val circlePainter = Paint()
        circlePainter.color = Color.WHITE
        circlePainter.isAntiAlias = true // 去锯齿
        circlePainter.isFilterBitmap = true // 对位图进行滤波处理

        val bluePaint = Paint()
        bluePaint.color = Color.parseColor("#FF1053F3")
        bluePaint.strokeWidth = 2f // 圆的粗细
        bluePaint.style = Paint.Style.STROKE // 设置画笔风格为空心
        bluePaint.isAntiAlias = true // 去锯齿
        bluePaint.isFilterBitmap = true // 对位图进行滤波处理

        // A white filled disc of radius 7 at (25, 25), with the blue 2px stroke drawn on top as
        // its outline.
        canvas.drawCircle(50 / 2f, 50 / 2f, 7f, circlePainter)
        canvas.drawCircle(50 / 2f, 50 / 2f, 7f, bluePaint)
        filterLocationIcon = StickerIcon.bitmapIcon(bitmap, 50)
        return filterLocationIcon!!
    }

    /**
     * 创建轨迹标记颜色
     * @param color 颜色
     * @param size 大小
     */
    private fun buildOriginalPointIcon(color: Int? = null, size: Float? = null): StickerIcon {
        // Unlike the other icon builders this one is not cached, so each call draws a new 50x50
        // bitmap. Missing arguments fall back to the stored point size and the map style's default
        // colour.
        val pointSize = BaseValueStorage.pointSize
        val defaultColor = MapStyleResource.defaultColor
        val realColor = (color ?: defaultColor).alpha(230)
        val realSize = size ?: pointSize
        val bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            this.color = realColor
            isAntiAlias = true
            isFilterBitmap = true
        }
        val transparentPaint = Paint().apply {
            this.color = Color.TRANSPARENT
            isAntiAlias = true
            isFilterBitmap = true
        }
        canvas.drawRect(Rect(0, 0, 50, 50), transparentPaint)
        // realSize is used as a diameter: a point size of 12 draws a circle of radius 6 at the
        // centre of the bitmap.
        canvas.drawCircle(25f, 25f, realSize / 2, paint)
        return StickerIcon.bitmapIcon(bitmap)
    }

    /**
     * 绘制轨迹
     * @param activityList List<HomeViewModel.Track.Activity>
     * @param scroll Function1<String, Unit>
     */
    fun drawTracks(activityList: List<HomeViewModel.Track.Activity>, scroll: (String) -> Unit) {
        Timber.tag("OverlayManager").d("drawTracks list ${activityList.size}")
        // The width is read once, and the full list of segments is handed to every line's config
        // together with that line's own segment.
        val lineWidth = BaseValueStorage.lineWidth
        val allSegments = activityList.map {
            it.locations
        }

        // lines and linesSegmentIds get an entry only when the factory returns an annotation, so
        // both lists grow together and index i of one matches index i of the other. clickLine and
        // clearLineAndGetLineSize rely on this.
        for (activity in activityList) {
            createDefaultLineAnnotation(
                map,
                trackLineConfig(
                    activity.locations,
                    this@OverlayManagerImp,
                    allSegments,
                    lineWidth,
                    scroll
                )
            )?.also {
                lines.add(it)
                linesSegmentIds.add(activity.locations.id)
            }
        }
    }

    /**
     * 点击轨迹
     * @param segment SegmentInfo
     */
    fun clickLine(segment: SegmentInfo){
        // Clearing first drops the previous selection and its points and resets every line alpha
        // to 255, before the new points are drawn.
        clearPointsAndCircle()
        drawFilterPoints(segment.points)
        isPointsShow = true
        lastSelectTrack = segment
        // Every line is dimmed to 102 of 255 (40% opacity), and then the line with the matching id
        // is set back to 255. The bounds check skips an id that has no matching line.
        for ((i, id) in linesSegmentIds.withIndex()) {
            if (id == segment.id && i < lines.size) {
                // 轨迹透明度
                changeLineAlpha(102f)
                lines[i].alpha = 255
            }
        }
    }

    /**
     * 删除一条轨迹
     */
    fun clearLineAndGetLineSize(): Int {
        // Removes the most recently drawn track from the map and from both parallel lists, and
        // returns how many remain; for example, 3 lines give 2. On an empty list it returns 0 and
        // changes nothing.
        if (lines.isEmpty()) return 0
        lines[lines.lastIndex].remove()
        lines.removeAt(lines.lastIndex)
        linesSegmentIds.removeAt(linesSegmentIds.lastIndex)
        return lines.size
    }

    /**
     * 绘制常用地点
     */
    fun drawCommonLocations(list: List<LGLocation>) {
        // Any earlier overlay and pending job are dropped first. The result is stored in
        // sportsLocationsOverlay, built with the common-locations config and the default point
        // icon.
        removeSportLocations()
        drawSportsLocationsJob = lifecycleOwner.lifecycleScope.launch {
            val icon = buildOriginalPointIcon()
            if (!isActive) {
                return@launch
            }
            sportsLocationsOverlay = createDefaultMultiPointAnnotation(map, commonPointsConfig(icon, list, this@OverlayManagerImp))

        }
    }

    fun removeSportLocations() {
        // Removes the overlay and cancels its job. The field itself keeps the removed reference.
        sportsLocationsOverlay?.remove()
        drawSportsLocationsJob?.cancel()
        drawSportsLocationsJob = null
    }

    /**
     * 绘制运动点标记
     */
    private fun buildSportsMultiPointIcon(): StickerIcon {
        // Built once and cached in commonIcon.
        if (commonIcon != null) return commonIcon!!
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            this.color = Color.GREEN
            isAntiAlias = true
            isFilterBitmap = true
        }
        canvas.drawCircle(10 / 2f, 10 / 2f, 7f, paint)
        commonIcon = StickerIcon.bitmapIcon(bitmap, 50)
        return commonIcon!!
    }

    /**
     * 绘制我的位置点
     * @param position 位置
     * @param interval 时间跨度
     */
    fun drawOrUpdateMyOverlay(position: MLatLng, interval: Long) {
        // On the first call, the position is recorded and the icon is fetched through a callback.
        // mOverlay stays null until that callback runs, so the callback removes any marker already
        // created before adding the new one. Once the marker exists, later positions are animated
        // by updateMyOverlayLocationChange.
        if (mOverlay == null) {
            lastMPosition = position
            OverlayUtil.getLocationIcon(context) {
                mOverlay?.remove()
                mOverlay = createDefaultPointAnnotation(map, myOverlayConfig(position, it))
            }
        } else {
            updateMyOverlayLocationChange(position, interval)
        }
    }

    /**
     * 修改主题后需要更新icon
     */
    fun changeMyOverlayPic() {
        // Without a marker there is nothing to restyle. Otherwise the icon is fetched again and
        // set on the existing marker.
        if (mOverlay == null) {
            return
        }
        OverlayUtil.getLocationIcon(context) {
            mOverlay!!.setIcon(it)
        }
    }

    /**
     * 绘制图片点
     * @param list List<AlbumPictureEntity>
     */
    fun drawPictureOverlay(list: List<AlbumPictureEntity>, source: RouterSource, mergeDistance: Int) {
        // A call made while the previous draw job is still active is ignored rather than queued,
        // so that call's list is not drawn.
        if (drawPicturesOverlayJob?.isActive == true) return
        drawPicturesOverlayJob = lifecycleOwner.lifecycleScope.launch {
            // Merging and file decoding run on Dispatchers.IO; overlays and views stay on the main thread.
            val mergeList = withContext(Dispatchers.IO) { mergePictureOverlay(list, mergeDistance) }

            // Thumbnails whose ids did not survive the merge are hidden and lose their number
            // overlay before anything new is drawn; the returned count is not used here.
            hidePictureOverlayAndGetDrawNum(mergeList)

            // One number view and one thumbnail view are inflated per call, and they are refilled
            // for each picture before being passed to its config.
            val numView = LayoutInflater.from(context).inflate(R.layout.view_album_picture_num_layout, null,false)
            val thumbView = LayoutInflater.from(context).inflate(R.layout.view_album_picture_layout, null,false)

            for (picture in mergeList) {
                // 设置照片聚集数量
                if (pictureNumOverlayHash[picture.id] != null) {
                    pictureNumOverlayHash[picture.id]!!.remove()
                    pictureNumOverlayHash.remove(picture.id)
                }
                if (picture.sum > 1) {
                    val numTextView = numView.findViewById<TextView>(R.id.tv_num)
                    numTextView.text = picture.sum.toString()
                    createDefaultPointAnnotation(map, pictureNumConfig(picture, this@OverlayManagerImp, numView, source))?.also {
                        pictureNumOverlayHash[picture.id] = it
                    }
                }

                // 设置照片缩略图
                if (pictureOverlayHash.containsKey(picture.id)) {
                    continue
                }
                val ivPicture = thumbView.findViewById<ImageView>(R.id.iv_picture)
                // Fallback decode options: RGB_565 with inSampleSize 16 decodes at 1/16 of each
                // dimension, so a 4000x3000 photo comes out at about 250x187.
                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.RGB_565
                    inJustDecodeBounds = false
                    inSampleSize = 16
                }

                // The stored thumbnail is tried first; the full file is decoded with the options
                // above only when it is null.
                val thumbnail = withContext(Dispatchers.IO) { FileUtil.getThumbnail(picture.imagePath) }
                if (thumbnail == null) {
                    ivPicture.setImageBitmap(withContext(Dispatchers.IO) { BitmapFactory.decodeFile(picture.imagePath, options) })
                } else {
                    ivPicture.setImageBitmap(thumbnail)
                }

                createDefaultPointAnnotation(map, pictureThumbConfig(picture, this@OverlayManagerImp, thumbView, source))?.also {
                    pictureOverlayHash[picture.id] = it
                }
            }
        }
    }

    /**
     * 绘制图片点
     * @param list List<LGLocation>
     */
    fun drawPicturePoints(list: List<LGLocation>) {
        // The previous picture-points overlay is removed inside the new job, after the icon is
        // built. Earlier jobs are not cancelled here.
        drawPicturePointsJob = lifecycleOwner.lifecycleScope.launch {
            val icon = buildOriginalPointIcon()
            if (!isActive) {
                return@launch
            }
            picturePointsOverlay?.remove()
            picturePointsOverlay = createDefaultMultiPointAnnotation(map, picturePointsConfig(icon, list, this@OverlayManagerImp))
        }
    }

    /**
     * 合并
     * @param list List<AlbumPictureEntity>
     * @return List<AlbumPictureEntity>
     */
    private fun mergePictureOverlay(list: List<AlbumPictureEntity>, mergeDistance: Int): List<AlbumPictureEntity> {
        // Groups pictures greedily. Each picture not yet absorbed starts a group with sum 1 and
        // absorbs every later picture within mergeDistance of it, measured from the group's first
        // picture only. Example with mergeDistance 50, where A to B is 30, A to C is 80 and B to C
        // is 40: A gets sum 2, B is marked seen, and C starts its own group with sum 1. sum is
        // written on the input entities themselves.
        val result = arrayListOf<AlbumPictureEntity>()
        val seen: MutableList<Long> = ArrayList()
        for (i in list.indices) {
            if (!seen.contains(list[i].id)) {
                list[i].sum = 1
                result.add(list[i])
                val mLatLng1 = MLatLng(list[i].latitude, list[i].longitude)
                for (j in i + 1 until list.size) {
                    if (!seen.contains(list[j].id)) {
                        val mLatLng2 = MLatLng(list[j].latitude, list[j].longitude)
                        if (CalculateUtil.calculateLineDistance(mLatLng1, mLatLng2) <= mergeDistance) {
                            result.last().sum += 1
                            seen.add(list[j].id)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * 位置更新动画效果
     * @param position MLatLng
     * @param interval Long
     */
    private fun updateMyOverlayLocationChange(position: MLatLng, interval: Long) {
        // With no recorded previous position, the marker jumps straight to the new one. Otherwise
        // it is moved with translate over interval, and the position is recorded.
        if (lastMPosition == null) {
            mOverlay?.position = position
            return
        }
        mOverlay?.let {
            it.translate(position, interval)
        }
        lastMPosition = position
    }

    /**
     * 检查点时间距离
     * @param location MLatLng
     */
    fun checkLocationOld(location: MLatLng) {
        // Acts only when a marker exists and its position differs from location according to
        // isCompare; it then updates the marker with an interval of -1.
        val oldPoiInfo = mOverlay ?: return
        if (!oldPoiInfo.position.isCompare(location)) {
            updateMyOverlayLocationChange(location, -1)
        }
    }


    /**
     * 绘制静止点
     * @param isVisible 是否可见
     * @param num 数量
     */
    fun drawStillPoint(isVisible: Boolean, num: Int, segment: SegmentInfo, scroll: (String) -> Unit) {
        // num works as a running count: a marker is added only while fewer than num are stored.
        // For example, with 2 stored, a call with num 3 draws, and a repeat with num 3 or 2 does
        // nothing. segment.points must not be empty, because its first point gives the position.
        if (stillPoints.size >= num) return
        val data = segment.points
        val position = data[0].toMLatLng()
        createDefaultPointAnnotation(
            map,
            stillPointConfig(
                position,
                isVisible,
                this@OverlayManagerImp,
                num,
                segment,
                scroll
            )
        )?.also {
            stillPoints.add(it)
        }
    }

    /**
     * 获取静止点标记
     * @param num 数字
     * @return StickerIcon
     */
    fun buildStillPointIcon(num: Int): StickerIcon {
        // Builds a new bitmap on every call: the dot drawable is decoded as mutable, scaled to
        // 27x30 dp, and the number is drawn on it in white 13dp text.
        val paint = Paint()
        paint.typeface =
            Typeface.create(ResourcesCompat.getFont(context, R.font.akrobat_extrabold), Typeface.NORMAL)//设置字体，字体大小
        paint.color = Color.WHITE
        paint.textSize = 13.getDp()

        val decodeOptions = BitmapFactory.Options().apply {
            inMutable = true
        }

        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.track_feed_dot, decodeOptions)
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 27.getRoundDp(), 30.getRoundDp(), true)

        val canvas = Canvas(scaledBitmap)

        val fontMetrics = paint.fontMetrics
        // x centres the text as half the bitmap width minus half the text width; for example,
        // width 81 and text width 20 give 40 - 10 = 30, since width / 2 is integer division. y
        // puts the baseline at half the height plus half the font descent.
        canvas.drawText(num.toString(),
            (scaledBitmap.width / 2 - paint.measureText(num.toString()) / 2),
            (scaledBitmap.height/2 + fontMetrics.descent / 2),
            paint)
        return StickerIcon.bitmapIcon(scaledBitmap)
    }

    fun drawStartOrEndOverlay(isVisible: Boolean, isEnd: Boolean, position: MLatLng) {
        // Each call appends one marker; cleanStartOrEndOverlay removes them all, and
        // changeStartEndVisible toggles them.
        createDefaultPointAnnotation(map, startOrEndConfig(isVisible, position, this@OverlayManagerImp, isEnd))?.also {
            startOrEndOverlay.add(it)
        }
    }

    fun buildSportsIcon(isEnd: Boolean = false): StickerIcon {
        // A new view is inflated on every call, from the end layout when isEnd is true and from
        // the start layout otherwise.
        return if (isEnd) {
            val endView = LayoutInflater.from(context).inflate(R.layout.view_sports_end_layout, null,false)
            StickerIcon.viewIcon(endView)
        } else {
            val startView = LayoutInflater.from(context).inflate(R.layout.view_sports_start_layout, null,false)
            StickerIcon.viewIcon(startView)
        }
    }

    /**
     * 修改轨迹透明度
     * @param alpha 0-255
     */
    fun changeLineAlpha(alpha: Float) {
        // The Float is truncated to an Int alpha for every line; for example, 102.9 becomes 102.
        Timber.tag("改变透明度").d("changeLineAlpha $alpha")
        for (line in lines) {
            line.alpha = alpha.toInt()
        }
    }

    /**
     * 更换轨迹颜色
     * @param list
     * @param color
     */
    fun changeLineColor(list: List<HomeViewModel.Track.Activity>, color: Int) {
        val allSegments = list.map {
            it.locations
        }
        // Colours are matched to lines by index, so list must be in the same order as the tracks
        // given to drawTracks. Entries past lines.size are skipped.
        for ((i, track) in list.withIndex()) {
            if (i in 0 until lines.size) {
                val colors = calculateLineColorsLG(allSegments,
                    track.locations, colorRgb = color)
                lines[i].colors = colors.toIntArray()
            }
        }
    }

    /**
     *  更换点大小
     * @param size
     */
    fun changePointSize(size: Float) {
        // Each overlay gets a freshly built icon. The colour falls back to
        // MapStyleResource.defaultColor rather than to a colour set earlier by changePointColor.
        for (overlay in allLocationOverlays) {
            overlay?.setIcon(buildOriginalPointIcon(size = size))
        }
        originalLocationOverlay?.setIcon(buildOriginalPointIcon(size = size))
    }

    /**
     * 更换点颜色
     * @param color
     */
    fun changePointColor(color: Int) {
        // Each overlay gets a freshly built icon. The size falls back to
        // BaseValueStorage.pointSize rather than to a size set earlier by changePointSize.
        for (overlay in allLocationOverlays) {
            overlay?.setIcon(buildOriginalPointIcon(color = color))
        }
        originalLocationOverlay?.setIcon(buildOriginalPointIcon(color = color))
    }

    /**
     * 更换方向
     * @param direction
     */
    fun changeMyOverlayDirection(direction: Float) {
        // The rotation is the negated direction; for example, a direction of 90 sets rotation -90.
        mOverlay?.rotation = -direction
    }

    /**
     * 修改轨迹宽度
     * @param width
     */
    fun changeLineWidth(width: Float) {
        // The width is truncated to an Int for every line; for example, 6.7 becomes 6.
        for (line in lines) {
            line.width = width.toInt()
        }
    }

    fun hideMyLocation() {
        mOverlay?.visible = false
    }

    fun showMyLocation() {
        mOverlay?.visible = true
    }

    /**
     * 清理覆盖物
     */
    fun clean(clearPictureOverlay: Boolean = true, clearStillOverlay: Boolean = true) {
        // Turns bearing and overlook gestures back on, since fogMode turns them off.
        map.setBearAndOverlookGesture(true)
        if (clearPictureOverlay) {
            // Waits until no picture draw job is running before picture overlays are hidden and
            // picture points cleared.
            while (true) {
                val pictureOverlayJob = drawPicturesOverlayJob
                if (pictureOverlayJob == null || pictureOverlayJob.isCompleted) {
                    break
                }
            }
            hideAllPictureOverlay()
            clearPicturePointsOverlay()
        }

        // Sport locations and sport traces are removed regardless of the flags.
        removeSportLocations()
        clearSportOverlay()

        // Lines and their ids are cleared together so the parallel lists stay aligned.
        for (line in lines) {
            line.remove()
        }
        lines.clear()
        linesSegmentIds.clear()
        originalLocationOverlay?.remove()
        originalLocationOverlay = null
        for (overlay in allLocationOverlays) {
            overlay?.remove()
        }
        allLocationOverlays.clear()
        drawAllLocationJob?.cancel()

        clearPointsAndCircle()
        points.clear()
        picPoints.clear()
        // The fog camera listener is unregistered. The mapListener field still holds it, and
        // fogMode removes it again before registering a new one.
        mapListener?.also {
            map.removeCameraMoveListener(it)
        }

        // clean(clearStillOverlay = false) keeps still-point and start/end markers while
        // everything else is cleared.
        if (clearStillOverlay) {
            cleanStillNumOverlay()
            cleanStartOrEndOverlay()
        }
    }

    /**
     * 清理开始结束覆盖物
     */
    fun cleanStartOrEndOverlay() {
        for (startOrEnd in startOrEndOverlay) {
            startOrEnd.remove()
        }
        startOrEndOverlay.clear()
    }

    /**
     * 清理静止点覆盖物
     */
    fun cleanStillNumOverlay() {
        for (overlay in stillPoints) {
            overlay.remove()
        }
        stillPoints.clear()
    }

    /**
     * 设置多点覆盖物的显示隐藏，不改变数据
     * @param visible 是否可见
     */
    fun setMulPointsStatus(visible: Boolean) {
        // Only visibility changes; the overlays stay in allLocationOverlays. fogMode calls this
        // with false.
        allLocationOverlays.forEach { it?.visible(visible) }
    }

    /**
     * 设置多点覆盖物的显示隐藏，不改变数据
     * @param visible 是否可见
     */
    fun setPicPointsStatus(visible: Boolean) {
        picturePointsOverlay?.visible(visible)
    }

    /**
     * 清理所有图形
     */
    fun clearPointsAndCircle(){
        // Resets the track selection state: it clears the selected track, removes the circle,
        // filtered points and clicked point, cancels their pending jobs, and restores full opacity
        // on every line.
        lastSelectTrack = null
        isPointsShow = false
        circleOverlay?.remove()
        circleOverlay = null
        filterLocationsOverlay?.remove()
        filterLocationsOverlay = null
        clickedPoint?.remove()
        clickedPoint = null
        drawCircleJob?.cancel()
        drawFillerLocationsJob?.cancel()
        drawClickedPointJob?.cancel()
        // 轨迹透明度
        changeLineAlpha(255f)
    }

    /**
     * 隐藏照片覆盖物
     */
    fun hideAllPictureOverlay() {
        // Hides overlays by the ids of thumbnail overlays; a number overlay whose id has no
        // thumbnail is left unchanged.
        for (id in pictureOverlayHash.keys) {
            pictureOverlayHash[id]?.visible = false
            pictureNumOverlayHash[id]?.visible = false
        }
    }

    /**
     * 改变静止点数字的显示
     * @param isVisible 是否可见
     */
    fun changeStayNumberVisible(isVisible: Boolean) {
        stillPoints.forEach { it.visible = isVisible }
    }

    /**
     * 改变开始结束点的显示
     * @param isVisible 是否可见
     */
    fun changeStartEndVisible(isVisible: Boolean) {
        startOrEndOverlay.forEach { it.visible = isVisible }

    }


    /**
     * 清理图片点
     */
    fun clearPicturePointsOverlay() {
        // Cancels the pending draw and removes the overlay. The field keeps the removed reference.
        drawPicturePointsJob?.cancel()
        drawPicturePointsJob = null
        picturePointsOverlay?.remove()
    }

    /**
     * 清理照片覆盖物
     */
    fun clearAllPictureOverlay() {
        // Unlike hideAllPictureOverlay, which clean uses, this removes both kinds of picture
        // overlay from the map and empties both maps.
        for (id in pictureOverlayHash.keys) {
            pictureOverlayHash[id]?.remove()
            pictureNumOverlayHash[id]?.remove()
        }
        pictureOverlayHash.clear()
        pictureNumOverlayHash.clear()
    }

    /**
     * 消除点选menu
     */
    fun removeMultiPointItem(){
        // multiPointItem must be non-null here. It is removed from every all-points overlay and
        // from the picture-points overlay.
        allLocationOverlays.forEach { item ->
            item?.remove(multiPointItem!!)
        }
        picturePointsOverlay?.remove(multiPointItem!!)
    }

    /**
     * 只显示合并后仍存在的照片覆盖物，其余隐藏并移除其数量覆盖物
     * @param mergeList 合并后的照片
     * @return 尚未绘制的照片数量
     */
    private fun hidePictureOverlayAndGetDrawNum(mergeList: List<AlbumPictureEntity>): Int {
        // Example: thumbnails exist for ids 1, 2 and 3, and mergeList has ids 2, 3, 4 and 5. Ids 2
        // and 3 stay visible, id 1 is hidden and loses its number overlay, and 4 - 2 = 2 is
        // returned as the count still to draw.
        var shownNum = 0
        for ((id, overlay) in pictureOverlayHash) {
            val isShow = mergeList.any { it.id == id }
            if (isShow) {
                shownNum++
            }
            overlay.visible = isShow
            if (!isShow) {
                pictureNumOverlayHash[id]?.remove()
                pictureNumOverlayHash.remove(id)
            }
        }
        return mergeList.size - shownNum
    }

    /**
     * 清理覆盖物
     */
    fun clearSportOverlay() {
        // Removes every trace line and the point overlay; sportLocationOverlay keeps its removed
        // reference.
        for (overlay in sportTracks) {
            overlay.remove()
        }
        sportLocationOverlay?.remove()
        sportTracks.clear()
    }

    /**
     * 绘制运动轨迹
     */
    fun drawSportOverlay(lists: List<SegmentInfo>, points: List<LGLocation>, overlayColor: Int) {
        val startTime = Date().time
        // Trace lines are drawn only when there are fewer than 40000 points and fewer than 2000
        // segments. Otherwise all points go into one multi-point overlay, so 50000 points or 2500
        // segments switch to points. Segments with fewer than two points get no trace line.
        if (points.size < 40000 && lists.size < 2000) {
            for (segmentInfoItem in lists) {
                if (segmentInfoItem.points.size > 1) {
                    createDefaultTraceAnnotation(map, sportTrackConfig(overlayColor, 8, segmentInfoItem))?.also {
                        sportTracks.add(it)
                    }
                }
            }
            DorrerixLog.log("drawSportOverlay-----track", true)
        } else {
            // Only the point branch returns early on an empty segment list, which also skips the
            // timing log.
            if (lists.isEmpty()) return
            val icon = buildOriginalPointIcon(color = overlayColor)
            sportLocationOverlay = createDefaultMultiPointAnnotation(map, sportPointsConfig(icon, points))
            DorrerixLog.log("drawSportOverlay-----point", true)
        }
        // Logs the segment count and the milliseconds spent drawing.
        Timber.e("tripDetailAC 绘制轨迹时间打印 " + "绘制数量：${lists.size} 绘制使用时间：${Date().time - startTime}")

    }

    // 改变运动统计页主题
    fun changeCurSportDark(
        viewBinding: ActivityMainBinding
    ) {
        // The dark flag follows whether the stored map mode is a dark style.
        viewBinding.clCurSportInfo.isDark = MapStyleResource.isDark(BaseValueStorage.mapMode)
    }

    fun fogMode(
        viewBinding: ActivityMainBinding
    ) {
        // Keeps only one fog listener registered at a time by removing the previous one first.
        mapListener?.also {
            map.removeCameraMoveListener(it)
        }
        // These Ref boxes are shared by the listener callbacks below and by applyFogMode and
        // onMoveFinishFogUpdate, which receive the same objects. isMovingFinish starts false, so
        // the first gesture keeps the center captured here.
        val isMovingFinish = Ref.BooleanRef()
        val lastCenter = Ref.ObjectRef<MLatLng>().apply { element = map.center }
        val lastZoom = Ref.FloatRef().apply { element = map.zoom }
        var isFastMode = false
        var lastScreenOffset = Pair(0f, 0f)
        var drawFogPointsTask: Job? = null

        // Point clouds are hidden and bearing/overlook gestures disabled for fog mode; clean turns
        // the gestures back on.
        setMulPointsStatus(false)
        map.setBearAndOverlookGesture(false)
        // Screen-edge distances for the track points, plus picture points when showPictureLocation
        // is set, are computed on Dispatchers.IO. The fog view is shown and drawn on the main
        // thread.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val points = if (BaseValueStorage.showPictureLocation) (points + picPoints) else points
            val distanceList =
                map.getDistanceToScreenEdges(points)

            withContext(Dispatchers.Main) {
                viewBinding.fogView.visibility = View.VISIBLE
                applyFogMode(
                    viewBinding,
                    distanceList,
                    lastCenter,
                    lastZoom
                )
            }
        }

        mapListener = object : OnCameraMoveListener {
            override fun onMoveStart() {
                Timber.d("mapMove-----onMoveStart")
                // A new gesture cancels any fog update still pending from the last one. lastCenter
                // moves to the current center only if the previous move had finished, and the
                // offset baseline is reset.
                drawFogPointsTask?.cancel()

                if (isMovingFinish.element) lastCenter.element = map.center
                isMovingFinish.element = false
                lastScreenOffset = Pair(0f, 0f)
            }

            override fun onMove() {
                Timber.d("mapMove-----onMove--${map.zoom}")
                // When the zoom has changed since lastZoom, gradientTransparent is called instead
                // of move.
                if (lastZoom.element != map.zoom) {
                    viewBinding.fogView.gradientTransparent(
                        MapStyleResource.fogColorValue,
                        BaseValueStorage.fogDensitySlider
                    )
                } else {
                    val endCenter = map.center
                    val offset = map.screenOffsetBetween(
                        LatLng(lastCenter.element.latitude, lastCenter.element.longitude),
                        LatLng(endCenter.latitude, endCenter.longitude)
                    )

                    // A jump of 300 or more on either axis since the previous onMove, such as an x
                    // offset going from 100 to 450, switches to fast mode for the rest of the
                    // gesture, where gradientTransparent is used. Smaller steps shift the fog by
                    // the offset from lastCenter.
                    if (isFastMode || abs(offset.first - lastScreenOffset.first) >= 300 || abs(offset.second - lastScreenOffset.second) >= 300) {
                        isFastMode = true
                        viewBinding.fogView.gradientTransparent(
                            MapStyleResource.fogColorValue,
                            BaseValueStorage.fogDensitySlider
                        )
                    } else {
                        viewBinding.fogView.move(offset.first,
                            offset.second,
                            MapStyleResource.fogColorValue,
                            BaseValueStorage.fogDensitySlider)
                    }

                    lastScreenOffset = offset
                }
            }

            override fun onMoveFinish() {
                Timber.d("mapMove-----onMoveFinish---isVis${viewBinding.fogView.visibility == View.VISIBLE}")
                // Fast mode ends with the gesture. The fog update for the new camera runs on
                // Dispatchers.IO and is kept in drawFogPointsTask, so the next onMoveStart can
                // cancel it.
                isFastMode = false
                drawFogPointsTask = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    onMoveFinishFogUpdate(
                        viewBinding,
                        isMovingFinish,
                        lastZoom
                    )
                }
            }
        }
        // Registers the listener built above; clean and the next fogMode call unregister it.
        map.addCameraMoveListener(mapListener!!)
    }

    // 更换显示模式
    fun changeFogPicPointsStatus(viewBinding: ActivityMainBinding) {
        // Recomputes screen-edge distances for the current point set on Dispatchers.IO, then
        // passes them on the main thread to the overload that takes a distance list.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val points = if (BaseValueStorage.showPictureLocation) (points + picPoints) else points
            val distanceList =
                map.getDistanceToScreenEdges(points)
            withContext(Dispatchers.Main) {
                changeFogPicPointsStatus(viewBinding, distanceList)
            }
        }
    }


}
