/*
 * Fills a single-day card from the start timestamp of a range: month/day, weekday, HH:mm time and
 * a year label that stays hidden within the current year. changeMapMode themes the date row's
 * children and separately sets the year label's text colour.
 */
package com.dorrerix.footprint.ui.play.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewPlayDayDataLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren
import com.dorrerix.footprint.util.getUppercaseWeek
import com.dorrerix.footprint.util.dayFormat
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.util.isCurrentYear
import com.dorrerix.footprint.util.monthFormat
import com.dorrerix.lglocation.util.toHHmmTime
import kotlin.Pair

class PlayDayDateView : ConstraintLayout {
    private val viewBinding: ViewPlayDayDataLayoutBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_play_day_data_layout, this, true)
        viewBinding = ViewPlayDayDataLayoutBinding.bind(inflate)
    }

    fun setDataInfo(date: Pair<Long, Long>) = with(viewBinding) {
        // Only date.first is read; the range end is ignored here.
        val isThisYear = isCurrentYear(date.first)
        val year = formatDate(date.first, "yyyy")
        val topDate = "${monthFormat(date.first)}/${dayFormat(date.first)}"
        val weekOfTheMonth = getUppercaseWeek(date.first)
        tvTopDate.text = topDate
        tvWeek.text = weekOfTheMonth
        tvDateTime.text = date.first.toHHmmTime()
        datePlayRo.rotText = year
        // The year text is always set, but consYear only shows for timestamps outside the current
        // year.
        consYear.setVisible(!isThisYear)

        return@with
    }

    fun changeMapMode(isDark: Boolean) = with(viewBinding) {
        llDatePlay.applyModeToAllChildren(isDark)
        // datePlayRo is themed apart from applyModeToAllChildren, getting opaque white in dark
        // mode and dark grey in light mode.
        if (isDark) {
            datePlayRo.rotTextColor = Color.parseColor("#FFFFFFFF")
        } else {
            datePlayRo.rotTextColor = Color.parseColor("#FF333333")
        }
        return@with
    }
}
