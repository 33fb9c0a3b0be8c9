/*
 * Shows a bottom sheet with delete, modify and cancel actions. onCreate sizes the window, then
 * wires the buttons. Delete and modify run the caller's callback first and then dismiss, so the
 * dialog closes whatever the callback does.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogSportsSettingLayoutBinding

class SportsSettingDialog(context: Context, private val delete: () -> Unit, private val modify:() -> Unit) :  BaseDialog<DialogSportsSettingLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dims the screen behind the dialog only lightly, to 20 percent.
        window?.setDimAmount(0.2F)
        (window?.attributes as WindowManager.LayoutParams).apply {
            gravity = Gravity.BOTTOM;
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Writing the edited attributes back is what applies the bottom gravity and full-width
            // size to the window.
            window?.attributes = this
        }
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        initView()

    }
    fun initView() {
        viewBinding.tvDelete.setSafeOnClickListener {
            delete()
            dismiss()
        }
        viewBinding.modifyType.setSafeOnClickListener {
            modify()
            dismiss()
        }
        viewBinding.cancel.setSafeOnClickListener {
            dismiss()
        }
    }
}
