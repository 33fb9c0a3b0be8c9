/*
 * Shows a bottom sheet with year, month, day, hour and minute wheels and hands back one
 * millisecond timestamp through a callback. Five selected fields are seeded from currentTime, then
 * initPickers fills the year wheel and runs updateMonth (which runs updateDay), updateHour and
 * updateMinute. Each wheel's listener writes its own field, and the year and month listeners also
 * rebuild the wheels that depend on them. Confirm builds a Calendar from the fields, clamps it,
 * calls back and dismisses.
 */
package com.dorrerix.footprint.ui.home.dialog

import android.icu.util.Calendar
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.calraro.extension.getDayList
import com.calraro.extension.getHourList
import com.calraro.extension.getMinuteList
import com.calraro.extension.getMonthList
import com.calraro.extension.getYearList
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogQueryDateLayout2Binding

/**
 * Bottom sheet for picking one date and time; the confirmed value is kept within minTime..maxTime.
 * The defaults give the no-argument constructor the system recreates it with; without onConfirm,
 * whose caller is gone then, it closes.
 */
class SingleDateTimeDialog(
    private val currentTime: Long = 0,
    private val minTime: Long = 0,
    private val maxTime: Long = 0,
    private val onConfirm: ((Long) -> Unit)? = null
) : BottomSheetDialogFragment() {

    private lateinit var binding: DialogQueryDateLayout2Binding

    /**
     * These hold calendar values, not wheel positions; selectedMonth is zero-based like
     * Calendar.MONTH.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0
    private var selectedHour = 0
    private var selectedMinute = 0

    /**
     * Each list maps a wheel position to its value, and listeners index into the current list with
     * the wheel's new position.
     */
    private var yearList = listOf<Int>()
    private var monthList = listOf<Int>()
    private var dayList = listOf<Int>()
    private var hourList = listOf<Int>()
    private var minuteList = listOf<Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogQueryDateLayout2Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance has the default null callback, so it closes before any window or
        // wheel setup.
        if (onConfirm == null) {
            dismiss()
            return
        }

        val params = dialog?.window?.attributes!!
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        dialog?.window?.setDimAmount(0.3f)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Assigning the attributes back is what applies the width and height changed above.
        dialog?.window?.attributes = params

        // Initialize current values
        val current = Calendar.getInstance()
        current.timeInMillis = currentTime
        selectedYear = current.get(Calendar.YEAR)
        selectedMonth = current.get(Calendar.MONTH)
        selectedDay = current.get(Calendar.DAY_OF_MONTH)
        selectedHour = current.get(Calendar.HOUR_OF_DAY)
        selectedMinute = current.get(Calendar.MINUTE)

        initPickers()

        binding.confirm.setOnClickListener {
            // getInstance starts at now in the default zone, but every field down to milliseconds
            // is overwritten, so only the selected values count.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.YEAR, selectedYear)
                set(Calendar.MONTH, selectedMonth)
                set(Calendar.DAY_OF_MONTH, selectedDay)
                set(Calendar.HOUR_OF_DAY, selectedHour)
                set(Calendar.MINUTE, selectedMinute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            
            // Clamp to the allowed range
            val finalTime = if (calendar.timeInMillis < minTime) {
                // Example: with minTime 1000 and maxTime 5000, a built time of 900 becomes 1000
                // and 6000 becomes 5000; if minTime exceeded maxTime, this first branch would win.
                minTime
            } else if (calendar.timeInMillis > maxTime) {
                maxTime
            } else {
                calendar.timeInMillis
            }
            
            onConfirm?.invoke(finalTime)
            dismiss()
        }
    }

    private fun initPickers() {
        val minCalendar = Calendar.getInstance().apply { timeInMillis = minTime }
        val minYear = minCalendar.get(Calendar.YEAR)
        
        // The year wheel's list is built from the year of minTime, not from currentTime.
        yearList = getYearList(minYear).toList()
        val yearCount = yearList.size
        var yearIndex = 0

        binding.yearPicker.apply {
            displayedValues = yearList.map { "${it}年" }.toTypedArray()
            minValue = 0
            maxValue = yearCount - 1
            // indexOf gives -1 for a year not in the list, so the wheel falls back to its first
            // entry.
            yearIndex = yearList.indexOf(selectedYear).coerceAtLeast(0)
            value = yearIndex
            setOnValueChangedListener { _, _, newVal ->
                selectedYear = yearList[newVal]
                updateMonth()
            }
        }
        // Month must follow the year setup because getMonthList reads selectedYear, and
        // updateMonth in turn refreshes the day wheel.
        updateMonth()
        updateHour()
        updateMinute()
    }

    private fun updateMonth() {
        monthList = getMonthList(selectedYear).toList()
        val count = monthList.size

        binding.monthPicker.apply {
            // NumberPicker rejects a range wider than its displayed array, so the old labels are
            // cleared before the range changes and set again after.
            displayedValues = null
            minValue = 0
            maxValue = count - 1
            // Zero-based values are shown one higher, so 0 appears as 1月.
            displayedValues = monthList.map { "${it + 1}月" }.toTypedArray()

            val index = monthList.indexOf(selectedMonth).coerceAtLeast(0)
            value = index
            // If the list lacks the old month, the wheel's first entry becomes the selection; the
            // old value survives only when the list is empty.
            selectedMonth = monthList.getOrElse(index) { selectedMonth }
            // Setting the listener replaces the one from the previous rebuild.
            setOnValueChangedListener { _, _, newVal ->
                selectedMonth = monthList[newVal]
                updateDay()
            }
        }
        updateDay()
    }

    private fun updateDay() {
        // Days depend on both year and month, so this runs whenever either wheel changes.
        dayList = getDayList(selectedYear, selectedMonth).toList()
        val count = dayList.size

        binding.dayPicker.apply {
            displayedValues = null
            minValue = 0
            maxValue = count - 1
            displayedValues = dayList.map { "${it}日" }.toTypedArray()

            // Example: day 31 in a month whose list ends at 30 gives -1, so the wheel and
            // selectedDay move to the first entry, not the last.
            val index = dayList.indexOf(selectedDay).coerceAtLeast(0)
            value = index
            // Keep the selected day in step with the shown one when the month has fewer days
            selectedDay = dayList.getOrElse(index) { selectedDay }
            setOnValueChangedListener { _, _, newVal ->
                selectedDay = dayList[newVal]
            }
        }
    }

    private fun updateHour() {
        hourList = getHourList().toList()
        val count = hourList.size

        binding.hourPicker.apply {
            // Single digits are zero-padded, so 7 shows as 07.
            displayedValues = hourList.map { if (it < 10) "0$it" else "$it" }.toTypedArray()
            minValue = 0
            maxValue = count - 1

            val index = hourList.indexOf(selectedHour).coerceAtLeast(0)
            value = index
            setOnValueChangedListener { _, _, newVal ->
                selectedHour = hourList[newVal]
            }
        }
    }

    private fun updateMinute() {
        minuteList = getMinuteList().toList()
        val count = minuteList.size

        binding.minutePicker.apply {
            displayedValues = minuteList.map { if (it < 10) "0$it" else "$it" }.toTypedArray()
            minValue = 0
            maxValue = count - 1

            // A minute not in the list shows the first entry while selectedMinute keeps its value
            // until the wheel is moved.
            val index = minuteList.indexOf(selectedMinute).coerceAtLeast(0)
            value = index
            setOnValueChangedListener { _, _, newVal ->
                selectedMinute = minuteList[newVal]
            }
        }
    }

    /**
     * The sheet's look comes from this theme rather than the default bottom sheet style.
     */
    override fun getTheme(): Int {
        return R.style.QueryDateDialogTheme
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            currentTime: Long,
            minTime: Long,
            maxTime: Long,
            onConfirm: (Long) -> Unit
        ) {
            // Each call creates a new instance; the tag is not checked first, so two calls show
            // two sheets.
            SingleDateTimeDialog(currentTime, minTime, maxTime, onConfirm)
                .show(fragmentManager, "single_date_time")
        }
    }
}
