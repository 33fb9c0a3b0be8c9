package com.dorrerix.photopicker

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.dorrerix.photopicker.databinding.DialogTakePhotoBinding

/**
 * Bottom sheet asking where the picture comes from: the camera or the album. Closing it without
 * a choice (cancel button, back, tap outside) runs cancel.
 */
class TakePhotoDialog(private val activity: Activity, private val cancel: (() -> Unit)? = null) :
    Dialog(activity) {

    private val binding = DialogTakePhotoBinding.inflate(activity.layoutInflater)
    private var chosen = false

    fun show(onTakePhotoClick: () -> Unit, onTakeFromGalleryClick: () -> Unit) {
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.takePhotoBtn.setOnClickListener {
            chosen = true
            dismiss()
            onTakePhotoClick()
        }
        binding.pickPhotoBtn.setOnClickListener {
            chosen = true
            dismiss()
            onTakeFromGalleryClick()
        }
        binding.cancelBtn.setOnClickListener { dismiss() }
        setOnDismissListener {
            if (!chosen) cancel?.invoke()
        }
        if (!activity.isFinishing) show()
    }
}
