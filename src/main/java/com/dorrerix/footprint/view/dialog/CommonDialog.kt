/*
 * A two-button prompt like the delete dialog, but its right button defaults to confirm text. It
 * keeps the layout's own button styling unless reverse is set. Callbacks receive the dialog and
 * must dismiss it themselves, because the buttons never close it.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogCommonLayoutBinding

/**
 * @ClassName CommonDialog
 * @Description 通用提示弹窗
 */

class CommonDialog(
    context: Context,
    private val title: String,
    private val leftStr: String = "取消",
    private val rightStr: String = "确定",
    private val reverse: Boolean = false,
    private val leftClick: ((CommonDialog) -> Unit)? = null,
    private val rightClick: ((CommonDialog) -> Unit)? = null
) :
    BaseDialog<DialogCommonLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.apply {
            content.text = title
            tvLeft.text = leftStr
            tvRight.text = rightStr
            tvLeft.setSafeOnClickListener {
                // A null callback makes this tap a no-op.
                leftClick?.invoke(this@CommonDialog)
            }
            tvRight.setSafeOnClickListener {
                rightClick?.invoke(this@CommonDialog)
            }
            // With reverse set, the left button takes the filled background with white text and
            // the right takes the light background with black text, which moves the visual
            // emphasis to the left button.
            if (reverse) {
                tvLeft.setTextColor(Color.parseColor("#FFFFFFFF"))
                tvLeft.setBackgroundResource(R.drawable.bg_color_ff35cb9f_radius_19)
                tvRight.setTextColor(Color.parseColor("#FF000000"))
                tvRight.setBackgroundResource(R.drawable.bg_color_73dee3e1_radius_19)
            }
        }
    }
}
