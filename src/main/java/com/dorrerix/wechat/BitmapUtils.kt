package com.dorrerix.wechat

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.sqrt

object BitmapUtils {

    /**
     * The bitmap encoded in format, scaled down until the bytes fit in maxSize (WeChat refuses
     * thumbnails over its limit). The given bitmap is left as it is.
     */
    fun getStaticSizeBitmapByteByBitmap(bitmap: Bitmap, maxSize: Int, format: Bitmap.CompressFormat): ByteArray {
        var current = bitmap
        var bytes = encode(current, format)
        while (bytes.size > maxSize && current.width > 1 && current.height > 1) {
            // Bytes grow roughly with the pixel count, so the sides shrink by the square root.
            val factor = sqrt(maxSize.toDouble() / bytes.size) * 0.9
            val width = max(1, (current.width * factor).toInt())
            val height = max(1, (current.height * factor).toInt())
            val scaled = Bitmap.createScaledBitmap(current, width, height, true)
            if (current !== bitmap) current.recycle()
            current = scaled
            bytes = encode(current, format)
        }
        if (current !== bitmap) current.recycle()
        return bytes
    }

    private fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(format, 100, output)
        return output.toByteArray()
    }
}
