package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.ContenOneButtonLayoutBinding

class ContentOneButtonDialog(
    context: Context,
    private val contentStr: String,
    private val buttonStr: String = "知道了",
    private val buttonClick: ((ContentOneButtonDialog) -> Unit)? = null
) : BaseDialog<ContenOneButtonLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.run {
            content.text = contentStr
            tvButton.text = buttonStr
            // A given buttonClick receives the dialog, to close it; without one, the button closes it.
            tvButton.setSafeOnClickListener { buttonClick?.invoke(this@ContentOneButtonDialog) ?: dismiss() }
            // Back presses and outside touches don't close it.
            setCancelable(false)
        }
    }
}
