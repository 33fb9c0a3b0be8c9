package com.dorrerix.footprint.ui.share

import android.view.Gravity
import android.widget.PopupWindow
import androidx.lifecycle.viewModelScope
import com.calraro.extension.timesTampOfDay
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.event.SportTypeUpdateEvent
import com.dorrerix.footprint.ui.home.dialog.QueryDateDialog
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import org.greenrobot.eventbus.EventBus

/**
 * Shows the date picker for the current range and, after confirmation, rewrites the sport's time
 * and reloads the screen.
 */
internal suspend fun ShareActivity.pickSportTimeRange(popupWindow: PopupWindow) {
    val earliestDateInDb = viewModel.queryFirstPointTime()
    QueryDateDialog.show(supportFragmentManager, HomeViewModel.QueryDate().apply {
        range = HomeViewModel.queryRange(configEntity.date.first) to HomeViewModel.queryRange(
            configEntity.date.second
        )
        beginDate = earliestDateInDb
    }){ beginDate, endDate ->
        ContentCommonDialog(
            this,
            false,
            "确定修改运动时间？",
            "修改后，运动时长和平均速度等数据将根据新的时长重新计算。",
            leftClick = DismissDialogAction,
            rightClick = {
                val beginTime = beginDate.let {
                    timesTampOfDay(it.year, it.month, it.day, it.hour, it.minute)
                }
                val endTime = endDate.let {
                    timesTampOfDay(it.year, it.month, it.day, it.hour, it.minute)
                }
                if (endTime - beginTime >= 7 * 24 * 60 * 60 * 1000) {
                    // The limit is 7*24*60*60*1000 = 604,800,000 ms, and because the check uses >=
                    // a range of exactly 7 days is also rejected.
                    toast("修改的运动时间范围不能超过7天!", Gravity.CENTER)
                } else {
                    viewModel.viewModelScope.launchSafe {
                        // If sport info is null nothing is modified, but the event, overlay reset
                        // and reload below still run.
                        sportViewModel.info.value?.let {
                            viewModel.modifySportTime(it, beginTime, endTime)
                        }
                        EventBus.getDefault().post(
                            SportTypeUpdateEvent(
                                true,
                                SportsTypeEntity(title = configEntity.sportInfo.name)
                            )
                        )
                        it.dismiss()
                        overlayManager.clean()
                        // The new range is stored before initData so the reload uses it.
                        configEntity.date = beginTime to endTime
                        initData()
                    }
                }
            }
        ).show()
    }
    // This runs once the picker has been shown, not after a date is chosen.
    popupWindow.dismiss()
}
