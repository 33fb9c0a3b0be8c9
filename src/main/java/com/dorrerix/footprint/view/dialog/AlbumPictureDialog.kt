/*
 * Shows a bitmap full-screen in a dialog, using the view binding supplied by BaseDialog. Tapping
 * the image closes the dialog.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import coil.load
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogAlbumPictureLayoutBinding

/**
 * @ClassName AlbumPictureDialog
 * @Description 相册图片预览弹窗
 */

class AlbumPictureDialog(context: Context, private val bitmap: Bitmap) :
    BaseDialog<DialogAlbumPictureLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (window?.attributes as WindowManager.LayoutParams).apply {
            gravity = Gravity.FILL
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the edited attributes back to the window is what applies the fill gravity
            // and the match-parent size.
            window?.attributes = this
        }
        // Lets the window draw the backgrounds of the system bars, so the preview can cover the
        // whole screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        viewBinding.ivPic.load(bitmap)
        viewBinding.ivPic.setSafeOnClickListener {
            dismiss()
        }
    }
}
