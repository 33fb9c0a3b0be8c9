/*
 * Stateless callback that only closes the given content dialog, shared as one object.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.view.dialog.ContentDialog

/**
 * 取消对话框
 *
 */
object DismissContentDialog : (ContentDialog) -> Unit {
    override fun invoke(dialog: ContentDialog) {
        dialog.dismiss()
    }
}
