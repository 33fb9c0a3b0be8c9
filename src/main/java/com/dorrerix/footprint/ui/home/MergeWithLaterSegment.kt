/*
 * Merges a segment with a later one. If the view model holds more than one segment and this one is
 * not the latest by startTime, the segment's latest point by geoTime goes to mergeTrack with a
 * reload callback; otherwise a toast is shown.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.util.ToastUtil
import com.dorrerix.lglocation.view.model.SegmentInfo

class MergeWithLaterSegment(private val activity: MainActivity) : ((SegmentInfo) -> Unit) {
  override fun invoke(segment: SegmentInfo) {
    val latestTrack: SegmentInfo? = activity.viewModel.segmentInfos.value?.let {
      if (it.isEmpty()) {
        null
      } else {
        // The strict comparison keeps the first of any segments with equal start times.
        var result = it.first()
        it.forEach { current ->
          if (current.startTime > result.startTime) {
            result = current
          }
        }
        result
      }
    }
    val paths = activity.viewModel.segmentInfos.value
    if ((paths?.size ?: 0) > 1 && latestTrack?.id != segment.id) {
      val latestPoint = segment.points.let {
        if (it.isEmpty()) {
          null
        } else {
          var result = it.first()
          it.forEach { current ->
            if (current.geoTime > result.geoTime) {
              result = current
            }
          }
          result
        }
      }

      // A segment with no points is skipped, and no toast is shown.
      if (latestPoint != null) {
        activity.viewModel.mergeTrack(
          latestPoint,
          segment,
          ReloadFootDataAfterMergeLater(activity)
        )
      }
    } else {
      ToastUtil.showToast(activity, "没有更晚的轨迹了")
    }
  }
}
