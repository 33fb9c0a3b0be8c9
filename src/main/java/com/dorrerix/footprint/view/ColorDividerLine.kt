/*
 * Draws a thin horizontal divider made of slanted dp20 segments that alternate between two paints,
 * starting with the first paint at the left edge. onDraw fits as many whole segments as the width
 * allows. Any remainder becomes one narrower segment, in the paint the next index would get.
 * Neighboring segments share their slanted edges, which are offset by triangleWidth between top
 * and bottom.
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

class ColorDividerLine : View {
    private val lineHeight = resources.getDimension(R.dimen.dp2).toInt()
    private val itemSize = resources.getDimension(R.dimen.dp20)
    private val blackPaint = Paint().apply {
        isAntiAlias = true
        color = "#FF3B4351".toColor()
    }
    private val greenPaint = Paint().apply {
        isAntiAlias = true
        color = "#FF32B28F".toColor()
    }
    private val triangleWidth = resources.getDimension(R.dimen.dp2)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Under AT_MOST, width collapses to 0 and height to the dp2 line height.
        val mWidth = if (widthMode == MeasureSpec.AT_MOST) 0 else widthSize
        val mHeight = if (heightMode == MeasureSpec.AT_MOST) lineHeight else heightSize

        setMeasuredDimension(mWidth, mHeight)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemTotalWidth = this.width

        // Example: width 110 and itemSize 20 give 5 whole items covering 100. The 10 left over
        // goes to drawInComplete with the second paint, because index 5 is odd.
        val itemUseCount = itemTotalWidth / itemSize.toInt()
        val itemDrawnTotalWidth = itemUseCount * itemSize
        if (itemDrawnTotalWidth != this.width.toFloat()) {
            val itemOverTotalWidth = this.width - itemUseCount * itemSize
            if (itemUseCount % 2 == 0) {
                drawInComplete(itemUseCount, itemOverTotalWidth, canvas, blackPaint)
            } else {
                drawInComplete(itemUseCount, itemOverTotalWidth, canvas, greenPaint)
            }
        }
        for (index in 0 until itemUseCount) {
            if (index % 2 == 0) {
                drawItem(index, canvas, blackPaint)
            } else {
                drawItem(index, canvas, greenPaint)
            }
        }

    }

    /**
     * Each item's top edge spans index × itemSize to (index + 1) × itemSize, and its bottom edge
     * is shifted left by triangleWidth. Item 0 is built differently so its left side starts inside
     * the view, while its right edge still matches item 1's left edge.
     */
    private fun drawItem(index: Int, canvas: Canvas, paint: Paint) {
        val path = Path()
        path.reset()
        if (index == 0) {
            path.moveTo(triangleWidth, 0f)
            path.lineTo(0f, lineHeight.toFloat())
            path.lineTo(itemSize - triangleWidth, lineHeight.toFloat())
            path.lineTo(itemSize, 0f)
            canvas.drawPath(path, paint)
        } else {
            path.moveTo(index * itemSize, 0f)
            path.lineTo(index * itemSize - triangleWidth, lineHeight.toFloat())
            path.lineTo((index + 1) * itemSize - triangleWidth, lineHeight.toFloat())
            path.lineTo((index + 1) * itemSize, 0f)
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Continues the slanted edge of the last whole item, then spans the leftover width. Its
     * top-right corner ends triangleWidth past itemUseCount × itemSize + itemOverTotalWidth.
     */
    private fun drawInComplete(
        itemUseCount: Int,
        itemOverTotalWidth: Float,
        canvas: Canvas,
        paint: Paint
    ) {
        val path = Path()
        path.reset()
        path.moveTo(itemUseCount * itemSize, 0f)
        path.lineTo(itemUseCount * itemSize - triangleWidth, lineHeight.toFloat())
        path.lineTo(itemUseCount * itemSize + itemOverTotalWidth, lineHeight.toFloat())
        path.lineTo(itemUseCount * itemSize + itemOverTotalWidth + triangleWidth, 0f)
        canvas.drawPath(path, paint)
    }

}
