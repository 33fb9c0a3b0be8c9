/*
 * Dialog click handler that only dismisses the dialog it receives.
 */
package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.view.dialog.CommonDialog

internal object DismissCommonDialog : (CommonDialog) -> Unit {
    override fun invoke(commonDialog: CommonDialog) {
        commonDialog.dismiss()
    }
}
