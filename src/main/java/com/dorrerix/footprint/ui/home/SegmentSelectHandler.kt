/*
 * Opens the sports-type picker for a segment: fills the type adapter with the segment's sport,
 * requests the used sport types, fades the type list from alpha 0 to 1 over 200 and installs the
 * pick callback.
 */
package com.dorrerix.footprint.ui.home

import android.animation.ObjectAnimator
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.visible
import com.dorrerix.lglocation.view.model.SegmentInfo

class SegmentSelectHandler(private val activity: MainActivity) : ((SegmentInfo) -> Unit) {
  override fun invoke(segmentInfo: SegmentInfo) {
    (activity.typeAdapter).initData(
      activity.viewModel.selectedSportsTabs.value,
      SportsTypeEntity(title = segmentInfo.sportInfo.name)
    )
    // SelectSportsTypeCallback reads editSegment when a type is picked, so it is set here first.
    activity.editSegment = segmentInfo
    activity.viewModel.getUsedSportTypes()
    activity.viewBinding.typeListLayout.visible()
    val animatorAlpha =
      ObjectAnimator.ofFloat(activity.viewBinding.typeListLayout, "alpha", 0f, 1f)
    animatorAlpha.duration = 200
    animatorAlpha.start()
    activity.selectSportsTypeCallBack = SelectSportsTypeCallback(activity)
  }
}
