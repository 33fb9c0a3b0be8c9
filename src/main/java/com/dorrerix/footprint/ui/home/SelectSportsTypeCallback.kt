/*
 * Applies a picked sports type to activity.editSegment through modifyType, with
 * SportInfoChangeHandler receiving the result.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.storage.entity.SportsTypeEntity

class SelectSportsTypeCallback(private val activity: MainActivity) : ((SportsTypeEntity) -> Unit) {

  override fun invoke(sportsTypeEntity: SportsTypeEntity) {
    activity.viewModel.modifyType(
      activity.editSegment, sportsTypeEntity, SportInfoChangeHandler(activity)
    )
    activity.viewBinding.segmentList.adapter
  }
}
