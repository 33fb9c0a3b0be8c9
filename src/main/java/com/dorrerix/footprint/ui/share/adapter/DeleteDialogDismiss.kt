/*
 * Stateless dialog callback that only dismisses the delete dialog it is given; it serves as the
 * cancel action.
 */
package com.dorrerix.footprint.ui.share.adapter

import com.dorrerix.footprint.view.dialog.CommonDeleteDialog

object DeleteDialogDismiss: (CommonDeleteDialog) -> Unit {
    override fun invoke(dialog: CommonDeleteDialog) {
        dialog.dismiss()
    }
}
