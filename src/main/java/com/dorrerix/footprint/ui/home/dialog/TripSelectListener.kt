package com.dorrerix.footprint.ui.home.dialog

import com.calraro.storage.entity.TripEntity
import com.dorrerix.footprint.util.formatDate

/**
 * A trip chosen in the trip row: its start and end become the range, and the year selection is
 * cleared.
 */
internal class TripSelectListener(private val dialog: QueryPointsDialog) : (TripEntity, Int) -> Unit {
    override fun invoke(trip: TripEntity, position: Int) {
        with(dialog) {
            lastSelectTrip = trip
            lastSelectYear = -1
            clearYearSelect()
            rangePair = Pair(trip.startTime.queryRange(), trip.endTime.queryRange())
            binding.tvBeginTime.text = formatDate(trip.startTime, "yyyy.MM.dd HH:mm")
            binding.tvEndTime.text = formatDate(trip.endTime, "yyyy.MM.dd HH:mm")
            binding.tvBeginTime.isSelected = false
            binding.tvEndTime.isSelected = false
        }
    }
}
