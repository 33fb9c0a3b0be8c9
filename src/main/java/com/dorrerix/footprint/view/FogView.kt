package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Fog over the map: the whole view is covered in the fog colour at the fog density, and the
 * visited points (screen pixels) are cleared out of it as soft holes.
 */
class FogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val fogPaint = Paint()
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    private val holeRadius = 12 * resources.displayMetrics.density

    private var points: Set<Pair<Int, Int>> = emptySet()
    private var offsetX = 0f
    private var offsetY = 0f
    private var fogColor = Color.BLACK
    private var fogAlpha = 0.5f
    private var showFog = false
    private var showHoles = false

    /** Redraws the fog with the points of the map's resting position. */
    fun moveFinish(filter: Set<Pair<Int, Int>>, color: Int, alpha: Float) {
        points = filter
        offsetX = 0f
        offsetY = 0f
        setFog(color, alpha, true)
    }

    /** While the map zooms or moves fast the points can't follow: the fog is shown whole. */
    fun gradientTransparent(color: Int, alpha: Float) {
        setFog(color, alpha, false)
    }

    /** Shifts the holes by the map's move since its resting position ((dx, dy) in pixels). */
    fun move(dx: Float, dy: Float, color: Int, alpha: Float) {
        offsetX = -dx
        offsetY = -dy
        setFog(color, alpha, true)
    }

    fun changeFogColorOrAlpha(color: Int, alpha: Float) {
        setFog(color, alpha, showHoles)
    }

    /** Removes the cleared points: the fog covers everything until the next moveFinish. */
    fun clean() {
        points = emptySet()
        invalidate()
    }

    /** Back to the start: no points, no offset, nothing drawn. */
    fun reset() {
        points = emptySet()
        offsetX = 0f
        offsetY = 0f
        showFog = false
        showHoles = false
        invalidate()
    }

    private fun setFog(color: Int, alpha: Float, holes: Boolean) {
        fogColor = color
        fogAlpha = alpha
        showFog = true
        showHoles = holes
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showFog) return
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        fogPaint.color = fogColor
        fogPaint.alpha = (Color.alpha(fogColor) * fogAlpha.coerceIn(0f, 1f)).toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fogPaint)
        if (showHoles) {
            for ((x, y) in points) {
                val cx = x + offsetX
                val cy = y + offsetY
                if (cx < -holeRadius || cy < -holeRadius || cx > width + holeRadius || cy > height + holeRadius) continue
                holePaint.shader = RadialGradient(cx, cy, holeRadius, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
                canvas.drawCircle(cx, cy, holeRadius, holePaint)
            }
        }
        canvas.restoreToCount(layer)
    }
}
