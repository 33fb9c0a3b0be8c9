/*
 * Shows a fixed-width confirmation dialog with a title, optional content text and one or two
 * buttons. Each button runs its callback and dismisses the dialog only when that callback returns
 * true, so a caller can keep the dialog open, for example to check input first. The closeAble flag
 * controls cancelability, outside touches and the back key together.
 */
package com.dorrerix.sdk.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.setWidth
import com.dorrerix.base.utils.visible
import com.dorrerix.sdk.common.R
import com.dorrerix.sdk.common.databinding.DialogPopupBinding

class PopupDialog(
    context: Context,
    private val title:String,
    private val content:String = "",
    private val confirmStr:String = "确定",
    private val cancelStr:String = "取消",
    private val hasCancel:Boolean = true,
    private val closeAble:Boolean = true,
    private val clickCancel:(() -> Boolean) = { true },
    private val clickConfirm:(() -> Boolean)  = { true },
) : Dialog(context, R.style.tips_dialog) {

    private lateinit var binding: DialogPopupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The width comes from the dp280 dimension resource, which getDimension has already
        // converted to pixels.
        this.setWidth(
            context.resources.getDimension(R.dimen.dp280)
        )
        setCancelable(closeAble)
        setCanceledOnTouchOutside(closeAble)
        binding.tvTitle.text = title
        binding.tvContent.text = content
        // Empty content hides the text view, so the title stands alone.
        binding.tvContent.setVisible(content.isNotEmpty())
        binding.tvConfirm.text = confirmStr
        binding.tvConfirm.setOnClickListener {
            if(clickConfirm()){
                dismiss()
            }
        }
        binding.tvCancel.text = cancelStr
        binding.tvCancel.setOnClickListener {
            if(clickCancel()){
                dismiss()
            }
        }
        // Without the cancel button, the confirm button switches to a full-width background. With
        // it, confirm uses a right-hand background next to the divider.
        if(hasCancel){
            binding.tvCancel.visible()
            binding.splitLineVertical.visible()
            binding.tvConfirm.setBackgroundResource(R.drawable.dialog_right_btn_bg)
        }else{
            binding.tvCancel.gone()
            binding.splitLineVertical.gone()
            binding.tvConfirm.setBackgroundResource(R.drawable.dialog_full_btn_bg)
        }
    }

    // When closeAble is false, the back key does nothing, which matches the non-cancelable setup
    // in onCreate.
    override fun onBackPressed() {
        if(closeAble){
            super.onBackPressed()
        }
    }
}
