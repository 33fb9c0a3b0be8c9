/*
 * Takes a bitmap that Glide has loaded and writes it as a JPEG over the avatar file from FileUtil.
 * It then calls the refresh callback so the caller can show the new image.
 */
package com.dorrerix.footprint.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.FileOutputStream
import java.io.IOException

class AvatarDownloadTarget(private val context:Context,private val refreshAvatar:() -> Unit): SimpleTarget<Bitmap?>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        val file = FileUtil.getAvatarFile(context)
        file.delete()
        try {
            val out = FileOutputStream(file)
            try {
                resource.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            } finally {
                out.close()
            }
            // This line is reached only if writing and closing threw no IOException. On failure
            // the error is printed and the callback is skipped.
            refreshAvatar.invoke()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
