/*
 * Shows a tips_dialog-styled prompt with the given title as its message and with confirm and
 * cancel buttons. Each button runs its callback with this dialog and then dismisses it. The
 * default callbacks do nothing, so in that case the buttons only close the dialog.
 */
package com.dorrerix.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dorrerix.base.BaseColor
import com.dorrerix.base.R
import com.dorrerix.base.utils.setSafeOnClickListener

class OpenAppDialog(
    context: Context,
    private val title: String,
    private val cancelEvent: (dialog: OpenAppDialog) -> Unit = {},
    private val confirmEvent: (dialog: OpenAppDialog) -> Unit = {}
):
    Dialog(context, R.style.tips_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_app)
        findViewById<TextView>(R.id.tv_content).text = title

        findViewById<TextView>(R.id.tv_confirm).apply {
            setTextColor(BaseColor.colorAccent)
            setSafeOnClickListener {
                // Inside apply, `this` is the TextView, so the dialog is named explicitly.
                confirmEvent(this@OpenAppDialog)
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setSafeOnClickListener {
            cancelEvent(this)
            dismiss()
        }
    }
}
