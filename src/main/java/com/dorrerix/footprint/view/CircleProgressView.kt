/*
 * Shows loading progress as a dashed arc of radius dp35 with the percentage text centered inside
 * it. updateProgress sets both the percent and the arc angle, notifies the single registered
 * listener, and redraws. onDraw then paints the arc and the text. The center and the arc bounds
 * are lazily computed from the size saved in onMeasure, so measurement has to happen before the
 * first draw.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import timber.log.Timber
import kotlin.math.abs

class CircleProgressView : View {

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * 当前弧线的角度
     */
    private var angel: Float = 0f
    /**
     * Radius of the arc in pixels, used both for the measured size and for the oval.
     */
    private val radius = resources.getDimension(R.dimen.dp35).toInt()
    private var percent: Int = 0
    private val textPaint = Paint().apply {
        color = "#FF24D6CC".toColor()
        textSize = resources.getDimension(R.dimen.dp20)
        isAntiAlias = true
    }
    private val mStrokeWidth = resources.getDimension(R.dimen.dp6)
    private val circlePaint = Paint().apply {
        color = "#FF24D6CC".toColor()
        isAntiAlias = true
        strokeWidth = mStrokeWidth
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(
            floatArrayOf(
                resources.getDimension(R.dimen.dp1),
                resources.getDimension(R.dimen.dp3)
            ), 0f
        )
    }
    /**
     * Computed once on first access, which is in onDraw. Later remeasures with a different size do
     * not move the center.
     */
    private val centerX: Float by lazy {
        mWidth / 2f
    }
    private val centerY: Float by lazy {
        mHeight / 2f
    }
    private val oval: RectF by lazy {
        RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Under AT_MOST, the size is the circle's diameter plus twice the stroke plus padding.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize =
                paddingLeft + radius * 2 + mStrokeWidth.toInt() * 2 + paddingRight
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = paddingTop + radius * 2 + mStrokeWidth.toInt() * 2 + paddingBottom
        }

        mHeight = heightSize
        mWidth = widthSize

        setMeasuredDimension(widthSize, heightSize)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCircle(canvas)
        drawTextPercent(canvas)
    }

    private fun drawTextPercent(canvas: Canvas) {
        val fontMetrics = textPaint.fontMetrics
        // Halving this places the text's visual middle at the view's vertical middle, because the
        // ascent is above the baseline and the descent below it.
        val offsetY =
            height + abs(fontMetrics.ascent) - fontMetrics.descent
        val offsetX = centerX - textPaint.measureText("$percent%") / 2
        canvas.drawText("$percent%", offsetX, offsetY / 2, textPaint)
    }

    private fun drawCircle(canvas: Canvas) {
        canvas.drawArc(
            oval,
            -90f, angel, false, circlePaint
        )
    }

    /**
     * Example: 50 gives angel 180. 100 gives 360 and calls onSuccess. Any value below 100 calls
     * onProgress. Values above 100 call neither.
     */
    fun updateProgress(progress: Int) {
        Timber.tag("readCSVFile").d("updateProgress $progress $percent")
        percent = progress
        angel = progress / 100f * 360
        if(progress == 100){
            myListener?.onSuccess()
        }
        if(percent < 100){
            myListener?.onProgress()
        }
        invalidate()
    }

    /**
     * Stays true until progress reaches 100, where angel becomes exactly 360.
     */
    fun isLoading() = angel < 360f

    private var myListener: UpdateListener? = null

    /**
     * Only one listener is held, so each call replaces the previous one.
     */
    fun addUpdateListener(listener: UpdateListener) {
        myListener = listener
    }

}
