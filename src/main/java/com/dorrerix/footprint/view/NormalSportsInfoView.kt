/*
 * Shows live figures for a non-running activity: current speed, average speed, mileage and elapsed
 * time. setInfo and setTime are separate calls, so the timer can refresh apart from the speed and
 * distance data.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.calraro.storage.entity.SportsInfoEntity
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewNormalSportsInfoLayoutBinding
import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.stringFormat

class NormalSportsInfoView(context: Context, attr: AttributeSet?)
    : ConstraintLayout(context, attr) {

    /**
     * Inflating with this as root attaches the layout's children to this view, and bind then finds
     * them by id.
     */
    private val viewBinding = ViewNormalSportsInfoLayoutBinding
        .bind(LayoutInflater.from(context).inflate(R.layout.view_normal_sports_info_layout,
            this))

    fun setInfo(info: SportsInfoEntity) {
        viewBinding.apply {
            // A negative current speed means none is known yet, so the text view shows a
            // placeholder instead of a number.
            if (info.currentSpeed < 0f) {
                tvSpeed.text = "计算中"
            } else {
                tvSpeed.text = stringFormat(2, info.currentSpeed)
            }
            tvAverage.text = stringFormat(2, info.averageSpeed)
            tvMileage.text = stringFormat(2, info.mileage)
        }
    }
    fun setTime(time: Long) {
        viewBinding.apply {
            // The raw count is passed as is to secondToTime, which does the formatting.
            tvDuration.text = secondToTime(time)
        }
    }
}
