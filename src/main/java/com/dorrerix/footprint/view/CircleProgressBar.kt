/*
 * Draws a light gray ring with an arc laid over it, starting at the top. The arc covers progress
 * percent of a full turn. setProgress stores the value and requests a redraw.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var progressPaint: Paint = Paint()
    private var circlePaint: Paint = Paint()
    private var progress: Float = 0f
    private var radius: Float = 0f

    init {
        progressPaint.color = Color.parseColor("#FF24D6CC")
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = 10f
        progressPaint.isAntiAlias = true

        circlePaint.color = Color.LTGRAY
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = 10f
        circlePaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val y = height / 2f
        // Subtracting half the stroke keeps the ring inside the smaller view dimension.
        radius = Math.min(x, y) - progressPaint.strokeWidth / 2
        canvas.drawCircle(x, y, radius, circlePaint)
        // Example: progress 25 gives 360 × 25 / 100 = 90 degrees, a quarter ring.
        val sweepAngle = 360f * progress / 100
        canvas.drawArc(
            x - radius, y - radius, x + radius, y + radius,
            -90f, sweepAngle, false, progressPaint
        )
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }
}
