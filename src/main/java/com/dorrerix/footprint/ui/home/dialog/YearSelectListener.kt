package com.dorrerix.footprint.ui.home.dialog

import com.calraro.extension.timesTampOfDay
import com.dorrerix.footprint.util.formatDate

/**
 * A year chosen in the year row: year 0 ("全部时间") is the whole recorded span, any other year runs
 * from its first to its last minute. The trip selection is cleared.
 */
internal class YearSelectListener(private val dialog: QueryPointsDialog) : (Int, Int) -> Unit {
    override fun invoke(year: Int, position: Int) {
        with(dialog) {
            lastSelectYear = position
            lastSelectTrip = null
            clearTripSelect()
            val range = if (year == 0) {
                initStartToEndTimeRange
            } else {
                Pair(timesTampOfDay(year, 0, 1, 0, 0), timesTampOfDay(year, 11, 31, 23, 59))
            }
            rangePair = Pair(range.first.queryRange(), range.second.queryRange())
            binding.tvBeginTime.text = formatDate(range.first, "yyyy.MM.dd HH:mm")
            binding.tvEndTime.text = formatDate(range.second, "yyyy.MM.dd HH:mm")
            binding.tvBeginTime.isSelected = false
            binding.tvEndTime.isSelected = false
        }
    }
}
