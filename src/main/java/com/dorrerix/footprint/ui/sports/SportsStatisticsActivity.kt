/*
 * Shows sports statistics for one sport type at a time, with totals and a month-by-month pager.
 * onCreate registers for EventBus events, builds the type list, sets up observers on the view
 * model's LiveData, and then loads the type list. When the type list arrives, the code keeps the
 * selected type or falls back to All, then asks for that type's months. When the month list
 * arrives, the code either shows the empty state or rebuilds the pager and tabs. The month in view
 * is kept in viewModel.currentTime. Update events use it to re-query mileage and to restore the
 * pager position.
 */
package com.dorrerix.footprint.ui.sports

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TimeWithMileageEntity
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.statusBarHeight
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivitySportsStatisticsLayoutBinding
import com.dorrerix.footprint.event.SportInfoUpdateEvent
import com.dorrerix.footprint.event.SportTypeUpdateEvent
import com.dorrerix.footprint.ui.sports.adapter.SportsInfoPageAdapter
import com.dorrerix.footprint.ui.sports.adapter.SportsTypeDecoration
import com.dorrerix.footprint.ui.sports.adapter.StatisticsSportsTypeAdapter
import com.dorrerix.footprint.ui.sports.viewmodel.SportsInfoViewModel
import com.dorrerix.footprint.util.keepDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.Calendar

class SportsStatisticsActivity : BaseActivity<ActivitySportsStatisticsLayoutBinding>() {
    /**
     * Must be assigned before onCreate runs, because initView, initData and the lazy typeAdapter
     * all read it.
     */
    lateinit var type: SportsTypeEntity
    /**
     * Starts as All and is replaced by type in initData. After that it follows clicks in the type
     * list and the fallback in the typeList observer.
     */
    private var selectedType = SportsTypeEntity(SportsType.All)
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Kept as a string so it can be compared with the first four characters of an entry's time.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
    private var pageAdapter = SportsInfoPageAdapter(this)
    /**
     * Lazy because it reads type, which must already be set. A click stores the chosen type in the
     * view model and requests that type's month list.
     */
    private val typeAdapter: StatisticsSportsTypeAdapter by lazy {
        val adapter = StatisticsSportsTypeAdapter(this) {
            selectedType = it
            viewModel.currentType = selectedType.type
            viewModel.getDateList(it)
        }
        adapter.currentSelectedType = type
        adapter
    }
    /**
     * True makes the next dateList update jump to the first month. SportTypeUpdateEvent sets it to
     * false so that a reload keeps the month in view, and the dateList observer sets it back to
     * true after one use.
     */
    private var needChangeTime = true
    private val viewModel: SportsInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        initView()
        initObserver()
        initData()
    }


    private fun initData() {
        selectedType = type
        viewModel.loadTypeList()
    }

    private fun initView() {
        viewModel.currentType = type.type
        ImmersionBar.with(this).apply {
            viewBinding.title.setMargins(
                top = this@SportsStatisticsActivity.statusBarHeight
            )
        }.init()
        window.navigationBarColor = getColor(R.color.color_dark)
        viewBinding.title.initTitle("运动统计") {
            finish()
        }
        initTypeTab()
    }

    private fun initTypeTab() {
        viewBinding.sportsTypeList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.sportsTypeList.addItemDecoration(
            SportsTypeDecoration(
                resources.getDimension(R.dimen.dp20).toInt()
            )
        )
        viewBinding.sportsTypeList.adapter = typeAdapter

    }

    /**
     * Can run on every dateList update. The old page callback is unregistered and the old mediator
     * detached first, so listeners do not stack up.
     */
    private fun initPager(list: List<TimeWithMileageEntity>) {
        viewBinding.viewPager.adapter = pageAdapter
        pageChangeCallback?.let { viewBinding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val timeList = viewModel.dateList.value ?: return
                // The time's decimal text is read as four year digits, then two month digits. For
                // example, 202403 in year 2024 shows "03月", while 202311 shows "23年11月". Text
                // shorter than six characters would throw here.
                val timeStr = timeList[position].time.toString()
                if (timeStr.substring(0, 4) == currentYear) {
                    viewBinding.selectedDate.text =
                        "${timeStr.substring(4, 6)}月"
                } else {
                    viewBinding.selectedDate.text =
                        "${timeStr.substring(2, 4)}年${timeStr.substring(4, 6)}月"
                }
                viewBinding.dateMilige.text =
                    "${timeList[position].mileage.keepDecimal(2)}km"
                // Records the month in view, which updateTimeMil and the dateList observer read
                // later.
                viewModel.currentTime = timeList[position].time
            }
        }
        viewBinding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        tabLayoutMediator?.detach()
        // Tab labels come from pageAdapter.dataList using the same year and month formatting. The
        // true argument lets tabs refresh when the adapter's data changes.
        tabLayoutMediator = TabLayoutMediator(
            viewBinding.tabLayout,
            viewBinding.viewPager,
            true
        ) { tab, position ->
            val timeStr = pageAdapter.dataList[position].time.toString()
            if (timeStr.substring(0, 4) == currentYear) {
                tab.text = "${timeStr.substring(4, 6)}月"
            } else {
                tab.text = "${timeStr.substring(2, 4)}年${timeStr.substring(4, 6)}月"
            }

        }
        tabLayoutMediator!!.attach()
        pageAdapter.setData(list)
    }

    private fun initObserver() {
        viewModel.dateList.observe(this) {
            Timber.d("信息数据:$it")
            // The pager is cleared before the empty check, so an empty list leaves no stale pages.
            pageAdapter.clear()
            Timber.d(
                "刷新数据fragment:${viewModel.currentType} ${viewModel.currentTime} ${it.size}"
            )
            if (it.size == 0) {
                viewBinding.ivNoData.visible()
                viewBinding.tvNoData.visible()
                // Made invisible rather than gone, so the tab area keeps its space while the pager
                // is removed.
                viewBinding.consTabLayout.inVisible()
                viewBinding.viewPager.gone()
                return@observe
            } else {
                viewBinding.viewPager.visible()
                viewBinding.ivNoData.gone()
                viewBinding.tvNoData.gone()
                viewBinding.consTabLayout.visible()
            }
            // Fresh loads show the first entry's month and mileage and set it as the current time,
            // before the pager is rebuilt.
            if (needChangeTime) {
                viewBinding.dateMilige.text =
                    "${it[0].mileage.keepDecimal(2)}km"
                val timeStr = it[0].time.toString()
                if (timeStr.substring(0, 4) == currentYear) {
                    viewBinding.selectedDate.text =
                        "${timeStr.substring(4, 6)}月"
                } else {
                    viewBinding.selectedDate.text =
                        "${timeStr.substring(2, 4)}年${timeStr.substring(4, 6)}月"
                }
                viewModel.currentTime = it[0].time
                initPager(it)
            } else {
                needChangeTime = true
                // Finds the month that was in view before the reload. If that month no longer
                // exists, index is -1 and the pager stays where it lands after initPager.
                val index = it.indexOfLast { timeWithMileageEntity ->
                    timeWithMileageEntity.time == viewModel.currentTime
                }
                initPager(it)
                if (index >= 0) {
                    viewBinding.viewPager.setCurrentItem(index, false)
                }
            }
        }
        viewModel.sumMileage.observe(this) {
            viewBinding.mileage.text = "${it?.keepDecimal(2)}"
        }
        viewModel.sumTime.observe(this) {
            viewBinding.time.text = it.toString()
        }
        viewModel.count.observe(this) {
            viewBinding.count.text = it.toString()
        }
        viewModel.typeList.observe(this) {
            // Matching is by title only. The chosen type is kept if its title is still in the
            // list, otherwise selection falls back to All with currentTime reset to 0.
            if (existSportType(it, selectedType)) {
                viewModel.currentType = selectedType.type
                typeAdapter.currentSelectedType = selectedType
                viewModel.getDateList(selectedType)
            } else {
                viewModel.currentType = SportsType.All
                selectedType = SportsTypeEntity(SportsType.All)
                typeAdapter.currentSelectedType = selectedType
                viewModel.currentTime = 0
                viewModel.getDateList()
            }
            // Runs after currentSelectedType is set, so the adapter is filled with the selection
            // already decided.
            typeAdapter.initData(it)
        }
    }

    /**
     * Linear scan by title; an empty list returns false.
     */
    private fun existSportType(
        list: List<SportsTypeEntity>,
        curType: SportsTypeEntity
    ): Boolean {
        list.forEach {
            if (it.title == curType.title) {
                return true
            }
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportInfoUpdateEvent) {
        // Recomputes the totals for the selected type, then refreshes the mileage of the month in
        // view.
        viewModel.getSportsInfo(selectedType)
        updateTimeMil()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportTypeUpdateEvent) {
        viewModel.getSportsInfo(selectedType)
        updateTimeMil()
        // If the event's type title is not in the loaded list, the type list is reloaded.
        // needChangeTime is set to false so the following dateList update restores the current
        // month instead of jumping to the first.
        viewModel.typeList.value?.let {
            if (!it.any { type ->
                    type.title == event.type.title
                }) {
                needChangeTime = false
                viewModel.loadTypeList()
            }
        }

    }


    /**
     * For each page entry whose time equals currentTime, asks the view model for that month's
     * mileage. The callback writes the result into both the page entry and the matching dateList
     * entry, so later page selections show it. The label update is posted to the main thread.
     */
    fun updateTimeMil() {
        pageAdapter.dataList.forEach {
            if (it.time == viewModel.currentTime) {
                viewModel.getDateSumMil(selectedType.title, viewModel.currentTime) { mil ->
                    it.mileage = mil
                    viewModel.dateList.value?.forEach { dateEntry ->
                        if (dateEntry.time == viewModel.currentTime) {
                            dateEntry.mileage = mil
                        }
                    }
                    runOnUiThread {
                        viewBinding.dateMilige.text =
                            "${mil.keepDecimal(2)}km"
                    }
                }

            }
        }
    }

    /**
     * Empty day and night overrides; this screen applies no theme switching.
     */
    override fun day() {
    }

    override fun night() {
    }


}
