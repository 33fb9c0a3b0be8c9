/*
 * Shows a playback time range either as a single-day card or as a start/end pair, picked by
 * whether both timestamps share a calendar date, and recolours all children for light or dark map
 * mode.
 */
package com.dorrerix.footprint.ui.play.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewPlayDataLayoutBinding
import com.dorrerix.footprint.util.formatDate
import kotlin.Pair

class PlayDateView : ConstraintLayout {

    private val viewBinding: ViewPlayDataLayoutBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_play_data_layout, this, true)
        viewBinding = ViewPlayDataLayoutBinding.bind(inflate)
    }

    fun setDataInfo(date: Pair<Long, Long>) = with(viewBinding) {
        // Equality of yyyy.MM.dd strings, not elapsed time: 08:00 and 23:00 on one date give the
        // day card, but 23:00 to 01:00 next day gives the pair.
        val isDay = formatDate(date.first, "yyyy.MM.dd") == formatDate(date.second, "yyyy.MM.dd")
        playDayDate.setVisible(isDay)
        llPlaySegDate.setVisible(!isDay)
        if (isDay) {
            //在1天之内
            playDayDate.setDataInfo(date)
        } else {
            //不在1天内
            playSegDateStart.setDataInfo(date.first)
            playSegDateEnd.setDataInfo(date.second)
        }

        return@with
    }

    fun changeMapMode(isDark: Boolean) = with(viewBinding) {
        // Every child is themed, hidden ones too, so a later switch between day card and pair
        // keeps the current mode.
        playDayDate.changeMapMode(isDark)
        playSegDateStart.changeMapMode(isDark)
        playSegDateEnd.changeMapMode(isDark)
        if (isDark) {
            triangle.setTriangleColor(Color.parseColor("#FFFFFFFF"))
        } else {
            triangle.setTriangleColor(Color.parseColor("#FF333333"))
        }
        return@with
    }
}
