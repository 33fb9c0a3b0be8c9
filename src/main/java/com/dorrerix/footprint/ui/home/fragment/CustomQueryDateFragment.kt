/*
 * Lets the user pick a custom start and end date with six number pickers. The chosen year, month
 * and day live in fields, and the allowed values live in lists whose positions are the picker
 * indexes. Bounds come from HomeViewModel's queryDateState, shared with the activity, while the
 * result and the reset control's visibility go through QueryViewModel, shared with the parent
 * fragment. Changes cascade downward: a year rebuilds the month list, which rebuilds the day list,
 * which writes the range; beginGreater and endSmaller drag the other end along whenever start
 * would pass end. The range reaches QueryViewModel only while the fragment is resumed, so onResume
 * writes it once more.
 */
package com.dorrerix.footprint.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.calraro.extension.collectWithLifeCycle
import com.calraro.extension.getDayList
import com.calraro.extension.getMonthList
import com.calraro.extension.getNormalDayList
import com.calraro.extension.getYearList
import com.dorrerix.footprint.base.BaseFragment
import com.dorrerix.footprint.databinding.FragmentCustomQueryBinding
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.home.viewmodel.QueryViewModel
import timber.log.Timber

class CustomQueryDateFragment : BaseFragment<FragmentCustomQueryBinding>(){

    /**
     * Scoped to the activity, so the bounds and the current range are the ones the home screen
     * holds.
     */
    private val mainViewModel: HomeViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, so other children of that parent share the same queryDate and
     * view effects.
     */
    private val viewModel: QueryViewModel by viewModels(ownerProducer = {requireParentFragment()})

    /**
     * Selected values, not picker indexes; months are zero-based, since the month pickers show
     * each entry plus one.
     */
    private var startDay = 0
    private var endDay = 0
    private var startYear = 0
    private var endYear = 0
    private var startMonth = 0
    private var endMonth = 0

    /**
     * Each list maps a picker index to a value and is rebuilt whenever the year or month above it
     * changes.
     */
    private var yearList = getYearList()
    private var startMonthList = getMonthList(1970)
    private var endMonthList = getMonthList()
    private var startDayList: List<Int> = getDayList(1970,1)
    private var endDayList: List<Int> = getDayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTime()
        // When the reset control is hidden, the pickers go back to the full begin and final
        // bounds.
        viewModel.viewEffect.collectWithLifeCycle(viewLifecycleOwner){
            when(it){
                is QueryViewModel.ViewEffect.ChangeResetVisible -> {
                    if (!it.visible) reset()
                }
                else -> ""
            }
        }
    }

    /**
     * Loads the saved range and then builds days, months and years in that order; initMonth
     * rebuilds the days again through setStartMonth and setEndMonth, so the later calls settle the
     * final state.
     */
    private fun initTime() {
        startDay = mainViewModel.queryDateState.value.range.first.day
        startYear = mainViewModel.queryDateState.value.range.first.year
        startMonth = mainViewModel.queryDateState.value.range.first.month
        endDay = mainViewModel.queryDateState.value.range.second.day
        endYear = mainViewModel.queryDateState.value.range.second.year
        endMonth = mainViewModel.queryDateState.value.range.second.month
        yearList = getYearList(mainViewModel.queryDateState.value.beginYear)
        viewBinding.initDays()
        viewBinding.initMonth()
        viewBinding.initYear()
    }

    /**
     * Same order as initTime, but takes the widest span: the begin fields for the start and the
     * final fields for the end, not the saved range.
     */
    private fun reset() {
        startDay = mainViewModel.queryDateState.value.beginDay
        startYear = mainViewModel.queryDateState.value.beginYear
        startMonth = mainViewModel.queryDateState.value.beginMonth
        endDay = mainViewModel.queryDateState.value.finalDay
        endYear = mainViewModel.queryDateState.value.finalYear
        endMonth = mainViewModel.queryDateState.value.finalMonth
        yearList = getYearList(mainViewModel.queryDateState.value.beginYear)
        viewBinding.initDays()
        viewBinding.initMonth()
        viewBinding.initYear()
    }

    private fun FragmentCustomQueryBinding.initYear(){
        startYearPicker.apply {
            displayedValues = yearList.map {
                it.toString()
            }.toTypedArray()
            maxValue = yearList.size - 1
            minValue = 0
            // A new start year rebuilds the start months and, through them, the days. If the start
            // now passes the end, beginGreater has already copied the start year into endYear, so
            // the end picker and its months follow; for example, start 2023 with end 2021 moves
            // the end to 2023.
            setOnValueChangedListener { _, _, newVal ->
                startYear = yearList[newVal]
                viewModel.resetVisible(true)
                setStartMonth(startYear)
                if (beginGreater()) {
                    endYearPicker.value = yearList.indexOf(endYear)
                    setEndMonth(endYear)
                }
            }
            value = yearList.indexOf(startYear)
        }

        endYearPicker.apply {
            displayedValues = yearList.map {
                it.toString()
            }.toTypedArray()
            maxValue = yearList.size - 1
            minValue = 0
            // Mirror of the start listener: endSmaller lowers startYear to endYear when the end
            // goes before the start.
            setOnValueChangedListener { _, _, newVal ->
                endYear = yearList[newVal]
                viewModel.resetVisible(true)
                setEndMonth(endYear)
                if (endSmaller()) {
                    startYearPicker.value = yearList.indexOf(startYear)
                    setStartMonth(startYear)
                }
            }
            value = yearList.indexOf(endYear)
        }
    }

    private fun FragmentCustomQueryBinding.initMonth(){
        startMonthPicker.apply {
            // Builds the list, range and selection before the listener is attached.
            setStartMonth(startYear)
            // beginGreater may raise endMonth to startMonth within the same year, and setEndMonth
            // then rebuilds the end month and day pickers to match.
            setOnValueChangedListener { _, oldVal, newVal ->
                Timber.tag("setStart").d("newVal $newVal ${oldVal}")
                startMonth = startMonthList[newVal]
                viewModel.resetVisible(true)
                setStartDay(startYear, startMonth)
                if (beginGreater()) setEndMonth(startYear)
            }
        }

        endMonthPicker.apply {
            setEndMonth(endYear)
            setOnValueChangedListener { _, _, newVal ->
                Timber.tag("setEndMonth").d("setOnValueChangedListener")
                endMonth = endMonthList[newVal]
                viewModel.resetVisible(true)
                setEndDay(endYear, endMonth)
                if (endSmaller()) setStartMonth(endYear)
            }
        }
    }

    private fun FragmentCustomQueryBinding.initDays(){
        startDayPicker.apply {
            // Gives the picker a non-null array before setStartDay reads displayedValues.size; the
            // real day list replaces it there.
            displayedValues = getNormalDayList().map {
                it.toString()
            }.toTypedArray()
            setStartDay(startYear,startMonth)
            // Example: with start and end in the same year and month, start day 20 and end day 12,
            // beginGreater sets endDay to 20, and setEndDay then rebuilds the end list and selects
            // 20.
            setOnValueChangedListener { _, _, newVal ->
                viewModel.resetVisible(true)
                startDay = startDayList[newVal]
                if (beginGreater()) {
                    setEndDay(startYear, startMonth)
                }
                setDate()
            }
        }

        endDayPicker.apply {
            displayedValues = getNormalDayList().map {
                it.toString()
            }.toTypedArray()
            setEndDay(endYear, endMonth)
            // Mirror of the start day listener, lowering startDay when the end day goes below it.
            setOnValueChangedListener { _, _, newVal ->
                viewModel.resetVisible(true)
                Timber.tag("endDay").d("newVal $newVal ${endDayList}")
                endDay = endDayList[newVal]
                if (endSmaller()) {
                    setStartDay(endYear, endMonth)
                }
                setDate()
            }
        }
    }

    private fun setStartMonth(year:Int){

        Timber.tag("setStartMonth").d("year:" +
                "${mainViewModel.queryDateState.value.beginYear} $year month: ${mainViewModel.queryDateState.value.beginMonth}")
        Timber.tag("setStartMonth").d("startMonthList $startMonthList")
        // The begin year's months come from getMonthList with beginMonth as the second argument;
        // any other year uses the one-argument form.
        startMonthList =
            if (year == mainViewModel.queryDateState.value.beginYear) {
                getMonthList(year, mainViewModel.queryDateState.value.beginMonth)
            } else {
                getMonthList(year)
            }

        viewBinding.startMonthPicker.apply {
            // Order matters: when the list shrinks, the range is narrowed before the shorter array
            // is set, and when it grows, the longer array is set before the range widens, so the
            // array is never shorter than the range in between. A null displayedValues counts as
            // size zero and takes the grow path.
            if (startMonthList.size <= (displayedValues?.size ?: 0)) {
                minValue = 0
                maxValue = startMonthList.lastIndex
                displayedValues = startMonthList.map {
                    (it+1).toString()
                }.toTypedArray()
            } else {
                displayedValues = startMonthList.map {
                    (it+1).toString()
                }.toTypedArray()
                minValue = 0
                maxValue = startMonthList.lastIndex
            }

            // Keeps the same month if it is still offered; otherwise it falls back to the first
            // entry, which needs the list to be non-empty.
            val index = startMonthList.indexOf(startMonth)
            if (index < 0) {
                startMonth = startMonthList.first()
                value = 0
            } else {
                value = index
            }

            Timber.tag("setStartMonth").d("setStart $startMonth ${this.displayedValues.size}")
            // Always cascades to the day list, which in turn writes the range.
            setStartDay(year, startMonth)
        }


    }
    /**
     * Same steps as setStartMonth for the end pickers; the month list still depends on beginYear
     * and beginMonth.
     */
    private fun setEndMonth(year: Int) {
        viewBinding.endMonthPicker.apply {
            endMonthList =
                if (year == mainViewModel.queryDateState.value.beginYear) {
                    getMonthList(year, mainViewModel.queryDateState.value.beginMonth)
                } else {
                    getMonthList(year)
                }
            if (endMonthList.size <= (displayedValues?.size ?: 0)) {
                minValue = 0
                maxValue = endMonthList.lastIndex
                displayedValues = endMonthList.map {
                    (it+1).toString()
                }.toTypedArray()
            } else {
                displayedValues = endMonthList.map {
                    (it+1).toString()
                }.toTypedArray()
                minValue = 0
                maxValue = endMonthList.lastIndex
            }

            val index = endMonthList.indexOf(endMonth)
            if (index < 0) {
                endMonth = endMonthList.first()
                value = 0
            } else {
                value = index
            }
        }
        setEndDay(year, endMonth)
    }

    /**
     * Only the begin year together with the begin month passes beginDay to getDayList.
     * displayedValues is read without a null check, so initDays must set it first.
     */
    private fun setStartDay(year: Int, month: Int) {
        viewBinding.startDayPicker.apply {
            startDayList =
                if (year == mainViewModel.queryDateState.value.beginYear && month == mainViewModel.queryDateState.value.beginMonth) {

                    getDayList(year, month, mainViewModel.queryDateState.value.beginDay)
                } else {
                    getDayList(year, month)
                }

            if (startDayList.size <= displayedValues.size) {

                maxValue = startDayList.lastIndex
                minValue = 0
                displayedValues = startDayList.map {
                    it.toString()
                }.toTypedArray()
            } else {


                displayedValues = startDayList.map {
                    it.toString()
                }.toTypedArray()
                maxValue = startDayList.lastIndex
                minValue = 0
            }
            // Example: startDay 31 with a month whose list ends at 30 gives index -1, so startDay
            // becomes the first entry and the picker moves to index 0.
            val index = startDayList.indexOf(startDay)
            if (index >= 0) {

                value = index
            } else {

                startDay = startDayList.first()
                value = 0
            }
            setDate()
        }
    }

    private fun setEndDay(year: Int, month: Int) {
        viewBinding.endDayPicker.apply {
            endDayList =
                if (year == mainViewModel.queryDateState.value.beginYear && month == mainViewModel.queryDateState.value.beginMonth)
                    getDayList(year,month,mainViewModel.queryDateState.value.beginDay)
                else getDayList(year, month)
            if (endDayList.size <= displayedValues.size) {
                maxValue = endDayList.lastIndex
                minValue = 0
                displayedValues = endDayList.map {
                    it.toString()
                }.toTypedArray()
            } else {
                displayedValues = endDayList.map {
                    it.toString()
                }.toTypedArray()
                maxValue = endDayList.lastIndex
                minValue = 0
            }

            val index = endDayList.indexOf(endDay)
            if (index >= 0) {
                value = index
            } else {
                // 一般触发这条的时候就是改变月份的时候
                endDay = endDayList.first()
                value = 0
            }
        }
        setDate()
    }

    /**
     * setDate skips calls made before resume, so the range built during onViewCreated is written
     * here.
     */
    override fun onResume() {
        super.onResume()
        setDate()
    }

    /**
     * Writes nothing while queryDate is null; otherwise it copies queryDate with only range
     * replaced, by start and end triples in year, month, day order.
     */
    private fun setDate() {
        Timber.tag("isResumed").d("01 isResumed${isResumed}")
        if (!isResumed) return
        viewModel.queryDate = (
            viewModel.queryDate?.let {
                it.copy(
                    range = Pair(
                        HomeViewModel.QueryRange(
                            startYear,
                            startMonth,
                            startDay
                        ), HomeViewModel.QueryRange(
                            endYear, endMonth, endDay
                        )
                    )
                )
            }
        )
    }

    /**
     * Compares year, then month, then day. At the first level where start is larger, it copies
     * start's value into end and returns true, leaving lower levels to the caller's setters.
     * Example: start 2022-5-10 and end 2022-3-20 sets endMonth to 5 and returns true without
     * touching the days.
     */
    private fun beginGreater(): Boolean {
        return if (startYear > endYear) {
            endYear = startYear
            true
        } else if (startYear == endYear && startMonth > endMonth) {
            endMonth = startMonth
            true
        } else if (startYear == endYear && startMonth == endMonth && startDay > endDay) {
            endDay = startDay
            true
        } else false
    }

    /**
     * Same comparison, but it lowers the start field to the end's value instead, for the listeners
     * on the end pickers.
     */
    private fun endSmaller(): Boolean {
        return if (startYear > endYear) {
            startYear = endYear
            true
        } else if (startYear == endYear && startMonth > endMonth) {
            startMonth = endMonth
            true
        } else if (startYear == endYear && startMonth == endMonth && startDay > endDay) {
            startDay = endDay
            true
        } else false
    }

}
