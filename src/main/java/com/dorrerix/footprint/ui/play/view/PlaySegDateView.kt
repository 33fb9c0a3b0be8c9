/*
 * Fills one end of a multi-day range with MM.dd date, weekday, HH:mm time and a year label hidden
 * within the current year; changeMapMode themes the row's children and the year label's colour.
 */
package com.dorrerix.footprint.ui.play.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewPlaySegDataLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.util.getUppercaseWeek
import com.dorrerix.footprint.util.isCurrentYear
import com.dorrerix.lglocation.util.toHHmmTime

class PlaySegDateView : ConstraintLayout {

    private val viewBinding: ViewPlaySegDataLayoutBinding

    /**
     * Inflating with attachToRoot true returns this view, so bind finds the layout's children
     * under it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_play_seg_data_layout, this, true)
        viewBinding = ViewPlaySegDataLayoutBinding.bind(inflate)
    }

    fun setDataInfo(date: Long) = with(viewBinding) {
        val isThisYear = isCurrentYear(date)
        val year = formatDate(date, "yyyy")
        // Unlike the day card, which joins monthFormat and dayFormat with a slash, this uses a
        // single MM.dd pattern.
        val topDate = "${formatDate(date, "MM.dd")}"
        val weekOfTheMonth = getUppercaseWeek(date)
        tvTopDate.text = topDate
        tvWeek.text = weekOfTheMonth
        tvDateTime.text = date.toHHmmTime()
        datePlayRo.rotText = year
        consYear.setVisible(!isThisYear)

        // return@with makes the with block, and so setDataInfo, return Unit instead of the last
        // call's value.
        return@with
    }

    fun changeMapMode(isDark: Boolean) = with(viewBinding) {
        llDatePlay.applyModeToAllChildren(isDark)
        if (isDark) {
            datePlayRo.rotTextColor = Color.parseColor("#FFFFFFFF")
        } else {
            datePlayRo.rotTextColor = Color.parseColor("#FF333333")
        }

        return@with
    }
}
