/*
 * Turns track points into colors sampled from a gradient drawable, and animates point annotations
 * on a map. calculateLineColors and calculateLineColorsLG scale each point's altitude or speed to
 * a fraction between the data's minimum and maximum. getTrackSliderColor then reads the pixel at
 * that fraction along the middle row of the drawable for the line style. The solid style skips
 * sampling and repeats one color. The translate and compass extensions each keep one animator in a
 * field and cancel it before starting another, so at most one move and one rotation run per
 * manager at a time.
 */
package com.dorrerix.footprint.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.R
import com.dorrerix.footprint.ui.setting.LineStyleResource
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.lglocation.view.model.SegmentInfo
import timber.log.Timber

abstract class OverlayManager {

    /**
     * Shared by every annotation passed to translate, so starting a move on one annotation cancels
     * a move still running on any other.
     */
    private var mTranslateAnimator: ValueAnimator? = null
    private var compassAnimator: ObjectAnimator? = null

    /**
     * Reused by every translate animator; it only animates a fraction from 0 to 1, which translate
     * turns into a position.
     */
    private val holder = PropertyValuesHolder.ofFloat("value", 0f, 1f)

    private fun getTrackSliderColor(value : Float, style: Int) : Int {
        // Any style value not matched here falls back to the standard gradient.
        val resId = if(style == LineStyleResource.SolidColor.value) {
            R.drawable.track_color_slider
        } else if(style == LineStyleResource.Standard.value) {
            R.drawable.track_color_standard_slider
        } else if(style == LineStyleResource.Fast.value) {
            R.drawable.track_color_fast_slider
        } else if(style == LineStyleResource.Simple.value) {
            R.drawable.track_color_simple_slider
        } else if(style == LineStyleResource.AltStandard.value) {
            R.drawable.track_color_alt_standard_slider
        } else R.drawable.track_color_standard_slider

        val bitmap = BitmapFactory.decodeResource(FootPrintApplication.instance.resources, resId)
        // Clamps the fraction into 0.01..0.99 so the outermost columns are never sampled; on a
        // 200-pixel-wide bitmap, 0.5 gives x = 100 and 1.0 becomes 0.99, giving x = 198.
        val offset = (value / 1.0f).let {
            if (it <= 0.0f) {
                0.01f
            } else if(it >= 1.0f) {
                0.99f
            } else it
        }
        val x = (bitmap.width * offset).toInt()
        // Samples the vertical middle row; coerceAtMost keeps x at or below width - 1.
        return bitmap.getPixel(x.coerceAtMost(bitmap.width - 1), bitmap.height / 2)
    }

    /**
     * Returns one color per entity, in list order. For every style except solid color, an empty
     * list throws from maxBy.
     */
    fun calculateLineColors(list: List<BaseLocationEntity>): List<Int> {
        val colors = mutableListOf<Int>()
        val styleVal = BaseValueStorage.lineColor
        if (styleVal == LineStyleResource.SolidColor.value) {
            for (i in list.indices) {
                colors.add(MapStyleResource.solidColorValue)
            }
        } else if (styleVal == LineStyleResource.AltStandard.value) {
            // Example: with altitudes from 100 to 300, a point at 150 maps to (150 - 100) / 200 =
            // 0.25.
            val maxAltitude = list.maxBy { it.altitude }.altitude
            val minAltitude = list.minBy { it.altitude }.altitude
            for (line in list) {
                val value = line.altitude
                colors.add(getTrackSliderColor(
                    if (maxAltitude - minAltitude == 0.0) {
                        1.0f
                    } else ((value - minAltitude) / (maxAltitude - minAltitude)).toFloat(),
                    styleVal
                ))
            }
        } else {
            val maxSpeed = list.maxBy { it.speed }.speed
            val minSpeed = list.minBy { it.speed }.speed
            for (line in list) {
                val value = line.speed
                colors.add(getTrackSliderColor(
                    if (maxSpeed - minSpeed == 0.0f) {
                        1.0f
                    } else (value - minSpeed) / (maxSpeed - minSpeed),
                    styleVal
                ))
            }
        }

        return colors
    }

    /**
     * Colors only the points of segment, but scales them against the extremes of the whole
     * segmentList, so a given value gets the same color in every segment. An empty segmentList
     * gives bounds of 0. A listed segment with no points makes maxBy throw.
     */
    fun calculateLineColorsLG(
        segmentList: List<SegmentInfo>, segment: SegmentInfo,
        styleVal: Int = BaseValueStorage.lineColor, colorRgb: Int = MapStyleResource.solidColorValue
    ): List<Int> {

        val colors = mutableListOf<Int>()
        if (styleVal == LineStyleResource.SolidColor.value) {
            for (i in 0 until segment.points.size) {
                colors.add(colorRgb)
            }
        } else if (styleVal == LineStyleResource.AltStandard.value) {
            var maxAltitude = 0.0
            var minAltitude = 0.0
            // Overwrites the 0.0 start values; the fallback applies only when segmentList is
            // empty.
            maxAltitude = segmentList.maxOfOrNull { it.points.maxBy { loc -> loc.altitude }.altitude } ?: 0.0
            minAltitude = segmentList.minOfOrNull { it.points.minBy { loc -> loc.altitude }.altitude } ?: 0.0
            for (i in 0 until segment.points.size) {
                var value = segment.points[i].altitude
                colors.add(getTrackSliderColor(
                    if (maxAltitude - minAltitude == 0.0) {
                        1.0f
                    } else ((value - minAltitude) / (maxAltitude - minAltitude)).toFloat(),
                    styleVal
                ))
            }
        } else {
            var maxSpeed = 0f
            var minSpeed = 0f
            // analyzeSpeeds is compared in its own type, and only the chosen extreme is converted
            // to Float.
            maxSpeed = segmentList.maxOfOrNull { it.points.maxBy { loc -> loc.analyzeSpeeds }.analyzeSpeeds.toFloat() } ?: 0f
            minSpeed = segmentList.minOfOrNull { it.points.minBy { loc -> loc.analyzeSpeeds }.analyzeSpeeds.toFloat() } ?: 0f
            for (i in 0 until segment.points.size) {
                var value = segment.points[i].analyzeSpeeds.toFloat()
                colors.add(getTrackSliderColor(
                    if (maxSpeed - minSpeed == 0.0f) {
                        1.0f
                    } else (value - minSpeed) / (maxSpeed - minSpeed),
                    styleVal
                ))
            }
        }
        return colors
    }


    /**
     * 平滑移动
     * @param target MLatLng 目标位置
     * @param interval Long 为 -1 时不使用动画，直接移动到目标位置
     */
    protected fun PointAnnotation.translate(target: MLatLng, interval: Long) {
        // Cancelling runs the previous animator's cancel listener, which snaps its annotation to
        // its own target before this move reads position.
        mTranslateAnimator?.cancel()
        if (interval == -1L) {
            // 没有动画
            position = target
            return
        }
        // The start position is captured once. Each update places the point along the straight
        // lat/lng line; for example, step 0.5 from latitude 10 to 20 gives 15.
        val start = position
        val toValue: (ValueAnimator) -> MLatLng = {
            val step = it.animatedValue as Float
            val latStep = step * (target.latitude - start.latitude)
            val lngStep = step * (target.longitude - start.longitude)
            MLatLng(start.latitude + latStep, start.longitude + lngStep)
        }
        mTranslateAnimator = ValueAnimator.ofPropertyValuesHolder(holder).apply {
            duration = 800L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // 动画结束时确保停在目标位置
                    position = target
                }
                // A move cut short by a newer call still ends exactly at its target, not midway.
                override fun onAnimationCancel(animator: Animator) {
                    position = target
                }
                override fun onAnimationRepeat(animator: Animator) {}
            })
            addUpdateListener {
                position = toValue(it)
            }
            start()
        }
    }

    /**
     * Animates the annotation's rotation property by name over 500 ms, from its current value to
     * compass. Unlike translate, a cancelled rotation stays where it stopped, and the next
     * animation starts from that angle.
     */
    protected fun PointAnnotation.compass(compass: Float) {
        Timber.tag("OverlayManager").d("compass $compass")
        compassAnimator?.cancel()
        compassAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this, PropertyValuesHolder.ofFloat("rotation", compass)).apply {
            duration = 500L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // 动画结束时确保角度为目标值
                    rotation = compass
                }
                override fun onAnimationCancel(animator: Animator) {
                }
                override fun onAnimationRepeat(animator: Animator) {}
            })
            start()
        }
    }
}
