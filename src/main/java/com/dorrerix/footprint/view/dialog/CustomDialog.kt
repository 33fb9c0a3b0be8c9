/*
 * Shows a centered confirm dialog whose title, body and two button texts come from public
 * properties that callers must set before it is shown, because onCreate reads them only once while
 * building the view. Any text left empty hides its view, so one layout serves both one-button and
 * title-less prompts. Each button runs its callback first and then dismisses the dialog.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.Gravity
import android.view.View
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogCustomBinding

class CustomDialog(context: Context) : BaseDialog<DialogCustomBinding>(context) {

    /**
     * An empty value hides the title in onCreate; the other three texts follow the same rule.
     */
    var titleStr: SpannedString = SpannedString(SpannableStringBuilder().append(""))
    var contentStr: SpannedString = SpannedString(SpannableStringBuilder().append(""))
    var confirmStr: SpannedString = SpannedString(SpannableStringBuilder().append(""))
    var cancelStr: SpannedString = SpannedString(SpannableStringBuilder().append(""))
    /**
     * Read only in onCreate, so changes made after the dialog is created are not picked up here.
     */
    var cancelOnTouchOutside = true
    var conFirm: () -> Unit = {}
    var cancel: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        window!!.setGravity(Gravity.CENTER) //此处可以设置dialog显示的位置

        setCanceledOnTouchOutside(cancelOnTouchOutside)
        viewBinding.apply {
            title.text = titleStr
            tvRight.text = confirmStr
            tvLeft.text = cancelStr
            content.text = contentStr

            // For example, a contentStr of length 0 gives GONE, so the body takes no space.
            content.visibility = if (contentStr.isNotEmpty()) View.VISIBLE else View.GONE
            title.visibility = if (titleStr.isNotEmpty()) View.VISIBLE else View.GONE

            tvRight.apply {
                visibility = if (confirmStr.isNotEmpty()) View.VISIBLE else View.GONE
                text = confirmStr
                setOnClickListener {
                    conFirm.invoke()
                    dismiss()
                }
            }
            tvLeft.apply {
                visibility = if (cancelStr.isNotEmpty()) View.VISIBLE else View.GONE
                text = cancelStr
                setOnClickListener {
                    cancel.invoke()
                    dismiss()
                }
            }
        }
    }
}
