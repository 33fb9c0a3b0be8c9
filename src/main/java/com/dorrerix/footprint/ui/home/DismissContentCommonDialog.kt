/*
 * Stateless callback that only closes the given common content dialog; one shared object serves
 * every caller.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.view.dialog.ContentCommonDialog

/**
 * 普通对话框取消
 *
 */
object DismissContentCommonDialog : (ContentCommonDialog) -> Unit {
    override fun invoke(dialog: ContentCommonDialog) {
        dialog.dismiss()
    }
}
