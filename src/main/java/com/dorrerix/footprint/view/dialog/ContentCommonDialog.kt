/*
 * Builds a non-cancelable two-button dialog on BaseDialog's viewBinding, filling title, content
 * and button labels from constructor values in onCreate. Each button passes the dialog to its
 * callback, which must dismiss it itself. Because setCancelable(false) blocks back presses and
 * outside touches, a dialog whose callbacks never dismiss it can't be closed by the user.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogContenCommonLayoutBinding

class ContentCommonDialog(
    context: Context,
    private val isDelete: Boolean = false,
    private val titleStr: String,
    private val contentStr: String,
    private val leftStr: String = "取消",
    private val rightStr: String = "确定",
    private val leftClick: ((ContentCommonDialog) -> Unit)? = null,
    private val rightClick: ((ContentCommonDialog) -> Unit)? = null
) : BaseDialog<DialogContenCommonLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.run {
            // For a delete prompt the right button gets white text on the f15656 drawable and the
            // left black text, setting the destructive action apart.
            if (isDelete) {
                tvRight.setTextColor(Color.parseColor("#FFFFFFFF"))
                tvRight.setBackgroundResource(R.drawable.bg_color_f15656_radius_19)
                tvLeft.setTextColor(Color.parseColor("#FF000000"))
                tvLeft.setBackgroundResource(R.drawable.bg_color_73dee3e1_radius_19)
            }
            title.text = titleStr
            content.text = contentStr
            tvLeft.text = leftStr
            tvRight.text = rightStr
            // A null callback makes its button do nothing.
            tvLeft.setSafeOnClickListener { leftClick?.invoke(this@ContentCommonDialog) }
            tvRight.setSafeOnClickListener { rightClick?.invoke(this@ContentCommonDialog) }
            setCancelable(false)
        }
    }
}
