/*
 * Drives the home screen's horizontal tab strip. A snapping RecyclerView's scroll listener decides
 * when a tab counts as chosen, and the choice is then passed to the overview, sports or date
 * helper. initTab sets up the strip, and bindMap must run before any selection, submit or tab tap,
 * because the helpers and overlayManager are lateinit and those paths use them. The scroll
 * callbacks write dx totals into shared fields, and onTabSelected reads them to find the settled
 * tab and to ignore small drags. Positions 0 to 2 are the fixed overview, sports and today tabs,
 * and every later position goes to DateTabHelper.
 */
package com.dorrerix.footprint.ui.home.tab

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.dayOfMonth
import com.calraro.extension.month
import com.calraro.extension.year
import com.calraro.storage.entity.TabEntity
import com.calraro.storage.entity.TabType
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.footprint.ui.home.OverlayManagerImp
import com.dorrerix.footprint.ui.home.adapter.HomeTabAdapter
import com.dorrerix.footprint.ui.home.adapter.HomeTabItemDecoration
import com.dorrerix.footprint.ui.home.adapter.Option
import com.dorrerix.footprint.ui.home.adapter.TopSportsTypeAdapter
import com.dorrerix.footprint.ui.home.dialog.QueryPointsDialog
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.sports.SportsActivityRouter
import com.dorrerix.footprint.util.SmoothScrollLayoutManager
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.TimeSelectDialog
import com.dorrerix.router.getRouterSource
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class TabManager(
    private val activity: MainActivity,
    private val viewBinding: ActivityMainBinding,
    private val viewModel: HomeViewModel,
    private val sportsTypeAdapter: TopSportsTypeAdapter
) : ITabHelper {

    /**
     * Both helpers are created in bindMap, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sportsTabHelper: SportsTabHelper
    private lateinit var overviewTabHelper: OverviewTabHelper

    lateinit var dateTabHelper: DateTabHelper
    private lateinit var overlayManager: OverlayManagerImp

    /**
     * getOptions runs during construction, but its lambdas read dateTabHelper only when called, so
     * a tap works only after bindMap has run.
     */
    private val dateAdapter = HomeTabAdapter(activity, getOptions())
    private val smoothScrollLayoutManager = SmoothScrollLayoutManager(activity)
    private val snapHelper = LinearSnapHelper()

    /**
     * Starts at -1 and is set back to -1 in submit, meaning no settled position has been recorded.
     */
    private var lastScrollPosition = -1

    // -10 marks that no scroll state has been reported yet
    private var oldState = -10

    /**
     * dScrollDx keeps only the latest onScrolled delta, and its sign gives the direction. scrollDx
     * sums every delta since the last settle that counted.
     */
    private var dScrollDx = 0
    private var scrollDx = 0
    /**
     * Both flags are rewritten on every call to selected.
     */
    private var isOnEndTab = false
    private var isOnTodayTab = true

    fun initTab() {
        snapHelper.attachToRecyclerView(viewBinding.homeTabLayout)
        val spacingInPixels = getRoundDp(15)
        viewBinding.homeTabLayout.apply {
            addItemDecoration(
                HomeTabItemDecoration(
                    spacingInPixels
                )
            )
            // Each side is padded by half the screen width minus dp26, so the first and last items
            // can still reach the middle where the snap helper centres them.
            setPadding(
                activity.getScreenW() / 2 - resources.getDimension(R.dimen.dp26).toInt(),
                0,
                activity.getScreenW() / 2 - resources.getDimension(R.dimen.dp26).toInt(),
                0,
            )
            layoutManager = smoothScrollLayoutManager
            adapter = dateAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // A selection is made only when the strip comes to rest after settling, or
                        // on the very first state report (oldState is still -10). Going straight
                        // from dragging to idle selects nothing.
                        if (oldState == RecyclerView.SCROLL_STATE_SETTLING || oldState == -10) {
                            onTabSelected()
                            // scrollDx is cleared only here, so drags that never settle keep
                            // adding to it.
                            scrollDx = 0
                        }
                    }
                    oldState = newState
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    dScrollDx = dx
                    scrollDx += dx
                }
            })
        }
    }

    fun bindMap(overlayManager: OverlayManagerImp) {
        this.overlayManager = overlayManager
        sportsTabHelper = SportsTabHelper(
            activity,
            viewBinding,
            viewModel,
            overlayManager,
            sportsTypeAdapter
        )
        overviewTabHelper = OverviewTabHelper(viewBinding, viewModel, overlayManager)
        dateTabHelper = DateTabHelper(activity, viewBinding, viewModel, dateAdapter, overlayManager)
    }

    private fun onTabSelected() {
        // A negative dx means the last scroll went toward the start, so the first visible item is
        // used. Otherwise the last visible item is used.
        val current = if (dScrollDx < 0) {
            smoothScrollLayoutManager.findFirstVisibleItemPosition()
        } else {
            smoothScrollLayoutManager.findLastVisibleItemPosition()
        }
        // When homeStartSport is set, landing on the sports tab does not select it. The strip
        // scrolls back to today and the sports activity opens instead.
        if (current == SportsTabPosition && BaseValueStorage.homeStartSport) {
            viewBinding.homeTabLayout.smoothScrollToPosition(TodayTabPosition)
            SportsActivityRouter.launch(viewBinding.homeTabLayout.getRouterSource())
            return
        }
        // The tab must be newly chosen and the total drag must be at least 30dp. For example, a
        // 20dp nudge that settles on a new tab leaves the selection as it was.
        if (!viewModel.hasSelected(current) && abs(scrollDx) >= getRoundDp(30)) {
            Timber.tag("onTabSelected").d("position: $current")
            viewModel.selectTab(current)

            if (current == TodayTabPosition) {
                overlayManager.showMyLocation()
            } else {
                overlayManager.hideMyLocation()
            }
            viewBinding.floatingMenu.close()
            viewBinding.floatingMenu.onSelectedTab(current)
            // Overlays and the point window from the previous tab are cleared before selected
            // draws the new tab.
            overlayManager.clean()
            viewBinding.pointWindow.gone()
            selected(current)
        }
        lastScrollPosition = current
    }

    private fun getOptions(): Option {
        return Option().also {
            // Tapping the end tab when it is already selected opens a date picker. Tapping any
            // unselected tab only scrolls to it, and the scroll listener then makes the selection.
            it.click = { position ->
                if (viewModel.hasSelected(position) && viewModel.isOnEndTab == true) {
                    // The picker's upper bound is the end tab's current date, read as epoch
                    // milliseconds.
                    val today = Calendar.getInstance().also { calendar ->
                        calendar.time = Date(viewModel.endTabValue.date.date)
                    }
                    activity.lifecycleScope.launchSafe {
                        // If there is no first recorded day, no dialog is shown.
                        val firstDay = viewModel.queryFirstDay() ?: return@launchSafe
                        TimeSelectDialog(
                            activity,
                            firstDay.year(),
                            firstDay.month(),
                            firstDay.dayOfMonth(),
                            today.get(Calendar.YEAR),
                            today.get(Calendar.MONTH),
                            today.get(Calendar.DAY_OF_MONTH)
                        ) { time ->
                            dateTabHelper.endTabChange(time, position)
                            // After endTabChange updates the end tab, data is loaded again for its
                            // new date.
                            viewModel.getFootDataByTime(viewModel.endTabValue.date)
                        }.show()
                    }
                } else {
                    if (!viewModel.hasSelected(position)) {
                        viewBinding.homeTabLayout.smoothScrollToPosition(position)
                    }
                }
            }
            it.next = {
                dateTabHelper.next()
            }
            it.pre = {
                dateTabHelper.pre()
            }
        }
    }

    /**
     * Tabs other than the date tabs lose the track line. The current-sport panel shows only on
     * today. The loading view is hidden before the matching helper takes over.
     */
    override fun selected(position: Int) {
        dateAdapter.select(position)
        isOnTodayTab = position == TodayTabPosition
        if (position == OverviewTabPosition || position == SportsTabPosition) {
            activity.clearTrackLine()
        }
        if (position == TodayTabPosition) {
            viewBinding.clCurSportInfo.visible()
        } else {
            viewBinding.clCurSportInfo.gone()
        }
        // The end tab is found by its adapter view type, not by its position.
        isOnEndTab = dateAdapter.getItemViewType(position) == TabType.End.value
        viewBinding.loading.gone()
        when (position) {
            OverviewTabPosition -> {
                overviewTabHelper.selected(position)
                UMengEvent(activity, "homepage_tab_life")
            }

            SportsTabPosition -> {
                sportsTabHelper.selected(position)
                UMengEvent(activity, "homepage-sporttab")
            }

            else -> {
                dateTabHelper.selected(position)
            }
        }
    }

    /**
     * Overlays are cleared at once. The scroll back to today and the data load wait 300 ms. A list
     * of three or fewer items is too short for the today index, so no data is loaded.
     */
    fun submit(list: List<TabEntity>) {
        dateAdapter.submitList(list)
        overlayManager.clean()
        viewBinding.homeTabLayout.postDelayed({
            lastScrollPosition = -1
            viewBinding.homeTabLayout.smoothScrollToPosition(TodayTabPosition)
            if (list.size > TodayTabPosition) {
                viewModel.getFootDataByTime(list[TodayTabPosition].date)
            }
        }, 300)
    }

    fun reset() {
        dateAdapter.notifyDataSetChanged()
    }

    /**
     * Only the last adapter item is refreshed, on the assumption that it holds the end tab value.
     */
    fun endTabValueChanged(time: Long) {
        viewModel.endTabValueChange(time)
        dateAdapter.refreshData(
            viewModel.tabList.value.lastIndex,
            viewModel.endTabValue
        )
    }

    /**
     * The date range label opens the query dialog: time range, altitude, year or trip.
     */
    fun showDatePicker() {
        QueryPointsDialog.show(activity.supportFragmentManager)
    }

    /**
     * The flag is set before scrolling, so DateTabHelper can read it when the scroll selects the
     * last tab.
     */
    fun scrollToEnd(showTimeDialog: Boolean) {
        dateTabHelper.isShowDialog = showTimeDialog
        viewBinding.homeTabLayout.smoothScrollToPosition(viewModel.tabList.value.lastIndex)
    }

    /**
     * These three fixed indices come first in the strip, and every index above 2 is a date tab.
     */
    companion object {
        const val OverviewTabPosition = 0
        const val SportsTabPosition = 1
        const val TodayTabPosition = 2
    }
}
