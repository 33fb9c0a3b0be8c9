// Stand-in for the matisse image picker (not served): picks images through the system picker intent and returns their Uris.
package matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import matisse.engine.ImageEngine

class Matisse private constructor(internal val activity: Activity?, internal val fragment: Fragment?) {

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator = SelectionCreator(this, mimeTypes)

    companion object {
        fun from(activity: Activity): Matisse = Matisse(activity, null)

        fun from(fragment: Fragment): Matisse = Matisse(fragment.activity, fragment)

        /** The Uris the user picked, in the order the picker gave them; empty without a result. */
        fun obtainResult(data: Intent?): List<Uri> {
            if (data == null) return emptyList()
            val result = ArrayList<Uri>()
            val clip = data.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) {
                    clip.getItemAt(i).uri?.let { result.add(it) }
                }
            }
            if (result.isEmpty()) {
                data.data?.let { result.add(it) }
            }
            return result
        }
    }
}

class SelectionCreator internal constructor(
    private val matisse: Matisse,
    private val mimeTypes: Set<MimeType>,
) {
    private var maxSelectable = 1

    /**
     * This setter and gridExpectedSize through showPreview ignore their argument here, whereas
     * Matisse uses them to set up its own gallery screen.
     */
    fun countable(countable: Boolean) = this

    fun maxSelectable(maxSelectable: Int): SelectionCreator {
        this.maxSelectable = maxSelectable.coerceAtLeast(1)
        return this
    }

    fun gridExpectedSize(size: Int) = this

    fun restrictOrientation(orientation: Int) = this

    fun thumbnailScale(scale: Float) = this

    fun imageEngine(engine: ImageEngine) = this

    fun showSingleMediaType(showSingleMediaType: Boolean) = this

    fun showPreview(showPreview: Boolean) = this

    /** Opens the system picker; the result comes back to onActivityResult under requestCode. */
    fun forResult(requestCode: Int) {
        val onlyImages = mimeTypes.all { it.mimeTypeName.startsWith("image/") }
        val type = if (onlyImages) "image/*" else "*/*"
        // Matisse opens its own gallery screen; this stub instead starts the system photo picker
        // (Android 13 and later, images only) or a content chooser.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && onlyImages) {
            Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                if (maxSelectable > 1) {
                    putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxSelectable.coerceAtMost(MediaStore.getPickImagesMaxLimit()))
                }
            }
        } else {
            Intent(Intent.ACTION_GET_CONTENT).apply {
                setType(type)
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mimeTypeName }.toTypedArray())
            }
        }
        val fragment = matisse.fragment
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            matisse.activity?.startActivityForResult(intent, requestCode)
        }
    }
}
