/*
 * Confirm action for the delete dialog: asks the view model to delete the segment's tracks,
 * passing a reload callback, then dismisses the dialog.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.lglocation.view.model.SegmentInfo

class DeleteSegmentConfirm(
  private val activity: MainActivity,
  private val segment: SegmentInfo
) :
  ((ContentCommonDialog) -> Unit) {
  override fun invoke(dialog: ContentCommonDialog) {
    activity.viewModel.deleteTracks(segment, ReloadFootDataAfterDelete(activity))
    dialog.dismiss()
  }
}
