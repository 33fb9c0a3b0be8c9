package com.dorrerix.base.utils

import android.app.Dialog

/**
 * Sets the dialog window's width in pixels.
 */
fun Dialog.setWidth(width: Float) {
    window?.let { it.attributes = it.attributes.apply { this.width = width.toInt() } }
}
