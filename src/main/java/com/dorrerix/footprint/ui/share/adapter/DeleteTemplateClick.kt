/*
 * Click handler that asks for confirmation before deleting the template at a fixed adapter
 * position. Cancel uses DeleteDialogDismiss, and confirm uses DeleteTemplateConfirm with the same
 * adapter and position.
 */
package com.dorrerix.footprint.ui.share.adapter

import android.view.View
import com.dorrerix.footprint.view.dialog.CommonDeleteDialog

class DeleteTemplateClick(private val adapter: TemplateAdapter,
                          private val position: Int
): (View) -> Unit {
    override fun invoke(v: View) {
        // The template name is read from adapter.data at click time, so position must be a valid
        // index into data then.
        CommonDeleteDialog(
            adapter.context,
            "确定删除名称为 ${adapter.data[position].name} 的模版？",
            leftClick = DeleteDialogDismiss,
            rightClick = DeleteTemplateConfirm(adapter, position)
        ).also {
            it.show()
        }
    }
}
