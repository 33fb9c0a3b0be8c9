/*
 * Draws a filled triangle that covers the view's bounds and points up, down, left or right. The
 * colour and direction come from attributes, and setTriangleColor can change the colour later.
 * Measuring asks for 14 by 6 dp and lets the parent's constraints cap or override that size.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R

class LittleTriangleView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class Direction { UP, DOWN, LEFT, RIGHT }

    private var bgColor = "#73000000".toColor()
    /**
     * One paint is reused across draws; onDraw only updates its colour.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var direction = Direction.DOWN

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.LittleTriangleView2)
        bgColor = typeArray.getColor(R.styleable.LittleTriangleView2_triangleColor, bgColor)
        // 从 attrs 中读取 direction 属性
        val dirVal = typeArray.getInt(R.styleable.LittleTriangleView2_triangleDirection, 1)
        direction = when (dirVal) {
            0 -> Direction.UP
            1 -> Direction.DOWN
            2 -> Direction.LEFT
            3 -> Direction.RIGHT
            else -> Direction.DOWN
        }
        typeArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = resources.getDimensionPixelSize(R.dimen.dp14)
        val desiredHeight = resources.getDimensionPixelSize(R.dimen.dp6)

        // resolveSize keeps an exact size, caps the desired size at an at-most limit, and uses the
        // desired size when the spec is unspecified.
        val w = resolveSize(desiredWidth, widthMeasureSpec)
        val h = resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = bgColor

        // The corner points come from the current size, so the triangle stretches with the view;
        // for DOWN at 14 by 6 dp the corners are (0,0) and (14,0), with the tip at (7,6).
        val w = width.toFloat()
        val h = height.toFloat()

        val path = Path()

        when (direction) {
            Direction.UP -> {
                // 顶点在上
                path.moveTo(0f, h)
                path.lineTo(w, h)
                path.lineTo(w / 2, 0f)
            }

            Direction.DOWN -> {
                // 顶点在下
                path.moveTo(0f, 0f)
                path.lineTo(w, 0f)
                path.lineTo(w / 2, h)
            }

            Direction.LEFT -> {
                // 顶点在左
                path.moveTo(w, 0f)
                path.lineTo(w, h)
                path.lineTo(0f, h / 2)
            }

            Direction.RIGHT -> {
                // 顶点在右
                path.moveTo(0f, 0f)
                path.lineTo(0f, h)
                path.lineTo(w, h / 2)
            }
        }

        path.close()
        canvas.drawPath(path, paint)
    }

    /**
     * Only the colour can change at runtime; the direction is fixed after inflation.
     */
    fun setTriangleColor(color: Int) {
        bgColor = color
        invalidate()
    }
}
