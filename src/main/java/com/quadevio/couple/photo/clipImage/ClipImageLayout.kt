package com.quadevio.couple.photo.clipImage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The avatar crop view: a picture the user drags and pinches under a fixed crop frame. The frame
 * is as wide as the view less a margin on each side, and heightWidthScale times as high (it
 * shrinks to fit a short view). The picture always covers the frame: it starts at the smallest
 * zoom that covers it, centred, and can't be zoomed out below that or dragged off the frame.
 * clip() gives the part of the picture under the frame, in the picture's own pixels.
 */
class ClipImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val margin = 20 * resources.displayMetrics.density
    private var heightWidthScale = 1f
    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()
    private val frame = RectF()
    private var minScale = 1f

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }
    private val maskPath = Path()

    private var lastX = 0f
    private var lastY = 0f
    private var dragPointer = -1

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val current = currentScale()
            val target = (current * detector.scaleFactor).coerceIn(minScale, minScale * MAX_ZOOM)
            val factor = target / current
            imageMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            keepFrameCovered()
            invalidate()
            return true
        }
    })

    /** Height / width of the crop frame. */
    fun setHeightWidthScale(scale: Float) {
        heightWidthScale = if (scale > 0f) scale else 1f
        reset()
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        reset()
    }

    /** Back to the start: the frame at scale, the picture centred at the smallest zoom. */
    fun rollBack(scale: Float) {
        setHeightWidthScale(scale)
    }

    /** The part of the picture under the crop frame, in the picture's pixels. */
    fun clip(): Bitmap {
        val source = bitmap ?: throw IllegalStateException("no picture to clip")
        if (frame.isEmpty) return source
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        val area = RectF(frame)
        inverse.mapRect(area)
        val left = area.left.roundToInt().coerceIn(0, source.width - 1)
        val top = area.top.roundToInt().coerceIn(0, source.height - 1)
        val width = area.width().roundToInt().coerceIn(1, source.width - left)
        val height = area.height().roundToInt().coerceIn(1, source.height - top)
        return Bitmap.createBitmap(source, left, top, width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reset()
    }

    private fun reset() {
        computeFrame()
        val source = bitmap
        imageMatrix.reset()
        if (source == null || frame.isEmpty || source.width == 0 || source.height == 0) {
            invalidate()
            return
        }
        minScale = max(frame.width() / source.width, frame.height() / source.height)
        imageMatrix.postScale(minScale, minScale)
        imageMatrix.postTranslate(
            frame.centerX() - source.width * minScale / 2f,
            frame.centerY() - source.height * minScale / 2f,
        )
        invalidate()
    }

    private fun computeFrame() {
        if (width == 0 || height == 0) {
            frame.setEmpty()
            return
        }
        var frameWidth = width - 2 * margin
        var frameHeight = frameWidth * heightWidthScale
        val maxHeight = height - 2 * margin
        if (frameHeight > maxHeight) {
            frameHeight = maxHeight
            frameWidth = frameHeight / heightWidthScale
        }
        val left = (width - frameWidth) / 2f
        val top = (height - frameHeight) / 2f
        frame.set(left, top, left + frameWidth, top + frameHeight)
        maskPath.reset()
        maskPath.fillType = Path.FillType.EVEN_ODD
        maskPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        maskPath.addRect(frame, Path.Direction.CW)
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /** Moves the picture back so that it covers the whole frame. */
    private fun keepFrameCovered() {
        val source = bitmap ?: return
        val bounds = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        imageMatrix.mapRect(bounds)
        var dx = 0f
        var dy = 0f
        if (bounds.left > frame.left) dx = frame.left - bounds.left
        if (bounds.right < frame.right) dx = frame.right - bounds.right
        if (bounds.top > frame.top) dy = frame.top - bounds.top
        if (bounds.bottom < frame.bottom) dy = frame.bottom - bounds.bottom
        imageMatrix.postTranslate(dx, dy)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragPointer = event.getPointerId(0)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // Dragging resumes from whichever finger stays down.
                dragPointer = -1
            }
            MotionEvent.ACTION_MOVE -> {
                val index = event.findPointerIndex(dragPointer)
                if (!scaleDetector.isInProgress && event.pointerCount == 1 && index >= 0) {
                    imageMatrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY)
                    keepFrameCovered()
                    invalidate()
                }
                if (index < 0) dragPointer = event.getPointerId(0)
                val current = max(0, event.findPointerIndex(dragPointer))
                lastX = event.getX(current)
                lastY = event.getY(current)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragPointer = -1
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, imageMatrix, bitmapPaint)
        if (!frame.isEmpty) {
            canvas.drawPath(maskPath, maskPaint)
            canvas.drawRect(frame, borderPaint)
        }
    }

    private companion object {
        const val MAX_ZOOM = 4f
    }
}
