/*
 * Shows a dialog with a title, a body text and one button, whose label defaults to 我知道了, and it
 * can only be closed through that button.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.TitleContenOneButtonLayoutBinding

class TitleContentOneButtonDialog(
    context: Context,
    private val titleStr: String,
    private val contentStr: String,
    private val buttonStr: String = "我知道了",
    private val buttonClick: ((TitleContentOneButtonDialog) -> Unit)? = null
) :
    BaseDialog<TitleContenOneButtonLayoutBinding>(context) {

    /**
     * A given buttonClick receives the dialog, to close it; without one, the button closes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.apply {
            title.text = titleStr
            content.text = contentStr
            tvButton.text = buttonStr
            tvButton.setSafeOnClickListener {
                buttonClick?.invoke(this@TitleContentOneButtonDialog) ?: dismiss()
            }
        }
        // With cancel turned off, the back key and taps outside the dialog do not close it, so
        // closing rests on the button's action.
        setCancelable(false)
    }
}
