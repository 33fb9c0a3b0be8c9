package com.dorrerix.base.utils

import android.graphics.Bitmap
import android.graphics.Rect
import java.io.File
import java.io.FileOutputStream

/**
 * Builds a new Rect on every read, covering the whole bitmap from the origin.
 */
val Bitmap.rect: Rect
    get() = Rect(0,0,this.width,this.height)

object BitmapUtil {

    /**
     * Writes [bitmap] as "[name].png" into [dir] and returns the file, or null when it can't be written.
     */
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): File? {
        return try {
            val file = File(dir, "$name.png")
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (e: Exception) {
            null
        }
    }
}
