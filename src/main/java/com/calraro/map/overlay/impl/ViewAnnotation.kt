/*
 * Keeps an Android view over a geographic point. The map turns the stored position into screen
 * coordinates, and the view is shifted by the difference from the last screen point kept in
 * locPoint. setLocation either jumps straight there while the view is not visible or runs an 800
 * ms interpolated move. switchLocation re-syncs the view after the map itself moves. locPoint is
 * shared state: every move handler and switchLocation compute a delta from it and then overwrite
 * it.
 */
package com.calraro.map.overlay.impl

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation
import com.calraro.map.overlay.INativeAnnotationApi
import com.calraro.map.overlay.NativeOverlayView
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.utils.getScreenH
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible

abstract class ViewAnnotation(
    private val map: MMap,
    private val nativeOverlayView: NativeOverlayView,
    private var position: MLatLng
) : Annotation(map), INativeAnnotationApi {

    internal val id = System.currentTimeMillis() //id
    /**
     * Starts at (0,0), so the first onMoving shifts the view by the full screen point, e.g.
     * (300,500).
     */
    internal var locPoint: PointF = PointF() //当前位置
    private val screenW = getScreenW(nativeOverlayView.context) //屏幕宽度
    private val screenH = getScreenH(nativeOverlayView.context) //屏幕高度

    override fun getMap(): MMap {
        return map
    }

    fun isVisible(): Boolean {
        return nativeOverlayView.visibility == View.VISIBLE
    }

    fun isHide(): Boolean {
        return nativeOverlayView.isHiding
    }

    var isMoveAnimating = false //是否动画中
        private set

    private var moveAnimator: ValueAnimator? = null

    /**
     * Counts as paused when the view is not VISIBLE or the view reports itself off screen.
     */
    fun isPause(): Boolean {
        return !isVisible() || nativeOverlayView.isOutScreen
    }


    /**
     * Sends only the delta from the previous screen point, e.g. moving from (100,200) to (130,180)
     * passes (30,-20), then stores the new point.
     */
    override fun onMoving(lat: Double, lon: Double, screenX: Float, screenY: Float) {
        nativeOverlayView.onMove(screenX - locPoint.x, screenY - locPoint.y)
        locPoint.x = screenX
        locPoint.y = screenY
    }

    override fun onMoveFinish(lat: Double, lon: Double, screenX: Float, screenY: Float) {
        nativeOverlayView.onMoveFinish(screenX - locPoint.x, screenY - locPoint.y)
        locPoint.x = screenX
        locPoint.y = screenY
    }

    override fun onMoveStart(lat: Double, lon: Double, screenX: Float, screenY: Float) {
        nativeOverlayView.onMoveStart(screenX - locPoint.x, screenY - locPoint.y)
        locPoint.x = screenX
        locPoint.y = screenY
    }

    override fun getLocation(): MLatLng {
        return position
    }

    /**
     * While not visible nothing animates: the position is stored and the view placed at once, so
     * it is right when shown. While visible, cancelling a running move fires its cancel listener,
     * which sets position to that move's target, so the new move starts from there.
     */
    override fun setLocation(location: MLatLng) {
        if (!isVisible()) {
            this.position = location
            getMap().locationTOScreenPosition(
                location.latitude,
                location.longitude
            )?.let {
                onMoving(location.latitude, location.longitude, it.x, it.y)
            }
        } else {
            moveAnimator?.cancel()
            move(
                startLocation = position,
                endLocation = location
            )
        }
    }

    override fun outScreen() {
        nativeOverlayView.visibleOnScreenChange(false)
    }

    override fun inScreen() {
        nativeOverlayView.visibleOnScreenChange(true)
    }

    override fun getCoreView(): NativeOverlayView {
        return nativeOverlayView
    }

    /**
     * 平滑移动
     *
     * @param startLocation 开始经纬度
     * @param endLocation   结束经纬度
     * @param duration      平滑移动时间
     * @param interpolator  插值器
     */
    private fun move(
        startLocation: MLatLng,
        endLocation: MLatLng,
        duration: Long = 800L,
        interpolator: Interpolator = LinearInterpolator()
    ) {
        // Animates a fraction from 0 to 1; each frame interpolates linearly, e.g. 0.25 from
        // (30.0,120.0) to (30.4,120.8) gives (30.1,120.2).
        val valueAnimator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat(
                "value",
                0f,
                1f
            )
        )
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            val lat = (endLocation.latitude - startLocation.latitude) * value + startLocation.latitude
            val lng =
                (endLocation.longitude - startLocation.longitude) * value + startLocation.longitude
            val nextLocation = MLatLng(lat, lng)
            // position stays at the start during the move; only the screen point follows each
            // frame.
            getMap().locationTOScreenPosition(
                nextLocation.latitude,
                nextLocation.longitude
            )?.let {
                onMoving(nextLocation.latitude, nextLocation.longitude, it.x, it.y)
            }
        }
        valueAnimator.interpolator = interpolator
        valueAnimator.duration = duration
        // isMoveAnimating is set on start and cleared on end or cancel, and both of these also
        // commit endLocation as position.
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isMoveAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                position = endLocation
                isMoveAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                position = endLocation
                isMoveAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Kept so the next setLocation can cancel this move.
        moveAnimator = valueAnimator
        valueAnimator.start()
    }

    override fun remove() {
        getMap().removeNativeOverlay(this)
    }

    /**
     * 隐藏
     */
    override fun hide() {
        // isHiding is what isHide reports, apart from the view's visibility.
        nativeOverlayView.gone()
        nativeOverlayView.isHiding = true
    }

    /**
     * 显示
     */
    override fun show() {
        // Re-places the view at the stored position before showing it, so it does not reappear at
        // a stale screen point.
        nativeOverlayView.isHiding = false
        getMap().locationTOScreenPosition(
            position.latitude,
            position.longitude,
        )?.let {
            onMoving(position.latitude, position.longitude, it.x, it.y)
        }
        nativeOverlayView.visible()
    }

    /**
     * Edges count as on screen: x exactly equal to screenW is not out.
     */
    open fun isOutScreen(x: Float, y: Float): Boolean {
        return x < 0 || x > screenW || y < 0 || y > screenH
    }

    /**
     * Returns the shared locPoint itself, so a caller that mutates it changes the tracked screen
     * point.
     */
    fun getScreenLocation(): PointF {
        return locPoint
    }

    /**
     * Adds the screen delta to the view's translation after the map moves. With more than 15
     * visible native overlays, calls within 30 ms of the last accepted one are dropped. The
     * timestamp is taken before the visibility check, so calls made while hidden still count
     * toward this throttle. Nothing moves while a move animation is driving the view.
     */
    internal fun switchLocation() {
        if (getMap().getVisibleNativeOverlays() > 15) {
            //视窗内超过15个才添加延迟过滤
            if (System.currentTimeMillis() - lastSwitchTime < 30) {
                return
            }
        }
        lastSwitchTime = System.currentTimeMillis()
        if (isVisible()) {
            if (!isMoveAnimating) {
                getMap().locationTOScreenPosition(position.latitude, position.longitude)?.let {
                    nativeOverlayView.translationY += it.y - locPoint.y
                    nativeOverlayView.translationX += it.x - locPoint.x
                    locPoint.x = it.x
                    locPoint.y = it.y
                }
            }
        }
    }

    /**
     * Time of the last switchLocation call that passed the throttle.
     */
    private var lastSwitchTime = 0L
}
