/*
 * Shows a bottom-anchored dialog with year, month and day wheels, limited by the begin date passed
 * in, and hands the chosen day to confirm as epoch milliseconds at local midnight. The year, month
 * and day fields hold the current choice, and the three lists map each wheel index to a value. A
 * new year rebuilds the month list in setMonth, which then calls setDay to rebuild the day list.
 * Each step keeps the old choice if it is still listed, or else falls back to the list's first
 * entry.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.calraro.extension.getDayList
import com.calraro.extension.getMonthList
import com.calraro.extension.getYearList
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogTimeSelectLayoutBinding
import com.dorrerix.footprint.util.getWeekDay
import java.util.Calendar
import timber.log.Timber

/**
 * The default year, month and day are read from the clock when the dialog is built, and month uses
 * Calendar's zero-based numbering, so June is 5.
 */
class TimeSelectDialog(
    context: Context,
    private val beginYear: Int,
    private val beginMonth: Int,
    private val beginDay: Int,
    private var year: Int = Calendar.getInstance().get(Calendar.YEAR),
    private var month: Int = Calendar.getInstance().get(Calendar.MONTH),
    private var day: Int = Calendar.getInstance().get(Calendar.DATE),
    private val confirm: (time: Long) -> Unit
) : BaseDialog<DialogTimeSelectLayoutBinding>(context) {

    private var yearList = getYearList(beginYear)

    private var monthList = getMonthList(year)

    private var dayList = getDayList(year, month)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the dialog has no window; the attributes are changed and assigned back
        // so the dialog spans the full width at the bottom of the screen.
        val params = window?.attributes!!
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        initView()
    }

    private fun initView() {
        initYear()
        initMonth()
        initDay()
        // Month is stored zero-based, so month + 1 is shown and passed to getWeekDay; for example,
        // month 0 appears as 1月.
        viewBinding.titleTime.text = "${year}年${month + 1}月${day}日 ${getWeekDay(year, month + 1, day)}"
        viewBinding.tvDismiss.setSafeOnClickListener {
            dismiss()
        }
        viewBinding.tvConfirm.setSafeOnClickListener {
            // The time fields are set to zero, so confirm gets the start of the chosen day in the
            // device time zone rather than the moment of the tap.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DATE, day)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val time = calendar.time.time
            confirm.invoke(time)
            dismiss()
        }
    }

    private fun initYear() {
        viewBinding.yearPicker.let {
            it.displayedValues = yearList.map {
                it.toString()
            }.toTypedArray()
            it.maxValue = yearList.size - 1
            it.minValue = 0
            it.setOnValueChangedListener { _, _, newValue ->
                year = yearList[newValue]
                setMonth(year)
            }
            // NumberPicker.setValue does not fire the change listener, so the initial year does
            // not trigger setMonth here; initMonth makes that call.
            it.value = yearList.indexOf(year)
        }
    }

    private fun initMonth() {
        viewBinding.monthPicker.let {
            it.setOnValueChangedListener { _, _, newValue ->
                month = monthList[newValue]
                setDay(year, month)
            }
            setMonth(year)
        }
    }

    private fun initDay() {
        viewBinding.dayPicker.let {
            it.setOnValueChangedListener { _, _, newValue ->
                day = dayList[newValue]
                // With year and month unchanged, setDay rebuilds the same list, keeps the chosen
                // day and refreshes the title's date and weekday.
                setDay(year, month)
            }
            setDay(year, month)
        }
    }

    private fun setMonth(year: Int) {
        monthList = if (year == beginYear) {
            getMonthList(year, beginMonth)
        } else {
            getMonthList(year)
        }

        viewBinding.monthPicker.let {
            // The order depends on whether the list shrinks or grows, so that the wheel's range
            // never reaches past the end of its label array while it updates.
            if (monthList.size <= it.displayedValues.size) {
                it.minValue = 0
                it.maxValue = monthList.lastIndex
                it.displayedValues = monthList.map { (it + 1).toString() }.toTypedArray()
            } else {
                it.displayedValues = monthList.map { (it + 1).toString() }.toTypedArray()
                it.minValue = 0
                it.maxValue = monthList.lastIndex
            }
            // If the list is 5..11 and month was 2, indexOf gives -1, so month becomes 5 and the
            // wheel moves to index 0.
            monthList.indexOf(month).let { index ->
                if (index >= 0) {
                    it.value = index
                } else {
                    month = monthList.first()
                    it.value = 0
                }
            }
            Timber.tag("setStartMonth").d("setStart $month ${it.displayedValues.size}")
        }
        // Month may have changed above, so the day list is rebuilt for the new year and month.
        setDay(year, month)
    }

    private fun setDay(year: Int, month: Int) {
        viewBinding.dayPicker.let {
            // beginDay is used only in the begin year and month; every other month gets the list
            // built from year and month alone.
            dayList = if (year == beginYear && month == beginMonth) {
                getDayList(year, month, beginDay)
            } else {
                getDayList(year, month)
            }
            if (dayList.size <= it.displayedValues.size) {
                it.maxValue = dayList.lastIndex
                it.minValue = 0
                it.displayedValues = dayList.map { it.toString() }.toTypedArray()
            } else {
                it.displayedValues = dayList.map { it.toString() }.toTypedArray()
                it.maxValue = dayList.lastIndex
                it.minValue = 0
            }
            dayList.indexOf(day).let { index ->
                if (index >= 0) {
                    it.value = index
                } else {
                    day = dayList.first()
                    it.value = 0
                }
            }
        }

        viewBinding.titleTime.text =
            "${year}年${month + 1}月${day}日 ${getWeekDay(year, month + 1, day)}"
    }
}
