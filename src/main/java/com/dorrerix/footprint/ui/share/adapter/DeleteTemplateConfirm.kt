/*
 * Confirm action for the delete prompt: it deletes by the id of the item at the stored position,
 * refreshes the whole list and then closes the dialog.
 */
package com.dorrerix.footprint.ui.share.adapter

import com.dorrerix.footprint.view.dialog.CommonDeleteDialog

class DeleteTemplateConfirm(private val adapter: TemplateAdapter,
                            private val position: Int): (CommonDeleteDialog) -> Unit {
    override fun invoke(dialog: CommonDeleteDialog) {
        adapter.delete(adapter.data[position].id)
        adapter.notifyDataSetChanged()
        dialog.dismiss()
    }
}
