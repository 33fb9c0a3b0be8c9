/*
 * Stateless callback that only closes the given one-button dialog, shared as a single object.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog

/**
 * 取消一个按钮的对话框
 *
 */
object DismissOneButtonDialog : (ContentOneButtonDialog) -> Unit {
    override fun invoke(dialog: ContentOneButtonDialog) {
        dialog.dismiss()
    }
}
