/*
 * Stateless dialog action, shared by callers, that only dismisses the dialog it receives.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.view.dialog.ContentCommonDialog

object DismissDialog : ((ContentCommonDialog) -> Unit) {
  override fun invoke(dialog: ContentCommonDialog) {
    dialog.dismiss()
  }
}
