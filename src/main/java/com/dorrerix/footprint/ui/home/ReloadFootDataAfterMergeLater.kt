/*
 * After a merge with a later segment, clears the overlays and reloads foot data for lastSelectTime
 * when it is set.
 */
package com.dorrerix.footprint.ui.home

class ReloadFootDataAfterMergeLater(private val activity: MainActivity) : (() -> Unit) {
  override fun invoke() {
    activity.overlayManager.clean(true)
    activity.viewModel.lastSelectTime?.let {
      activity.viewModel.getFootDataByTime(it)
    }
  }
}
