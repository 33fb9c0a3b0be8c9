package com.dorrerix.base.utils

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Builds a new Rect on every read, covering the whole bitmap from the origin.
 */
val Bitmap.rect: Rect
    get() = Rect(0,0,this.width,this.height)
