/*
 * Draws a NiftySlider's inactive track as a pill-shaped gradient bitmap and reports the color
 * under the slider value. Each inactive-track draw rebuilds mTrackBitmap, scaled to the track
 * rectangle. The bitmap comes from resourceID when one is given, otherwise from a gradient chosen
 * by map style. onValueChanged samples that bitmap along its middle row and forwards the pixel to
 * colorValueChangeListener. A color can only be reported after the first draw has created the
 * bitmap.
 */
package com.dorrerix.footprint.ui.setting

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.litao.slider.NiftySlider
import com.litao.slider.effect.BaseEffect
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import timber.log.Timber
import kotlin.math.min

/**
 * A resourceID of -1 selects the map-style gradient. The default mode is read from
 * BaseValueStorage.mapMode once, when the effect is constructed, not on each draw.
 */
class MColorPickEffect(
    private val context: Context, private var resourceID: Int = -1,
    private val mode: MapStyleResource = MapStyleResource.format(BaseValueStorage.mapMode)
) : BaseEffect() {
    private val paint: Paint
    private val resources: Resources = context.resources
    /**
     * This is null until the first inactive-track draw, so earlier value changes report no color.
     */
    var mTrackBitmap: Bitmap? = null
    var colorValueChangeListener: OnColorValueChangeListener? = null


    init {
        paint = Paint()
        paint.isAntiAlias = true
    }

    override fun dispatchDrawInactiveTrackBefore(
        slider: NiftySlider,
        canvas: Canvas,
        trackRect: RectF,
        yCenter: Float
    ): Boolean {
        Timber.tag("MColorPickEffect").d("dispatchDrawInactiveTrackBefore $trackRect")
        // The bitmap is decoded and scaled again on every draw, to exactly the track's width by
        // height in pixels.
        mTrackBitmap =
            if (resourceID == -1) Bitmap.createScaledBitmap(getTrackDrawableForMap(context, mode),
                trackRect.width().toInt(),
                trackRect.height().toInt(), true) else getBitmapDrawable(
                trackRect.height().toInt(),
                trackRect.width().toInt(),
                resourceID
            )
        // An offscreen layer keeps SRC_IN confined to the track. The rounded rect, with corner
        // radius height/2, lays down the alpha mask, and the bitmap then keeps its pixels only
        // inside that pill. restoreToCount composites the result back onto the canvas.
        val layer = canvas.saveLayer(trackRect, null)
        canvas.drawRoundRect(
            trackRect,
            trackRect.height() / 2f,
            trackRect.height() / 2f,
            paint
        )
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(mTrackBitmap!!, trackRect.left, trackRect.top, paint)
        // paint is reused on every draw, so leaving SRC_IN set would make the next drawRoundRect
        // composite against the layer instead of drawing the mask.
        paint.xfermode = null
        canvas.restoreToCount(layer)
        return true
    }

    override fun dispatchDrawTrackBefore(
        slider: NiftySlider,
        canvas: Canvas,
        trackRect: RectF,
        yCenter: Float
    ): Boolean {
        return true
    }

    override fun onValueChanged(
        slider: NiftySlider,
        value: Float,
        fromUser: Boolean
    ) {
        super.onValueChanged(slider, value, fromUser)
        if (mTrackBitmap != null) {
            // For example, with a bitmap 200 px wide, value 50 and valueTo 100, x is 100. With
            // value equal to valueTo, x would be 200, which is clamped to 199.
            val percentage = value / slider.valueTo
            val pixels = mTrackBitmap!!.getPixel(
                min(
                    (mTrackBitmap!!.width * percentage).toInt(),
                    mTrackBitmap!!.width - 1
                ),
                mTrackBitmap!!.height / 2
            )
            // The color is the raw ARGB pixel int from the bitmap.
            if (colorValueChangeListener != null) {
                colorValueChangeListener!!.onColorValueChange(slider, pixels, fromUser)
            }
        }
    }

    /**
     * The width and height parameters come in reverse order (height first). The resource is
     * decoded at its native size and then scaled.
     */
    private fun getBitmapDrawable(height: Int, width: Int, resourceID: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, resourceID)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    interface OnColorValueChangeListener {
        fun onColorValueChange(slider: NiftySlider, color: Int, fromUser: Boolean)
    }

    companion object {
        private fun getTrackDrawableForMap(
            context: Context,
            mode: MapStyleResource
        ): Bitmap {
            // Black maps to dark_gradient, Empty to empty_gradient, and White, Blue, Pink and
            // SateLite to light_gradient. AutoColor picks dark or light by isDark(mode.value). Any
            // other style uses share_gradient.
            return if (mode == MapStyleResource.Black) {
                BitmapFactory.decodeResource(context.resources, R.drawable.dark_gradient)
            } else if (mode == MapStyleResource.Empty) {
                BitmapFactory.decodeResource(context.resources, R.drawable.empty_gradient)
            } else if (mode == MapStyleResource.White || mode == MapStyleResource.Blue || mode == MapStyleResource.Pink) {
                BitmapFactory.decodeResource(context.resources, R.drawable.light_gradient)
            } else if (mode == MapStyleResource.SateLite) {
                BitmapFactory.decodeResource(context.resources, R.drawable.light_gradient)
            } else if (mode == MapStyleResource.AutoColor) {
                if (MapStyleResource.isDark(mode.value)) {
                    //根据是否是黑夜选择黑色线条
                    BitmapFactory.decodeResource(context.resources, R.drawable.dark_gradient)
                } else {
                    BitmapFactory.decodeResource(context.resources, R.drawable.light_gradient)
                }
            } else BitmapFactory.decodeResource(context.resources, R.drawable.share_gradient)
        }
    }
}
