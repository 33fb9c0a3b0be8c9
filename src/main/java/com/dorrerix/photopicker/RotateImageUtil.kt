package com.dorrerix.photopicker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import timber.log.Timber

object RotateImageUtil {

    /** Clockwise degrees the EXIF orientation of the picture at path asks for (0, 90, 180, 270). */
    fun readPictureDegree(path: String): Int {
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            Timber.d("RotateImageUtil no exif for $path: $e")
            0
        }
    }

    /**
     * Turns the picture at path upright, as its EXIF orientation says, and writes it back to the
     * same file; an upright picture is left as it is.
     */
    fun rotateImage(path: String) {
        val degree = readPictureDegree(path)
        if (degree == 0) return
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        File(path).outputStream().use { rotated.compress(format, 100, it) }
        if (rotated !== bitmap) bitmap.recycle()
        rotated.recycle()
    }
}
