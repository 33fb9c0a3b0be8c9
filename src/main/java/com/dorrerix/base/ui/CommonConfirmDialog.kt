/*
 * Shows a confirmation dialog whose body text comes from title, with a confirm button and an
 * optional cancel button. The view is inflated in onCreate, so text, colors and callbacks are
 * applied when the dialog is first shown.
 */
package com.dorrerix.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.dorrerix.base.BaseColor
import com.dorrerix.base.R
import com.dorrerix.base.databinding.DialogCommonConfirmBinding
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setWidth
import com.dorrerix.base.utils.visible

class CommonConfirmDialog(
    context: Context,
    private val title: String,
    private val confirmStr: String = "确定",
    private val cancelStr: String = "取消",
    private val hasCancel: Boolean = true,
    private val gravity: Int = Gravity.CENTER,
    private val clickCancel: () -> Unit = {},
    private val clickConfirm: () -> Unit = {}
) : Dialog(context, R.style.tips_dialog) {
    private lateinit var binding: DialogCommonConfirmBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCommonConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The dialog width comes from the dp280 dimension, passed through the setWidth extension.
        setWidth(context.resources.getDimension(R.dimen.dp280))
        binding.tvContent.text = title
        binding.tvContent.gravity = gravity
        binding.tvConfirm.text = confirmStr
        binding.tvConfirm.setTextColor(BaseColor.colorAccent)
        // When BaseColor.cancelTextColor is null, the cancel button keeps its color from the
        // layout.
        BaseColor.cancelTextColor?.let {
            binding.tvCancel.setTextColor(it)
        }
        binding.tvCancel.text = cancelStr
        // Each click dismisses the dialog before calling its callback, so a callback must not
        // expect this dialog to still be showing.
        binding.tvCancel.setOnClickListener {
            dismiss()
            clickCancel.invoke()
        }
        binding.tvConfirm.setOnClickListener {
            dismiss()
            clickConfirm.invoke()
        }
        // With a cancel button, confirm takes the dp140 half width and the right-button
        // background. Without one, confirm spans dp280 with the full-width background, and the
        // cancel button and divider are hidden.
        if (hasCancel) {
            binding.tvCancel.visible()
            binding.splitLineVertical.visible()
            binding.tvConfirm.setWidth(context.resources.getDimension(R.dimen.dp140))
            binding.tvConfirm.setBackgroundResource(R.drawable.dialog_right_btn_bg)
        } else {
            binding.tvCancel.gone()
            binding.splitLineVertical.gone()
            binding.tvConfirm.setWidth(context.resources.getDimension(R.dimen.dp280))
            binding.tvConfirm.setBackgroundResource(R.drawable.dialog_full_btn_bg)
        }

    }
}
