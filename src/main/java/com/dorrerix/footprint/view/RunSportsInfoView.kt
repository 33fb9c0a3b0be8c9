/*
 * Shows live running figures: average pace, current speed, mileage and elapsed time. setInfo and
 * setTime are independent, so the duration can tick without new speed data.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.calraro.storage.entity.SportsInfoEntity
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewRunSportsInfoLayoutBinding
import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.speedKmHToPace
import com.dorrerix.footprint.util.stringFormat

class RunSportsInfoView(context: Context, attr: AttributeSet?)
    : ConstraintLayout(context, attr) {

    private val viewBinding = ViewRunSportsInfoLayoutBinding
        .bind(LayoutInflater.from(context).inflate(R.layout.view_run_sports_info_layout,
            this))

    fun setInfo(info: SportsInfoEntity) {
        viewBinding.apply {
            // Minutes and seconds per km from the average speed in km/h: 10 km/h gives 6'00".
            tvRunAverageSpeed.text = info.averageSpeed.speedKmHToPace()

            // A negative current speed stands for a value not yet known and shows the placeholder
            // instead of a number.
            if (info.currentSpeed < 0f) {
                tvSpeed.text = "计算中"
            } else {
                tvSpeed.text = stringFormat(2, info.currentSpeed)
            }
            // Mileage goes through the same stringFormat call as the current speed.
            tvRunMilege.text = stringFormat(2, info.mileage)
        }
    }

    fun setTime(time: Long) {
        viewBinding.apply {
            // The raw count goes straight to secondToTime, which does the formatting.
            tvDuration.text = secondToTime(time)
        }
    }
}
