/*
 * Draws a small filled triangle pointing down, in a colour taken from the triangleColor attribute,
 * with a default size of 14 by 6 dp on any side set to wrap_content.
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

class LittleTriangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    View(context, attrs) {
    /**
     * Read once in init and never set again, so the colour is fixed after inflation.
     */
    private val bgColor: Int
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // super.onMeasure has already set a size, so an exact width and height stay as they are;
        // only wrap_content sides are replaced, by 14 dp for width or 6 dp for height.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) { //如果宽高都是wrap_content
            setMeasuredDimension(
                resources.getDimension(R.dimen.dp14).toInt(),
                resources.getDimension(R.dimen.dp6).toInt()
            )
        } else if (widthMode == MeasureSpec.AT_MOST) { //如果只是宽度为wrap_content
            setMeasuredDimension(
                resources.getDimension(R.dimen.dp14).toInt(),
                heightSize
            )
        } else if (heightMode == MeasureSpec.AT_MOST) { //如果只是高度为wrap_content
            setMeasuredDimension(
                widthSize,
                resources.getDimension(R.dimen.dp6).toInt()
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = bgColor

        val path = Path()
        // The coordinates are fixed dp values rather than the view's size, so the triangle stays
        // 14 by 6 dp with its tip 7 dp across, whatever size the view is measured to.
        path.moveTo(resources.getDimension(R.dimen.dp14), 0f)
        path.lineTo(resources.getDimension(R.dimen.dp7), resources.getDimension(R.dimen.dp6))
        path.lineTo(0f, 0f)
        path.close()
        canvas.drawPath(path, paint)
    }

    init {
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.LittleTriangleView)
        bgColor = typeArray.getColor(R.styleable.LittleTriangleView_triangleColor, "#73000000".toColor())
        typeArray.recycle()
    }
}
