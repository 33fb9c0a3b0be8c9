/*
 * Draws a recorded track on the map and replays it as an animation. prepare draws every activity
 * as a static line and every stop as a marker, then fills durations through resetDuration. play
 * walks the same track list in order, suspending on each activity until its trace animation
 * finishes and on each stop until its scale animation ends. Running distance and time counters
 * carry progress across segments, and stillNum numbers stop markers. prepare must run before play
 * so that durations holds one entry per activity, and clean removes the drawn overlays and clears
 * the map.
 */
package com.dorrerix.footprint.ui.play

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.map.overlay.impl.TraceLineAnnotation
import com.calraro.map.params.*
import com.calraro.map.util.DistanceUtil
import com.calraro.storage.entity.TrackPlaySpeed
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.OverlayManager
import com.dorrerix.footprint.ui.play.viewModel.PlayViewModel
import com.dorrerix.footprint.util.OverlayUtil
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import timber.log.Timber

class OverlayManagerImp(private val map: MMap, private val context: Context) :
    OverlayManager() {

    //存放轨迹线条的对象
    private val lines = mutableListOf<LineAnnotation>()

    //点的缩放动画时长 毫秒
    var stopsAnimateTime = 800L

    /**
     * Moving position marker, created lazily by drawOrUpdateMyOverlay and removed in clean.
     */
    private var mOverlay: PointAnnotation? = null

    //存放轨迹对象
    private var traceLine: TraceLineAnnotation? = null


    /**
     * Animation length in milliseconds for each activity, in the same order as times.
     */
    private val durations = mutableListOf<Int>()
    /**
     * Recorded length of each activity (end minus start), in track order; allTimes is their sum.
     */
    private val times = mutableListOf<Float>()
    var allTimes = 0L
    private var lineSize = 0
    /**
     * Distance and time of the segments finished so far in play, used as the base for progress
     * reported by onProcess.
     */
    private var currentDis = 0f
    private var currentTimes = 0L
    /**
     * Numbers the stop markers; it is reset in prepare and in play so each pass counts from 1.
     */
    private var stillNum = 0

    //传入数据，绘制全部轨迹和点
    fun prepare(
        tracks: List<PlayViewModel.PlayTrack>
    ) {
        // Counters are reset so that a second prepare call does not add onto the totals of the
        // first.
        lineSize = 0
        allTimes = 0L
        stillNum = 0
        times.clear()

        // The whole list of activity segments is passed with each segment to
        // calculateLineColorsLG.
        val segmentList = tracks
            .filterIsInstance<PlayViewModel.PlayTrack.Activities>()
            .map {
                it.segmentInfo
            }
        tracks.forEach { playTrack ->
            when (playTrack) {
                is PlayViewModel.PlayTrack.Activities -> {
                    lineSize += 1
                    val points = playTrack.segmentInfo.points
                    allTimes += playTrack.segmentInfo.endTime - playTrack.segmentInfo.startTime
                    times.add((playTrack.segmentInfo.endTime - playTrack.segmentInfo.startTime).toFloat())
                    //绘制所有轨迹线
                    drawLine(
                        points.map {
                            it.toMLatLng()
                        },
                        calculateLineColorsLG(segmentList, playTrack.segmentInfo)
                    )
                }
                is PlayViewModel.PlayTrack.Static -> {
                    when {
                        playTrack.isStartPoint -> {
                            drawStartPoint(playTrack.position.toMLatLng()) {

                            }
                        }
                        playTrack.isEndPoint -> {
                            drawEndPoint(playTrack.position.toMLatLng()) {

                            }
                        }
                        else -> {
                            // Only stops that are neither start nor end get a number, counted in
                            // the order they appear.
                            stillNum += 1
                            // animateTime 0 draws the marker at full size at once and calls the
                            // callback right away.
                            drawStillPoint(playTrack.position.toMLatLng(), stillNum, 0L) {

                            }
                        }
                    }
                }
            }
        }
        // Durations use the total play time from the stored speed setting.
        resetDuration(
            TrackPlaySpeed.getTrackFromValue(BaseValueStorage.trackPlaySpeedValue).time
        )
        Timber.tag("PlayOverlay").d("prepare ${times.size} ${durations.size}")
    }

    /**
     * Each duration is the segment's share of allTimes times the total seconds ×1000, floored at
     * 300 ms. Example: time 30 with segments of 600 and 2400 out of 3000 gives 6000 and 24000 ms,
     * and a segment of 5 gives 50, raised to 300. If allTimes is 0 the share is NaN, toInt gives
     * 0, and every duration becomes 300.
     */
    fun resetDuration(time: Int) {
        durations.clear()
        times.indices.forEach { index ->
            durations.add(
                max((time * 1000 * (times[index] / allTimes)).toInt(), 300)
            )
        }
    }

    //开始播放
    suspend fun play(
        list: List<PlayViewModel.PlayTrack>,
        updateCamera: suspend (List<LGLocation>) -> Unit,
        onUpdate: (Float, Long) -> Unit,
        onFinish: () -> Unit
    ) {
        // currentTimes is reset after playback instead, at the end of this method.
        currentDis = 0f
        stillNum = 0

        val segmentList = list
            .filterIsInstance<PlayViewModel.PlayTrack.Activities>()
            .map { it.segmentInfo }

        // Counts activities only, so it lines up with durations from prepare; the list must hold
        // the same activities prepare saw, or durations[lineIndex] has no entry.
        var lineIndex = 0
        list.forEach {
            when (it) {
                is PlayViewModel.PlayTrack.Activities -> {
                    if (it.segmentInfo.points.isNotEmpty()) {
                        // The camera moves before the animation starts; segments with no points
                        // skip the move.
                        updateCamera(it.segmentInfo.points)
                    }
                    Timber.tag("PlayLoop").d("play line")
                    val duration = durations[lineIndex]
                    // playLine suspends until the trace finishes, so segments and stops play
                    // strictly one after another.
                    playLine(duration, it, segmentList, onUpdate)
                    lineIndex += 1
                }
                is PlayViewModel.PlayTrack.Static -> {
                    Timber.tag("PlayLoop").d("play == point")
                    playPoint(it)
                }
            }
        }
        onFinish()
        currentTimes = 0
    }

    //绘制我的位置轨迹点
    private fun drawOrUpdateMyOverlay(position: MLatLng) {
        // The icon arrives through a callback, so the marker is created later; removing any
        // existing marker inside the callback keeps only one marker if two calls overlap.
        mOverlay.let {
            if (null == it) {
                OverlayUtil.getLocationIconForPlay(context) { icon ->
                    mOverlay?.remove()
                    mOverlay = createDefaultPointAnnotation(map) {
                        center(position)
                        icon(icon)
                        anchor(0.5f,0.5f)
                        zIndex(29)
                        clickable(false)
                        // Shifts the icon upward by dp15 pixels.
                        offset(0, -context.resources.getDimensionPixelOffset(R.dimen.dp15))
                    }
                }
            } else {
                it.position = position
            }
        }
    }

    /**
     * Wraps the trace animation in a suspend call that resumes only from onFinish. Progress
     * arrives as a percentage: with currentDis 500, segDis 2000 and progress 50, the reported
     * distance is 500 + 1000 = 1500.
     */
    private suspend fun playLine(
        duration: Int,
        track: PlayViewModel.PlayTrack.Activities,
        segmentList: List<SegmentInfo>,
        onUpdate: (Float, Long) -> Unit
    ) = suspendCoroutine<Unit> { continuation ->
        //线的位置
        val locations = track.segmentInfo.points.map { point -> point.toMLatLng() }
        //线的颜色
        val colors = calculateLineColorsLG(segmentList, track.segmentInfo)

        val segTime = track.segmentInfo.endTime - track.segmentInfo.startTime
        val segDis = track.segmentInfo.distance
        // The trace is built inside the icon callback, so the animation starts only after that
        // callback runs.
        OverlayUtil.getLocationIconForPlay(context) { icon ->
            //绘制轨迹动画
            traceLine = createDefaultTraceAnnotation(map) {
                points(locations)
                colors(colors.toIntArray())
                width(BaseValueStorage.lineWidth.toInt())
                trackMove()
                duration(duration)
                pointMove()
                listener(
                    onProcess = {
                        val currentTrackDis = currentDis + (segDis * it / 100f)
                        val currentTrackTime = (currentTimes + (segTime * it / 100f)).toLong()
                        Timber.tag("onProcess").d("进度 $it $currentTrackDis $currentTrackTime")
                        onUpdate(currentTrackDis, currentTrackTime)
                    },
                    onFinish = {
                        currentDis += segDis
                        currentTimes += segTime
                        //绘制本段轨迹线
                        traceLine?.let {
                            // The finished trace is replaced by a static line kept in lines, so
                            // clean can remove it, and the marker is moved to the segment's last
                            // point.
                            drawLine(locations, colors)
                        }
                        traceLine?.remove()
                        locations.lastOrNull()?.let { drawOrUpdateMyOverlay(position = it) }

                        //本段播放结束，继续下一段
                        continuation.resume(Unit)
                    },
                    onPositionUpdate = {
                        drawOrUpdateMyOverlay(this)
                    })
            }
        }
    }

    /**
     * Suspends until the point's scale animation ends.
     */
    private suspend fun playPoint(point: PlayViewModel.PlayTrack.Static) =
        suspendCoroutine<Unit> { continuation ->
            when {
                point.isStartPoint -> {
                    drawStartPoint(point.position.toMLatLng(), stopsAnimateTime) {
                        continuation.resume(Unit)
                    }
                }
                point.isEndPoint -> {
                    drawEndPoint(point.position.toMLatLng(), stopsAnimateTime) {
                        continuation.resume(Unit)
                    }
                }
                else -> {
                    stillNum += 1
                    drawStillPoint(point.position.toMLatLng(), stillNum, stopsAnimateTime) {
                        continuation.resume(Unit)
                    }
                }
            }
        }

    //绘制停留点
    private fun drawStillPoint(position: MLatLng, num: Int, animateTime: Long, then: () -> Unit) {
        // An animated marker starts at scale 0 so the animator can grow it; then runs only if the
        // annotation was created.
        var scaleX = 0f
        var scaleY = 0f
        if (animateTime == 0L) {
            scaleX = 1f
            scaleY = 1f
        }
        createDefaultPointAnnotation(map) {
            center(position)
            icon(buildStillPointIcon(num))
            scale(scaleX, scaleY)
            zIndex(30)
            anchor(0.5f, 1f)
        }?.let {
            if (animateTime != 0L) {
                startScaleAnimate(it, animateTime) { then() }
            } else {
                then()
            }
        }
    }

    //绘制动画播放的起点
    fun drawStartPoint(position: MLatLng, animateTime: Long = 0L, then: () -> Unit = {}) {
        var scaleX = 0f
        var scaleY = 0f
        if (animateTime == 0L) {
            scaleX = 1f
            scaleY = 1f
        }
        createDefaultPointAnnotation(map) {
            center(position)
            icon(buildSportsIcon())
            scale(scaleX, scaleY)
            zIndex(30)
            anchor(0.5f, 1f)
        }?.let {
            if (animateTime != 0L) {
                startScaleAnimate(it, animateTime) { then() }
            } else {
                then()
            }
        }
    }

    //绘制动画播放的终点
    fun drawEndPoint(position: MLatLng, animateTime: Long = 0L, then: () -> Unit = {}) {
        var scaleX = 0f
        var scaleY = 0f
        if (animateTime == 0L) {
            scaleX = 1f
            scaleY = 1f
        }
        createDefaultPointAnnotation(map) {
            center(position)
            icon(buildSportsIcon(true))
            scale(scaleX, scaleY)
            zIndex(31)
            anchor(0.5f, 1f)
        }?.let {
            if (animateTime != 0L) {
                startScaleAnimate(it, animateTime) { then() }
            } else {
                then()
            }
        }
    }

    //开始执行一个点的缩放动画
    private fun startScaleAnimate(point: PointAnnotation, animateTime: Long, onFinish: () -> Unit) {
        // Animates the annotation's scaleX and scaleY through 0 → 1.2 → 1, overshooting before it
        // settles.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            point,
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1.2f, 1f)
        )
        animator.duration = animateTime
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Android also calls onAnimationEnd after a cancel, so onFinish runs in that case
                // too.
                onFinish()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()
    }

    //绘制轨迹线
    private fun drawLine(locations: List<MLatLng>, colors: List<Int>) {
        // Lines added here are tracked so that clean can remove them.
        val overlay = createDefaultLineAnnotation(map) {
            points(locations)
            colors(colors)
            width(BaseValueStorage.lineWidth.toInt())
            clickable(false)// 设置是否可点击
        }
        overlay?.let {
            lines.add(it)
        }
    }

    //生成带序号的停留点图标
    private fun buildStillPointIcon(num: Int): StickerIcon {
        // White text sized dp13 in the bundled font, drawn on the dot image.
        val textPaint = Paint().apply {
            typeface = Typeface.create(
                ResourcesCompat.getFont(context, R.font.akrobat_extrabold),
                Typeface.NORMAL
            )
            color = Color.WHITE
            textSize = context.resources.getDimension(R.dimen.dp13)
        }
        // A mutable bitmap is decoded because Canvas can only draw on mutable bitmaps.
        val mOptions = BitmapFactory.Options().apply {
            inMutable = true
        }
        val dotBitmap =
            BitmapFactory.decodeResource(context.resources, R.drawable.track_feed_dot, mOptions)

        // Scales the dot to 27×30 dp before the number is drawn on it.
        val mBitmap = Bitmap.createScaledBitmap(
            dotBitmap, getRoundDp(27), getRoundDp(30), true
        )
        Canvas(mBitmap).apply {
            val fontMetrics = textPaint.fontMetrics
            // Centres the text horizontally by half its measured width; the baseline sits at half
            // height plus half the descent.
            drawText(
                num.toString(),
                mBitmap.width / 2 - textPaint.measureText(num.toString()) / 2,
                mBitmap.height / 2 + fontMetrics.descent / 2,
                textPaint
            )
        }
        return StickerIcon.bitmapIcon(mBitmap)
    }

    /**
     * Start and end markers are inflated from separate layouts and used as view icons.
     */
    private fun buildSportsIcon(isEnd: Boolean = false): StickerIcon {
        val icon: StickerIcon
        if (isEnd) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_sports_end_layout, null, false)
            icon = StickerIcon.viewIcon(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_sports_start_layout, null, false)
            icon = StickerIcon.viewIcon(view)
        }
        return icon
    }

    /**
     * The distance is truncated before multiplying: 100.7 becomes 100 and returns 300.
     */
    private fun calculateDuration(current: MLatLng, next: MLatLng): Int {
        val dis = DistanceUtil.getDistance(current, next)
        return dis.toInt() * 3
    }

    /**
     * mOverlay is set to null so that the next position update creates a new marker; map.clean
     * runs last, after the tracked overlays are removed.
     */
    fun clean() {
        traceLine?.remove()
        lines.forEach {
            it.remove()
        }

        lines.clear()
        mOverlay?.remove()
        mOverlay = null
        map.clean()
    }
}
