/*
 * Starts track playback for the selected day tab, or logs a failure event and shows a toast when
 * that day's distance is too short. The tab list is indexed with the view model's current tab
 * position.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.storage.entity.TabEntity
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.play.PlayActivityRouter
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.ToastUtil
import com.dorrerix.footprint.util.tomorrow
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.router.getRouterSource

/**
 * 播放选中日期的轨迹
 *
 */
class PlayTabClick(private val activity: MainActivity) : (List<TabEntity>) -> Unit {
    override fun invoke(it: List<TabEntity>) {
        // Only a distance strictly above 100 plays; exactly 100 fails.
        if (activity.viewModel.getDistanceOnCurrentDay() > 100f) {
            UMengEvent(activity, "play-start")
            MapStyleResource.shareMapIsDark = MapStyleResource.isDark(BaseValueStorage.mapMode)
            // The end bound is tomorrow of the tab's date minus 1000 ms.
            PlayActivityRouter.launch(
                activity.getRouterSource(),
                it[activity.viewModel.tablePosition.value].date.date,
                tomorrow(it[activity.viewModel.tablePosition.value].date.date) - 1000,
                true
            )
        } else {
            UMengEvent(activity, "homepage-playfail")
            ToastUtil.showToast(
                activity,
                "记录轨迹不足,无法播放"
            )
        }
    }
}
