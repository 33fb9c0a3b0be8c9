package com.dorrerix.photopicker

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import coil.load
import matisse.engine.ImageEngine

/**
 * Loads the picker's pictures with Coil.
 */
class CoilEngine : ImageEngine {
    override fun loadImage(context: Context, imageView: ImageView, uri: Uri) {
        imageView.load(uri)
    }
}
