/*
 * Opens the share screen for one segment. It sets the shared map's dark flag from the current map
 * mode and loads the local share settings. It then fills those settings with the segment's time
 * range, sport and display options, clears the hide-still flag, and launches the share activity
 * with the main map's current zoom and center.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.entity.ShareShowModel
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.adapter.MapSettingAdapter
import com.dorrerix.footprint.ui.share.ShareActivityRouter
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.router.getRouterSource

class ShareSegmentHandler(private val activity: MainActivity) : ((SegmentInfo) -> Unit) {
  override fun invoke(it: SegmentInfo) {
    MapStyleResource.shareMapIsDark = MapStyleResource.isDark(BaseValueStorage.mapMode)
    val localConfig = ShareSettingEntity.getLocalConfig()
    with(localConfig) {
      date = Pair(it.startTime, it.endTime)
      // A sport id of 0 selects the Segment setting type; any other id selects Sport.
      settingType = if (it.sportInfo.id == 0L) ShareSettingType.Segment else {
        ShareSettingType.Sport
      }.value
      sportInfo = it.sportInfo
      showStayNumber = false
      showStartEndNumber = true
      showModel = ShareShowModel.localToShare(BaseValueStorage.overlayMode)
    }
    MapSettingAdapter.isHideStill = false
    ShareActivityRouter.launch(
      activity.getRouterSource(),
      localConfig,
      activity.viewBinding.mapView.map.getZoom(),
      activity.viewBinding.mapView.map.getCenter()
    )
  }
}
