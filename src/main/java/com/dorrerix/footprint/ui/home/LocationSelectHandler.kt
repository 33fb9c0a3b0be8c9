/*
 * Reacts to a tapped map location by filling and showing the point window in MainActivity. The
 * work runs in a coroutine on the activity's lifecycle scope through launchSafe. It first asks the
 * view model whether the point can be split from or merged with overlayManager.lastSelectTrack,
 * then loads that day's points and builds the displayed entity with its speed. The window gets
 * five callbacks: jump to the point's date tab, delete, merge, split and navigate. Each callback
 * reads activity state such as tabList, lastSelectTime and lastSelectTrack when it fires, not when
 * the window opens.
 */
package com.dorrerix.footprint.ui.home

import androidx.lifecycle.lifecycleScope
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.toast
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.util.NavigateUtil
import com.dorrerix.footprint.util.getSimpleLocation
import com.dorrerix.footprint.util.updateLocationSpeed
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.lglocation.entity.LGLocation
import timber.log.Timber

class LocationSelectHandler(private val activity: MainActivity) :
    (LGLocation) -> Unit {

    override fun invoke(location: LGLocation) {
        activity.lifecycleScope.launchSafe {
            // 判断是否需要拆分和合并
            val status = activity.viewModel.getSplitAndMergeStatus(
                location,
                activity.overlayManager.lastSelectTrack)
            val pointList =
                activity.viewModel.getDayPointsAndUpdateSpeed(location.id)
            // The tab jump, delete and navigation callbacks use this entity, while merge and split
            // use the raw location.
            val entity = updateLocationSpeed(
                location,
                pointList,
                activity.viewModel.isOnOverViewTab())
            activity.viewBinding.pointWindow.visible()
            activity.viewBinding.pointWindow.show(status,
                activity.viewModel.isOnOverViewTab(),
                {
                    // 关闭弹窗并切换到该点所在日期的 tab
                    activity.viewBinding.pointWindow.gone()
                    activity.overlayManager.clean()
                    val tabList = activity.viewModel.tabList.value
                    val index =
                        tabList!!.indexOfFirst { it.date.date == entity.dayTime }
                    Timber.tag("showPointWindow").d("index: $index")
                    if (index < 0 || index == tabList.lastIndex) {
                        activity.tabManager.scrollToEnd(false)
                        activity.tabManager.endTabValueChanged(entity.dayTime)
                    } else {
                        activity.viewBinding.homeTabLayout.smoothScrollToPosition(index)
                    }
                },
                {
                    // 删除点
                    activity.viewModel.deletePoint(entity)
                    activity.overlayManager.clearPointsAndCircle()
                    activity.viewBinding.pointWindow.gone()
                    // On the overview tab only the point's marker is removed. Otherwise the
                    // overlay is cleared and that day's footprint data is reloaded from
                    // lastSelectTime.
                    if (activity.viewModel.isOnOverViewTab()) {
                        activity.overlayManager.removeMultiPointItem()
                    } else {
                        activity.overlayManager.clean(true)
                        activity.viewModel.getFootDataByTime(activity.viewModel.lastSelectTime!!)
                    }
                },
                {
                    // 合并点
                    val track = activity.overlayManager.lastSelectTrack!!
                    // The overlay is redrawn inside the completion callback, so it is rebuilt only
                    // after the merge finishes.
                    activity.viewModel.mergeTrack(location, track) {
                        activity.overlayManager.clean(true)
                        activity.viewModel.getFootDataByTime(activity.viewModel.lastSelectTime!!)
                    }
                },
                {
                    // 拆分点
                    val track = activity.overlayManager.lastSelectTrack!!
                    activity.viewModel.splitTrack(location, track) {
                        activity.overlayManager.clean(true)
                        activity.viewModel.getFootDataByTime(activity.viewModel.lastSelectTime!!)
                    }
                },
                entity) {
                // 点击导航图标
                // 友盟自定义事件
                activity.UMengEvent("locatepoint_navigation")
                // AMap is tried first. Any exception falls through to Baidu, and the toast appears
                // only when both calls throw. With a null LocationManager.mLocation nothing
                // happens and no toast is shown.
                try {
                    if (LocationManager.mLocation != null) {
                        NavigateUtil.navigateByAMap(
                            activity,
                            LocationManager.mLocation!!.getSimpleLocation(),
                            entity.getSimpleLocation())
                    }
                } catch (e: Exception) {
                    try {
                        // 百度
                        if (LocationManager.mLocation != null) {
                            NavigateUtil.navigateByBaiduMap(
                                activity,
                                LocationManager.mLocation!!.getSimpleLocation(),
                                entity.getSimpleLocation())
                        }
                    } catch (e: Exception) {
                        activity.toast("请安装高德地图或百度地图进行导航")
                    }
                }
            }
        }
    }
}
