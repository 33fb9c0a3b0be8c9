/*
 * Builds a composite screenshot from the captured bitmap and shows it in a ScreenShotDialog. The
 * fog view and the data template are drawn on top only when they are visible.
 */
package com.dorrerix.footprint.ui.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.view.drawToBitmap
import com.dorrerix.footprint.databinding.ActivityShareBinding
import com.dorrerix.footprint.view.dialog.ScreenShotDialog

internal class ScreenShotAction(
    private val binding: ActivityShareBinding,
    private val activity: ShareActivity,
) : (Bitmap) -> Unit {
    override fun invoke(originBitmap: Bitmap) {
        // A fresh ARGB_8888 copy of the same size keeps the overlays off the captured bitmap.
        val newBitmap = Bitmap.createBitmap(
            originBitmap.width,
            originBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(originBitmap, 0F, 0F, null)
        binding.fogView.apply {
            if (visibility == View.VISIBLE) {
                // Each layer is drawn at 0,0 over everything before it, so the template ends up
                // above the fog.
                canvas.drawBitmap(drawToBitmap(), 0F, 0F, null)
            }
        }
        binding.shareDataTemplate.let {
            if (it.visibility == View.VISIBLE) {
                canvas.drawBitmap(it.drawToBitmap(), 0F, 0F, null)
            }
        }
        // Loading is cleared before the dialog opens, and closing the dialog restores the
        // template's original margin.
        activity.loading = false
        ScreenShotDialog(activity, newBitmap){
            activity.viewBinding.shareDataTemplate.setMargin(activity.shareInitHeight)
        }.show()
    }
}
