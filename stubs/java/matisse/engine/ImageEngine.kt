// Stand-in for the matisse image picker (not served): how the picker loads a picture into a view.
package matisse.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun loadImage(context: Context, imageView: ImageView, uri: Uri)
}
