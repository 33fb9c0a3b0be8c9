/*
 * Shows a bottom-sheet picker for a start and an end date-time, each split into year, month, day,
 * hour and minute wheels, and passes the chosen pair to a callback. show() stores the incoming
 * QueryDate and callback in companion fields before the fragment exists, and onViewCreated reads
 * them to seed the working copies beginDate and endDate. Two tabs choose which of those copies the
 * wheels edit, tracked in selectPosition. Every wheel change writes into that copy and redraws
 * both tab headers. Year, month and day lists are rebuilt in that order because each depends on
 * the ones before it and on the lower bound initBeginDate.
 */
package com.dorrerix.footprint.ui.home.dialog

import android.graphics.Color
import android.icu.util.Calendar
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.calraro.extension.getDayList
import com.calraro.extension.getHourList
import com.calraro.extension.getMinuteList
import com.calraro.extension.getMonthList
import com.calraro.extension.getYearList
import com.calraro.extension.timesTampOfDay
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogQueryDateLayout2Binding
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.util.toast

import timber.log.Timber

class QueryDateDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Companion fields are shared by every instance, so the last show() call wins, and a
         * dialog recreated after a configuration change reads the same values again.
         */
        private var queryDate = HomeViewModel.QueryDate()
        /**
         * The default lambda ignores both ranges, so invoking it before show() or after onDestroy
         * clears it does nothing.
         */
        private var timeCallBack: (start: HomeViewModel.QueryRange, end: HomeViewModel.QueryRange) -> Unit = { _, _ -> }
        fun show(
            fragmentManager: FragmentManager,
            queryDate: HomeViewModel.QueryDate,
            onRangePicked: (start: HomeViewModel.QueryRange, end: HomeViewModel.QueryRange) -> Unit
        ) {
            Companion.queryDate = queryDate
            timeCallBack = onRangePicked
            // The fragment is added only after both companion fields are set, because
            // onViewCreated and the confirm button read them.
            QueryDateDialog().show(fragmentManager, "query_date")
        }
    }

    /**
     * Assigned in onCreateView; every picker and tab method reads it, so none of them may run
     * before the view exists.
     */
    private lateinit var binding: DialogQueryDateLayout2Binding

    //0. 起始时间 1. 结束时间
    private var selectPosition = 0
    /**
     * These are the wheels' option lists. A picker index maps back to a real value through
     * list[newVal], so each list must match what its picker currently displays.
     */
    private var yearList = emptyList<Int>()
    private var monthList = emptyList<Int>()
    private var dayList = emptyList<Int>()
    private var hourList = emptyList<Int>()
    private var minuteList = emptyList<Int>()
    /**
     * Snapshots of the incoming range. The delete icon resets to them, and getCustomView compares
     * against them to decide whether a side has changed.
     */
    private var defBeginDate = HomeViewModel.QueryRange()
    private var defEndDate = HomeViewModel.QueryRange()

    /**
     * Working copies that the wheels edit. Edits stay off queryDate until the confirm button hands
     * these objects to the callback.
     */
    private var beginDate = HomeViewModel.QueryRange()
    private var endDate = HomeViewModel.QueryRange()

    /**
     * Lower bound for the wheel lists. setMonth and setDay pass its month and day to the list
     * builders only when the edited date shares its year, or its year and month.
     */
    private var initBeginDate = HomeViewModel.QueryRange()
    private var initEndDate = HomeViewModel.QueryRange()


    private fun getWindow(): Window? {
        return dialog?.window
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflater.inflate(R.layout.dialog_query_date_layout2, container)
        // The returned root is the binding's own inflated view, so all later view access goes
        // through binding.
        binding = DialogQueryDateLayout2Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the sheet full width, sizes it to its content and anchors it to the bottom with a
        // light dim. The attributes are written back last, so the width and height take effect.
        val params = getWindow()?.attributes as WindowManager.LayoutParams
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        getWindow()?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        getWindow()?.setDimAmount(0.3f)
        getWindow()?.setGravity(Gravity.BOTTOM)
        getWindow()?.attributes = params
        beginDate = queryDate.range.first.copy()
        endDate = queryDate.range.second.copy()

        // Compares the query's own start with the range start as timestamps. For example, a begin
        // of January 5 against a range start of March 1 gives beginTime < initialTime, so
        // initBeginDate becomes January 5 and the wheels reach back to it. On a tie the range
        // start is used.
        val beginTime = timesTampOfDay(
            queryDate.beginDate.year,
            queryDate.beginDate.month,
            queryDate.beginDate.day,
            queryDate.beginDate.hour,
            queryDate.beginDate.minute
        )
        val initialTime = timesTampOfDay(
            beginDate.year,
            beginDate.month,
            beginDate.day,
            beginDate.hour,
            beginDate.minute
        )
        initBeginDate = if (beginTime < initialTime) queryDate.beginDate.copy()
        else queryDate.range.first.copy()
        initEndDate = queryDate.endDate

        defBeginDate = queryDate.range.first.copy()
        defEndDate = queryDate.range.second.copy()

        // initView runs first so the tabs exist before the wheels are filled. initDate then reads
        // selectPosition, which is still 0 here.
        initView(binding)
        initDate()
    }

    private fun initView(viewBinding: DialogQueryDateLayout2Binding) {
        // Adding the first tab selects it before the listener below is attached, so its
        // highlighted header has to be forced here.
        val tab = viewBinding.tabLayout.newTab().setCustomView(getCustomView(0, true))
        val tab2 = viewBinding.tabLayout.newTab().setCustomView(getCustomView(1))
        viewBinding.tabLayout.apply {
            addTab(tab)
            addTab(tab2)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Switching tabs points the wheels at the other date and rebuilds all five pickers
                // from it through initDate.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        selectPosition = it.position
                        it.customView = getCustomView(tab.position)
                        initDate()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // Sets selectPosition to the opposite tab so that this redrawn header is
                        // grey. The matching onTabSelected call sets the same value.
                        selectPosition = if (it.position == 0) {
                            1
                        } else 0
                        it.customView = getCustomView(tab.position)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }
        // Confirm works in two steps. On the start tab it only advances to the end tab, which
        // fires onTabSelected. On the end tab it validates and returns the result.
        viewBinding.confirm.setOnClickListener {
            Timber.tag("updateQueryDate").d("viewModel.queryDate $queryDate")
            if (selectPosition == 0) {
                binding.tabLayout.getTabAt(1)?.select()
            } else {
                val beginDay = timesTampOfDay(
                    beginDate.year,
                    beginDate.month,
                    beginDate.day,
                    beginDate.hour,
                    beginDate.minute
                )
                val endDay = timesTampOfDay(
                    endDate.year,
                    endDate.month,
                    endDate.day,
                    endDate.hour,
                    endDate.minute
                )
                // Equal times pass. Only a start later than the end is rejected, and the dialog
                // stays open.
                if (beginDay > endDay) {
                    toast("结束时间大于开始时间!", Gravity.CENTER)
                } else {
                    // The callback receives the working objects themselves.
                    timeCallBack(beginDate, endDate)
                    dismiss()
                }
            }
        }
    }

    /**
     * The order matters. Month lists depend on the year, and day lists on year and month.
     * initMonth also fills the day wheel, because setMonth ends with setDay.
     */
    private fun initDate(isReset: Boolean = false) {
        initYear(isReset)
        initMonth(isReset)
        initDay(isReset)
        initHour(isReset)
        initMinute(isReset)
    }

    private fun initYear(isReset: Boolean = false) {
        yearList = getYearList(initBeginDate.year)
        binding.yearPicker.apply {
            displayedValues = yearList.map { "${it}年" }.toTypedArray()
            maxValue = yearList.size - 1
            minValue = 0
            // A year change rebuilds the month list and, through setMonth, the day list. Either
            // rebuild may snap the stored month or day into the new range.
            setOnValueChangedListener { numberPickerView, oldVal, newVal ->
                if (selectPosition == 0) {
                    beginDate.year = yearList[newVal]
                    setMonth(beginDate)
                } else {
                    endDate.year = yearList[newVal]
                    setMonth(endDate)
                }
                correctTime()
                
            }
            value = if (selectPosition == 0) {
                if (isReset) yearList.indexOf(beginDate.year)
                else yearList.indexOf(beginDate.year)
            } else {
                if (isReset) yearList.indexOf(endDate.year)
                else yearList.indexOf(endDate.year)
            }
        }

    }

    private fun initMonth(isReset: Boolean = false) {
        // The listener is replaced on every call. It writes to whichever date selectPosition names
        // at the moment of the change.
        binding.monthPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            if (selectPosition == 0) {
                beginDate.month = monthList[newVal]
                setDay(beginDate)
            } else {
                endDate.month = monthList[newVal]
                setDay(endDate)
            }
            correctTime()

        }
        if (selectPosition == 0) {
            if (isReset) setMonth(beginDate)
            else setMonth(beginDate)
        } else {
            if (isReset) setMonth(endDate)
            else setMonth(endDate)
        }
    }

    private fun initDay(isReset: Boolean = false) {
        // A day change calls setDay again, which rebuilds the list for the same year and month and
        // reselects the chosen day.
        binding.dayPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            if (selectPosition == 0) {
                beginDate.day = dayList[newVal]
                setDay(beginDate)
            } else {
                endDate.day = dayList[newVal]
                setDay(endDate)
            }
            correctTime()

        }
        if (selectPosition == 0) {
            if (isReset) setDay(beginDate)
            else setDay(beginDate)
        } else {
            if (isReset) setDay(endDate)
            else setDay(endDate)
        }
    }

    private fun initHour(isReset: Boolean = false) {
        hourList = getHourList()
        binding.hourPicker.apply {
            // Single digits are zero-padded, so 7 shows as 07.
            displayedValues = hourList.map { if (it < 10) "0$it" else "$it" }.toTypedArray()
            maxValue = hourList.size - 1
            minValue = 0
            setOnValueChangedListener { numberPickerView, oldVal, newVal ->
                if (selectPosition == 0) beginDate.hour = hourList[newVal]
                else endDate.hour = hourList[newVal]
                correctTime()

            }
            value = if (selectPosition == 0) {
                if (isReset) hourList.indexOf(beginDate.hour)
                else hourList.indexOf(beginDate.hour)
            } else {
                if (isReset) hourList.indexOf(endDate.hour)
                else hourList.indexOf(endDate.hour)
            }
        }
    }

    private fun initMinute(isReset: Boolean = false) {
        minuteList = getMinuteList()
        binding.minutePicker.apply {
            displayedValues = minuteList.map { if (it < 10) "0$it" else "$it" }.toTypedArray()
            maxValue = minuteList.size - 1
            minValue = 0
            setOnValueChangedListener { numberPickerView, oldVal, newVal ->
                if (selectPosition == 0) beginDate.minute = minuteList[newVal]
                else endDate.minute = minuteList[newVal]
                //校准时间
                correctTime()

            }
            value = if (selectPosition == 0) {
                if (isReset) minuteList.indexOf(beginDate.minute)
                else minuteList.indexOf(beginDate.minute)
            } else {
                if (isReset) minuteList.indexOf(endDate.minute)
                else minuteList.indexOf(endDate.minute)
            }
        }
    }

    private fun setMonth(date: HomeViewModel.QueryRange) {
        monthList = if (date.year == initBeginDate.year) {
            getMonthList(date.year, initBeginDate.month)
        } else {
            getMonthList(date.year)
        }
        binding.monthPicker.apply {
            // The updates are ordered so the displayed array is never shorter than the picker
            // range. When the list shrinks, the range is narrowed first; when it grows, the longer
            // array is set first.
            if (monthList.size <= displayedValues.size) {
                minValue = 0
                maxValue = monthList.size - 1
                // Months are stored zero-based, matching Calendar.MONTH in getCustomView, and
                // shown plus one, so 0 displays as 1月.
                displayedValues = monthList.map { "${it + 1}月" }.toTypedArray()
            } else {
                displayedValues = monthList.map { "${it + 1}月" }.toTypedArray()
                minValue = 0
                maxValue = monthList.size - 1
            }
            val index = monthList.indexOf(date.month)
            // If the kept month is no longer in the list, for example after a year change narrowed
            // it, the month snaps to the first entry and the wheel to index 0.
            if (index < 0) {
                date.month = monthList.first()
                value = 0
            } else value = index
            Timber.tag("setStartMonth")
                .d("setStart ${date.month} ${displayedValues.size}")
        }
        // The day list depends on the month just settled, so it is rebuilt last.
        setDay(date)

    }

    private fun setDay(date: HomeViewModel.QueryRange) {
        // initBeginDate.day is passed as the start day only when both year and month equal
        // initBeginDate's. Every other month uses the plain list.
        dayList = if (date.year == initBeginDate.year && date.month == initBeginDate.month) {
            getDayList(date.year, date.month, initBeginDate.day)
        } else {
            getDayList(date.year, date.month)
        }

        binding.dayPicker.apply {
            if (dayList.size <= displayedValues.size) {
                minValue = 0
                maxValue = dayList.size - 1
                displayedValues = dayList.map { "${it}日" }.toTypedArray()
            } else {
                displayedValues = dayList.map { "${it}日" }.toTypedArray()
                minValue = 0
                maxValue = dayList.size - 1
            }
            val index = dayList.indexOf(date.day)
            // A day missing from the new list snaps to the first entry. For example, day 31 in a
            // month whose list ends at 30 becomes dayList.first().
            if (index < 0) {
                date.day = dayList.first()
                value = 0
            } else value = index
        }
    }

    private fun getCustomView(position: Int = 0, forceSelect: Boolean = false): View {
        val isSelect = position == selectPosition || forceSelect
        // The changed flag is judged for the selected side, whatever position is being drawn.
        // Unselected headers hide the icon below, so the flag only shows on the selected tab.
        val haveChange = if (selectPosition == 0) {
            beginDate.year != defBeginDate.year || beginDate.month != defBeginDate.month || beginDate.day != defBeginDate.day
                    || beginDate.hour != defBeginDate.hour || beginDate.minute != defBeginDate.minute
        } else endDate.year != defEndDate.year || endDate.month != defEndDate.month || endDate.day != defEndDate.day
                || endDate.hour != defEndDate.hour || endDate.minute != defEndDate.minute
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_custom_tab_item, null)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val ivDelete = view.findViewById<ImageView>(R.id.iv_delete)
        val time = if (position == 0) {
            tvContent.text = "开始时间"
            beginDate
        } else {
            tvContent.text = "结束时间"
            endDate
        }
        // The Calendar starts from the current time, so the seconds it was not given keep their
        // current values. The label pattern leaves them out.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, time.year)
        calendar.set(Calendar.MONTH, time.month)
        calendar.set(Calendar.DAY_OF_MONTH, time.day)
        calendar.set(Calendar.HOUR_OF_DAY, time.hour)
        calendar.set(Calendar.MINUTE, time.minute)
        tvTime.text = formatDate(calendar.time.time, "yyyy.MM.dd HH:mm")
        ivDelete.setVisible(haveChange)
        if (isSelect) {
            tvTime.setTextColor(Color.parseColor("#FF24D6CC"))
            tvContent.setTextColor(Color.parseColor("#FF24D6CC"))
        } else {
            tvTime.setTextColor(Color.parseColor("#FF666666"))
            tvContent.setTextColor(Color.parseColor("#FF666666"))
            ivDelete.gone()
        }
        // The reset replaces the working object with a new copy of the snapshot, so later wheel
        // edits cannot alter defBeginDate or defEndDate. It then redraws the headers and rebuilds
        // every wheel.
        ivDelete.setOnClickListener {
            if (position == 0) {
                beginDate = defBeginDate.copy(
                    year = defBeginDate.year,
                    month = defBeginDate.month,
                    day = defBeginDate.day,
                    hour = defBeginDate.hour,
                    minute = defBeginDate.minute
                )
            } else {
                endDate = defEndDate.copy(
                    year = defEndDate.year,
                    month = defEndDate.month,
                    day = defEndDate.day,
                    hour = defEndDate.hour,
                    minute = defEndDate.minute
                )
            }
            correctTime()
            initDate(true)
            ivDelete.gone()
        }

        return view
    }

    /**
     * 校准时间
     */
    private fun correctTime(){
        // Both headers are replaced with freshly inflated views, because each label is filled in
        // only once, when the view is built in getCustomView.
        binding.tabLayout.apply {
            getTabAt(0)?.customView = getCustomView(0)
            getTabAt(1)?.customView = getCustomView(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the callback is kept, so the recreated dialog can still
        // deliver a result. Otherwise it is cleared, so the companion no longer holds the caller's
        // lambda.
        if (activity?.isChangingConfigurations != true) {
            timeCallBack = { _, _ -> }
        }
    }

    override fun getTheme(): Int {
        return R.style.QueryDateDialogTheme
    }

}
