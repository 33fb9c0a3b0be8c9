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
            // The button doesn't dismiss by itself; buttonClick receives the dialog to close it.
            tvButton.setSafeOnClickListener { buttonClick?.invoke(this@ContentOneButtonDialog) }
            // Back presses and outside touches don't close it, so with a null buttonClick nothing
            // here dismisses it.
            setCancelable(false)
        }
    }
}
