/*
 * Shows a two-button dialog with content but no title, filling its labels in onCreate once
 * BaseDialog's setup has made viewBinding available. Each tap passes the dialog to its callback to
 * decide whether to dismiss; cancelability is left unchanged here.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogContentLayoutBinding

class ContentDialog(
    context: Context,
    private val contentStr: String,
    private val leftStr: String = "先不了",
    private val rightStr: String = "开启",
    private val leftClick: ((ContentDialog) -> Unit)? = null,
    private val rightClick: ((ContentDialog) -> Unit)? = null
) : BaseDialog<DialogContentLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.run {
            content.text = contentStr
            tvLeft.text = leftStr
            tvRight.text = rightStr
            // A null callback makes its button do nothing.
            tvLeft.setSafeOnClickListener { leftClick?.invoke(this@ContentDialog) }
            tvRight.setSafeOnClickListener { rightClick?.invoke(this@ContentDialog) }
        }
    }
}
