/*
 * Wraps a Baidu BitmapDescriptor, built from a resource, bitmap, asset, file, path or rendered
 * View, for use as a marker icon through icon(). Instances come from the companion factories, and
 * each factory creates a StickerIcon and assigns its descriptor before returning it. When given a
 * quality other than 100, the bitmap and view factories first pass the image through WebP encoding
 * and decode it again.
 */
package com.calraro.map.params

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.view.View
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class StickerIcon {

    /**
     * Because this is lateinit, reading icon on a StickerIcon whose descriptor was never assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bitmapDescriptor: BitmapDescriptor

    val icon get() = bitmapDescriptor

    companion object {
        fun drawableIcon(resId: Int): StickerIcon {
            return StickerIcon().apply {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId)
            }
        }

        fun bitmapIcon(bitmap: Bitmap, compress: Int = 100): StickerIcon {
            // Any quality other than 100 re-encodes the bitmap as WebP first
            if (compress != 100) {
                val outputStream = ByteArrayOutputStream()
                // From API 30 (R) lossless WebP is used, and there the quality value sets
                // compression effort rather than loss; earlier levels use lossy WEBP. For example,
                // compress = 80 on API 29 gives lossy quality-80 bytes that are decoded back into
                // a new bitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, compress, outputStream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, compress, outputStream)
                }
                // decodeStream returns null if the bytes cannot be decoded, and that null is
                // passed on to fromBitmap.
                val bitmap = BitmapFactory.decodeStream(ByteArrayInputStream(outputStream.toByteArray()), null, null)
                return StickerIcon().apply {
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                }
            }
            return StickerIcon().apply {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        }

        fun assetIcon(path: String): StickerIcon {
            return StickerIcon().apply {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset(path)
            }
        }

        fun fileIcon(path: String): StickerIcon {
            return StickerIcon().apply {
                bitmapDescriptor = BitmapDescriptorFactory.fromFile(path)
            }
        }

        fun pathIcon(path: String): StickerIcon {
            return StickerIcon().apply {
                bitmapDescriptor = BitmapDescriptorFactory.fromPath(path)
            }
        }

        fun viewIcon(view: View, compress: Int = 100): StickerIcon {
            // UNSPECIFIED specs let the view report its own preferred size. layout then sets width
            // and height to those measured values, and createBitmap relies on them.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap: Bitmap
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
            } else {
                // A view measuring zero in either dimension gets a 1x1 bitmap, because
                // createBitmap rejects zero sizes; a 120x40 view instead gets a 120x40 ARGB_8888
                // bitmap.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
            }
            // Any quality other than 100 re-encodes the rendered view as WebP first
            if (compress != 100) {
                val outputStream = ByteArrayOutputStream()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, compress, outputStream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, compress, outputStream)
                }
                val reencoded = BitmapFactory.decodeStream(ByteArrayInputStream(outputStream.toByteArray()), null, null)
                return StickerIcon().apply {
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(reencoded)
                }
            }
            return StickerIcon().apply {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        }
    }
}
