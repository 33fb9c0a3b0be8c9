/*
 * Draws one vertical dashed line down the view's left edge. Dash length, gap, stroke width and
 * color start from defaults, can be overridden by XML attributes at construction, and can be
 * changed later through the setters. Each change rebuilds the paint, and the path is rebuilt
 * whenever the height or the line width changes.
 */
package com.dorrerix.footprint.ui.accomplish.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.dorrerix.footprint.R
import com.dorrerix.footprint.util.dp

class DashLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    // 默认属性值
    private var dashWidth = 4.dp
    private var dashGap = 4.dp
    private var lineWidth = 1.dp
    private var lineColor = Color.parseColor("#99FFFFFF")

    // 画笔和路径
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    init {
        // 从XML属性中读取配置
        attrs?.let {
            // Each value falls back to its current default when the attribute is absent, and the
            // typed array is recycled once all four are read.
            val ta = context.obtainStyledAttributes(it, R.styleable.DashLineView)
            dashWidth = ta.getDimension(R.styleable.DashLineView_dashWidth, dashWidth)
            dashGap = ta.getDimension(R.styleable.DashLineView_dashGap, dashGap)
            lineWidth = ta.getDimension(R.styleable.DashLineView_lineWidth, lineWidth)
            lineColor = ta.getColor(R.styleable.DashLineView_lineColor, lineColor)
            ta.recycle()
        }

        setupPaint()
    }

    private fun setupPaint() {
        paint.apply {
            color = lineColor
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
            // The interval array alternates on and off lengths, so 4 and 4 gives equal dashes and
            // gaps; phase 0 starts the line with a dash at the top.
            pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 绘制竖直线（从上到下）
        path.reset()
        // A stroke is centered on its path, so placing the line at half its width keeps it inside
        // the view; for example, a 2 px line at x = 1 covers 0 to 2 instead of being half clipped.
        val centerX = lineWidth / 2f  // 线宽修正
        path.moveTo(centerX, 0f)
        path.lineTo(centerX, h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    // 设置方法
    fun setDashWidth(dpValue: Float) {
        dashWidth = dpValue
        setupPaint()
        invalidate()
    }

    fun setDashGap(dpValue: Float) {
        dashGap = dpValue
        setupPaint()
        invalidate()
    }

    /**
     * The path is rebuilt here because its x position depends on the line width, and onSizeChanged
     * does not run when the view size stays the same.
     */
    fun setLineWidth(dpValue: Float) {
        lineWidth = dpValue
        setupPaint()
        path.reset()
        path.moveTo(lineWidth / 2f, 0f)
        path.lineTo(lineWidth / 2f, height.toFloat())
        requestLayout()
        invalidate()
    }

    fun setLineColor(color: Int) {
        lineColor = color
        setupPaint()
        invalidate()
    }
}
