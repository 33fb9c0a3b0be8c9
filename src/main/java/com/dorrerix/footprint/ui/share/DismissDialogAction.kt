/*
 * Dialog callback that only dismisses the given content dialog.
 */
package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.view.dialog.ContentCommonDialog

object DismissDialogAction : (ContentCommonDialog) -> Unit {
    override fun invoke(dialog: ContentCommonDialog) {
        dialog.dismiss()
    }
}
