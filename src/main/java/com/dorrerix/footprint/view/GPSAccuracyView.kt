package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * GPS signal bars beside the home "GPS" label: three bars, as many lit as the accuracy mode is good.
 */
class GPSAccuracyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mode = GPSAccuracyMode.UNKNOWN
    private var emptyColor = Color.parseColor("#33000000")

    fun showGPSAccuracy(mode: GPSAccuracyMode) {
        this.mode = mode
        invalidate()
    }

    fun night() {
        emptyColor = Color.parseColor("#4DFFFFFF")
        invalidate()
    }

    fun dayLight() {
        emptyColor = Color.parseColor("#33000000")
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val (lit, color) = when (mode) {
            GPSAccuracyMode.GOOD -> 3 to Color.parseColor("#FF24D6CC")
            GPSAccuracyMode.MEDIUM -> 2 to Color.parseColor("#FFFFB020")
            GPSAccuracyMode.BAD -> 1 to Color.parseColor("#FFFF4D4F")
            GPSAccuracyMode.UNKNOWN -> 0 to emptyColor
        }
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        val barWidth = w / 5
        val radius = barWidth / 2
        for (i in 0 until 3) {
            paint.color = if (i < lit) color else emptyColor
            val left = paddingLeft + i * barWidth * 2
            val top = paddingTop + h * (2 - i) / 3
            canvas.drawRoundRect(left, top, left + barWidth, paddingTop + h, radius, radius, paint)
        }
    }
}
