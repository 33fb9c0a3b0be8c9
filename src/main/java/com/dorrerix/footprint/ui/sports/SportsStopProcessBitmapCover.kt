/*
 * Passes a full-size bitmap made from the source to createCover, then clears the loading state.
 */
package com.dorrerix.footprint.ui.sports

import android.graphics.Bitmap

private suspend fun SportsStopActivity.processBitmapCover(sourceBitmap: Bitmap) {
    // Using offset 0,0 and the source's own width and height covers the whole source.
    val bitmap = Bitmap.createBitmap(
        sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height
    )
    createCover(bitmap)
    setLoading(false)
}
