/*
 * Wraps Coil's callback-based image loading in a suspend function that returns a Bitmap,
 * optionally cropped to a circle.
 */
package com.dorrerix.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun loadBitmap(context: Context, url: String?, circle: Boolean = false): Bitmap? {
    // Each call builds a new ImageLoader, and the coroutine resumes once, with the drawable's
    // bitmap on success or null on error.
    return suspendCoroutine { cont ->
        val loader = ImageLoader(context)
        val build = ImageRequest.Builder(context)
            .data(url)
            .target(
                onSuccess = { result ->
                    val bitmap = (result as BitmapDrawable).bitmap
                    cont.resume(bitmap)
                },
                onError = {
                    cont.resume(null)
                }
            )
        // The builder is changed in place, so the returned value need not be kept.
        if (circle) {
            build
                .transformations(CircleCropTransformation())
        }
        loader.enqueue(build.build())
    }
}
