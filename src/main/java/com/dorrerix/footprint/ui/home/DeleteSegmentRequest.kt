/*
 * Shows a confirmation dialog before a segment is deleted; the cancel button only dismisses it,
 * and the delete button hands the segment to DeleteSegmentConfirm.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.lglocation.view.model.SegmentInfo

class DeleteSegmentRequest(private val activity: MainActivity) : ((SegmentInfo) -> Unit) {
  override fun invoke(segment: SegmentInfo) {
    // A new dialog is built on each request, so its confirm action holds exactly the segment
    // passed in.
    ContentCommonDialog(
      activity, true, "确定删除选中轨迹？",
      "删除后，轨迹上的所有足迹点会跟着一起删除，不可恢复。",
      "取消", "删除", DismissDialog,
      DeleteSegmentConfirm(activity, segment)
    ).show()
  }
}
