/*
 * Draws a single line of text with an outline by painting it twice at the same spot: first with a
 * stroke-style paint, then with a fill paint on top. Size, colors, stroke width and text come from
 * StrokeTextView XML attributes and are copied into both paints once in the constructor; only the
 * text can change afterward, through setMText.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dorrerix.footprint.R

class StrokeTextView: View {

    var text: String
    private var mTextSize = 0F
    private var strokeColor = 0
    private var mTextColor = 0
    private var mStrokeWidth = 0F

    private val textPaint = Paint()
    private val strokePaint = Paint()

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs,R.styleable.StrokeTextView)
        // Attributes are read by index, so indices 0 to 4 must follow the styleable's attribute
        // order. When the text attribute is absent, getString returns null and toString turns it
        // into the string "null".
        val mText = array.getString(3)
        val textSize =
            array.getDimension(
                4, resources.getDimension(R.dimen.dp15)
            )
        val textColor = array.getColor(0, Color.BLACK)
        val strokeWidth = array.getFloat(2, 0F)
        val strokeColor = array.getColor(1, Color.WHITE)
        this.text = mText.toString()
        this.mTextSize = textSize
        this.strokeColor = strokeColor
        this.mTextColor = textColor
        this.mStrokeWidth = strokeWidth
        array.recycle()
        initTextPaint()
        initStrokePaint()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthSize = MeasureSpec.getMode(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightSize = MeasureSpec.getMode(heightMeasureSpec)

        if (widthSize == MeasureSpec.AT_MOST) {
            // Width example: text measuring 100 px, with padding of 10 on each side and a stroke
            // width of 3, gives 100 + 20 + 6 = 126.
            width = strokePaint.measureText(text).toInt() + paddingLeft + paddingRight + mStrokeWidth.toInt() * 2
        }

        if (heightSize == MeasureSpec.AT_MOST) {
            val fontMetrics = strokePaint.fontMetrics
            // The height is |top| plus descent, plus vertical padding and the stroke width on
            // both sides. Other measure modes keep the given size.
            height = (Math.abs(fontMetrics.top) + fontMetrics.descent).toInt()
            height = height + (paddingTop + paddingBottom + mStrokeWidth.toInt() * 2)
        }

        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val fontMetrics = textPaint.fontMetrics
        // Centers the glyph box vertically. Example: a height of 60, an ascent of -40 and a
        // descent of 10 give a baseline at (60 + 40 - 10) / 2 = 45.
        val y = (height + Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2
        // Shifting by the stroke width keeps the outline's left edge inside the view.
        val x = paddingLeft + mStrokeWidth
        canvas.drawText(text, x, y, strokePaint)
        // The fill is drawn last so that it covers the inner half of the stroke, which is centered
        // on the glyph edges.
        canvas.drawText(text, x, y, textPaint)
    }

    /**
     * Redraws and requests a new layout, so a wrap_content size follows the new text's
     * measurement.
     */
    fun setMText(t: String) {
        text = t
        requestLayout()
        invalidate()
    }

    private fun initTextPaint() {
        textPaint.textSize = mTextSize
        textPaint.color = mTextColor
        textPaint.isAntiAlias = true
    }

    private fun initStrokePaint() {
        strokePaint.textSize = mTextSize
        strokePaint.strokeWidth = mStrokeWidth
        strokePaint.color = strokeColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        // Round joins keep the outline's corners from spiking at sharp glyph angles.
        strokePaint.strokeJoin = Paint.Join.ROUND
    }
}
