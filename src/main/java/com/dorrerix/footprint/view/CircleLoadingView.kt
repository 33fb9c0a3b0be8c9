/*
 * Draws a stroked arc that sweeps clockwise from the top to a full circle over one second, then
 * runs a callback. loading() launches a main-scope coroutine that turns elapsed time into a sweep
 * angle through an accelerate-decelerate curve and redraws about every 40 ms. onDraw only reads
 * the shared angel field. stop() cancels that coroutine and clears the arc.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CircleLoadingView : View {

    private var job: Job? = null
    private val strokeWidth = resources.getDimension(R.dimen.dp5)
    private val circlePaint = Paint().apply {
        color = "#FFFD7472".toColor()
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    private var angel = 0f
    private val interpolator = AccelerateDecelerateInterpolator()
    private val scope = MainScope()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Under AT_MOST, each side becomes the dp90 drawing square plus padding. Otherwise the
        // parent's size is kept.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = paddingLeft + resources.getDimension(R.dimen.dp90).toInt() + paddingRight
        }
        var heightSpec = heightSize
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSpec =
                resources.getDimension(R.dimen.dp90).toInt() + paddingTop + paddingBottom
        }
        setMeasuredDimension(widthSize, heightSpec)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        circlePaint.strokeWidth = strokeWidth
        // Insetting by half the stroke keeps the whole stroke inside the dp90 square at the view's
        // top-left. Padding is not applied when drawing.
        val rect = RectF(
            strokeWidth / 2, strokeWidth / 2,
            resources.getDimension(R.dimen.dp90) - strokeWidth / 2,
            resources.getDimension(R.dimen.dp90) - strokeWidth / 2
        )
        // -90 degrees puts the start of the arc at twelve o'clock, and angel is the sweep in
        // degrees.
        canvas.drawArc(rect, -90f, angel, false, circlePaint)
    }

    fun loading(block: () -> Unit) {
        job = scope.launch {
            val calculateStartTime = System.currentTimeMillis()
            while (true) {
                val offsetTime = (System.currentTimeMillis() - calculateStartTime).toFloat()
                val duration = 1000

                // Example: 500 ms elapsed gives 0.5, which the accelerate-decelerate curve maps to
                // 0.5, so angel becomes 180.
                val offsetTimePercentage = offsetTime / duration

                val angelPercentage = interpolator.getInterpolation(offsetTimePercentage)
                if (angel >= 360f) {
                    angel = 0f
                    block()
                    break
                }
                // After one second, angel resets to 0 and block runs on the main thread before the
                // loop exits. No invalidate follows here.
                if (offsetTimePercentage >= 1) {
                    angel = 0f
                    block()
                    break
                }
                angel = 360 * angelPercentage
                invalidate()

                delay(40)
            }
        }
    }

    /**
     * Cancelling the job skips the callback. Resetting angel and redrawing clears the arc right
     * away.
     */
    fun stop() {
        if (job != null)
            job?.cancel()
        angel = 0f
        invalidate()
    }

}
