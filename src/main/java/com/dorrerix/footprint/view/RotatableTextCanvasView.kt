/*
 * A text view that draws its own string rotated about its centre with a bundled font. Setting
 * rotText or rotTextSize triggers a new measure and redraw, while rotTextColor only redraws.
 * onMeasure stores the unrotated text width and height for onDraw to reuse. From those it sizes
 * the view to the bounding box of the rotated text plus padding. onDraw then moves to the centre,
 * rotates and draws the text centred there.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dorrerix.footprint.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class RotatableTextCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * A new string changes the measured size, so layout is requested as well as a redraw.
     */
    var rotText: String = ""
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    var rotTextSize: Float = 15f
        set(value) {
            field = value
            paint.textSize = field
            requestLayout()
            invalidate()
        }

    /**
     * Colour does not affect size, so only a redraw is needed.
     */
    var rotTextColor: Int = Color.RED
        set(value) {
            field = value
            paint.color = field
            invalidate()
        }

    /**
     * paint is declared before the init block, so the setters called there can write to it; the
     * property initialisers above do not run setters, which is why paint copies their values here.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = rotTextColor
        textSize = rotTextSize
        textAlign = Paint.Align.LEFT

        val akrobatExtrabold = ResourcesCompat.getFont(context, R.font.akrobat_extrabold)
        typeface = Typeface.create(akrobatExtrabold, Typeface.NORMAL)
    }

    /**
     * rotationAngle has no setter, so a change after construction shows only after the caller
     * requests layout and redraw.
     */
    var rotationAngle: Float = 0f

    // 计算文本宽高
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.RotatableTextCanvasView)
            rotText = ta.getString(R.styleable.RotatableTextCanvasView_v_rotText) ?: rotText
            rotTextSize = ta.getDimension(
                R.styleable.RotatableTextCanvasView_v_rotTextSize,
                rotTextSize
            )
            rotTextColor = ta.getColor(R.styleable.RotatableTextCanvasView_v_rotTextColor, rotTextColor)
            rotationAngle = ta.getFloat(R.styleable.RotatableTextCanvasView_v_rotationAngle, rotationAngle)
            ta.recycle()

            paint.textSize = rotTextSize
            paint.color = rotTextColor
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fontMetrics = paint.fontMetrics
        textWidth = paint.measureText(rotText)
        textHeight = fontMetrics.descent - fontMetrics.ascent

        // For text 100 wide and 20 tall at 90°, cos is 0 and sin is 1, giving a 20 × 100 box; at
        // 45° both terms are about 0.707, giving about 84 × 84.
        val radians = Math.toRadians(rotationAngle.toDouble())
        val cosTheta = abs(cos(radians))
        val sinTheta = abs(sin(radians))
        val newWidth = (textWidth * cosTheta + textHeight * sinTheta).toInt()
        val newHeight = (textWidth * sinTheta + textHeight * cosTheta).toInt()

        val desiredWidth = newWidth + paddingLeft + paddingRight
        val desiredHeight = newHeight + paddingTop + paddingBottom

        // The parent's measure specs are not consulted; the view always asks for exactly the
        // rotated box plus padding.
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // The superclass draws the view's ordinary TextView text, if any, before the rotated
        // string.
        super.onDraw(canvas)

        canvas.save()

        // 移动并旋转画布
        canvas.translate(width / 2f, height / 2f)
        canvas.rotate(rotationAngle)

        // 绘制文字
        val fontMetrics = paint.fontMetrics
        val xPos = -textWidth / 2f
        // Ascent is negative, so this puts the middle of the glyph box on the origin; for ascent
        // −14 and descent 4 the baseline sits at y = 5.
        val yPos = -(fontMetrics.ascent + fontMetrics.descent) / 2f
        canvas.drawText(rotText, xPos, yPos, paint)

        canvas.restore()
    }
}
