/*
 * Coordinates the date tabs on the home screen, both the fixed day tabs and the end tab, whose day
 * the user can change. Selecting a tab, stepping a day or picking one from the dialog each clears
 * the map overlay, updates HomeViewModel and asks it for footprint data for the resulting date.
 * The adapter entry is then refreshed with the view model's endTabValue. The isShowDialog flag
 * decides whether selecting the end tab opens the date picker.
 */
package com.dorrerix.footprint.ui.home.tab

import androidx.lifecycle.lifecycleScope
import com.calraro.extension.dayOfMonth
import com.calraro.extension.doIfNotEmpty
import com.calraro.extension.month
import com.calraro.extension.year
import com.calraro.storage.entity.TabType
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.footprint.ui.home.OverlayManagerImp
import com.dorrerix.footprint.ui.home.adapter.HomeTabAdapter
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.util.ToastUtil
import com.dorrerix.footprint.view.dialog.TimeSelectDialog
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class DateTabHelper(
    private val activity: MainActivity,
    private val viewBinding: ActivityMainBinding,
    internal val viewModel: HomeViewModel,
    private val dateAdapter: HomeTabAdapter,
    private val overlayManager: OverlayManagerImp
): ITabHelper {
    /**
     * Opens a date picker bounded by the first recorded day and preset to the end tab's current
     * day; nothing opens if no first day is known.
     */
    private fun showTimeSelectDialog(position: Int) {
        activity.lifecycleScope.launchSafe {
            val firstDayMillis = viewModel.queryFirstDay() ?: return@launchSafe
            val calendar = Calendar.getInstance().apply {
                time = Date(viewModel.endTabValue.date.date)
            }
            TimeSelectDialog(
                activity,
                firstDayMillis.year(), firstDayMillis.month(), firstDayMillis.dayOfMonth(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
            ) {
                // Store the pick and refresh the tab first, so that the query below reads the
                // updated endTabValue.
                endTabChange(it, position)
                viewModel.getFootDataByTime(viewModel.endTabValue.date)
            }.show()
        }
    }

    /**
     * When false, the next end-tab selection skips the picker once and sets this back to true.
     */
    var isShowDialog = true
    /**
     * Only a day that hasData accepts becomes the end tab's value; otherwise a toast appears and
     * the tab stays as it was.
     */
    fun endTabChange(time: Long, position: Int) {
        overlayManager.clean()
        if (viewModel.hasData(time)) {
            viewModel.endTabValueChange(time)
            dateAdapter.refreshData(position, viewModel.endTabValue)
        } else {
            ToastUtil.showToast(activity, "这天没有足迹哦")
        }
    }

    /**
     * Moves the end day forward and reloads its data; the adapter entry at the last index receives
     * the new value, and nothing is refreshed when the tab list is empty.
     */
    fun next() {
        overlayManager.clean()
        viewModel.nextDay()
        viewModel.getFootDataByTime(viewModel.endTabValue.date)
        viewModel.tabList.value.doIfNotEmpty {
            dateAdapter.refreshData(it.lastIndex, viewModel.endTabValue)
        }
    }

    fun pre() {
        overlayManager.clean()
        viewModel.preDay()
        viewModel.getFootDataByTime(viewModel.endTabValue.date)
        viewModel.tabList.value.doIfNotEmpty {
            dateAdapter.refreshData(it.lastIndex, viewModel.endTabValue)
        }
    }

    /**
     * The end tab is recognised by its TabType, the today tab by its fixed position; all other
     * mode flags are cleared.
     */
    override fun selected(position: Int) {
        overlayManager.clean()
        viewBinding.homeLayout.transitionToState(R.id.normal)
        viewModel.isOnOverViewTab = false
        viewModel.isOnSportsTab = false
        viewModel.isOnAccomplishTab = false
        viewModel.isOnEndTab = viewModel.tabList.value[position].type == TabType.End
        viewModel.isOnTodayTab = position == TabManager.TodayTabPosition
        Timber.tag("DateTabHelper").d("isShowDialog :${isShowDialog}")
        if (viewModel.isOnEndTab) {
            if (isShowDialog) {
                showTimeSelectDialog(position)
            } else {
                isShowDialog = true
            }
            // Runs right away with the current end day, before the asynchronous picker returns; a
            // pick triggers a second query.
            viewModel.getFootDataByTime(viewModel.endTabValue.date)
        } else {
            viewModel.tabList.value.doIfNotEmpty {
                viewModel.getFootDataByTime(it[position].date)
            }
        }
    }
}
