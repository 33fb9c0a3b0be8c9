/*
 * A two-button confirm dialog styled for a delete action, with default button texts for cancel and
 * delete. Each button passes the dialog itself to its optional callback. Neither button dismisses
 * the dialog, so a callback must call dismiss for the dialog to close.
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
 * @ClassName CommonDeleteDialog
 * @Description 通用删除弹窗
 */

class CommonDeleteDialog(
    context: Context,
    private val title: String,
    private val leftStr: String = "取消",
    private val rightStr: String = "删除",
    private val leftClick: ((CommonDeleteDialog) -> Unit)? = null,
    private val rightClick: ((CommonDeleteDialog) -> Unit)? = null
) :
    BaseDialog<DialogCommonLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.apply {
            content.text = title
            tvLeft.text = leftStr
            tvRight.text = rightStr
            // The styling is fixed: the left button is black text on a light background and the
            // right is white text on a red background.
            tvLeft.setTextColor(Color.parseColor("#FF000000"))
            tvLeft.setBackgroundResource(R.drawable.bg_color_73dee3e1_radius_19)
            tvRight.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvRight.setBackgroundResource(R.drawable.bg_color_f15656_radius_19)
            tvLeft.setSafeOnClickListener {
                // With a null callback, the tap does nothing and the dialog stays open.
                leftClick?.invoke(this@CommonDeleteDialog)
            }
            tvRight.setSafeOnClickListener {
                rightClick?.invoke(this@CommonDeleteDialog)
            }
        }
    }
}
