/*
 * Bridges AMap's screenshot callback to the goShotScreen lambda, forwarding only non-null bitmaps
 * from the two-argument callback; the one-argument callback does nothing.
 */
package com.dorrerix.footprint.util

import android.content.Context
import android.graphics.Bitmap

import com.amap.api.maps.AMap

class MyMapScreenShotListener(private val context: Context, private val goShotScreen: (Bitmap) -> Unit) : AMap.OnMapScreenShotListener {
    override fun onMapScreenShot(bitmap: Bitmap?) {

    }

    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
        if (bitmap != null) {
            goShotScreen.invoke(bitmap)
        }
    }
}
