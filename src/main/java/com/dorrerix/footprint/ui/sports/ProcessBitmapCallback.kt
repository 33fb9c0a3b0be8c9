/*
 * Hands each snapshot bitmap to the activity's processBitmap, always with the flag false.
 */
package com.dorrerix.footprint.ui.sports

import android.graphics.Bitmap

internal class ProcessBitmapCallback(private val activity: SportsStopActivity) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        activity.processBitmap(bitmap, false)
    }
}
