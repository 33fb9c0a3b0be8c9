/*
 * Shows walking stats in a layout that it inflates into itself. setInfo fills the speed, climb,
 * fall and mileage fields through stringFormat with 2, setTime fills the duration, and
 * resetCurrentSpeed sets a fixed speed text.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.calraro.storage.entity.SportsInfoEntity
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewWalkSportsInfoLayoutBinding
import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.stringFormat

import timber.log.Timber

class WalkSportsInfoView : ConstraintLayout {

    private var viewBinding: ViewWalkSportsInfoLayoutBinding

    /**
     * Inflating with this as root attaches the layout as children, and bind then finds the views
     * in it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        viewBinding =
            ViewWalkSportsInfoLayoutBinding.bind(LayoutInflater.from(context).inflate(
                R.layout.view_walk_sports_info_layout, this))
    }

    fun setInfo(info: SportsInfoEntity) {
        viewBinding.run {
            Timber.d("实时速度:${info.currentSpeed}")
            // A negative speed shows a placeholder text instead of a number, while zero is
            // formatted normally.
            if (info.currentSpeed < 0.0f) {
                tvCurrentSpeed.text = "计算中"
            } else {
                tvCurrentSpeed.text = stringFormat(2, info.currentSpeed)
            }

            tvAverageSpeed.text = stringFormat(2, info.averageSpeed)
            tvClimb.text = stringFormat(2, info.climb)
            tvFall.text = stringFormat(2, info.falling)
            tvMileage.text = stringFormat(2, info.mileage)
        }
    }

    fun setTime(time: Long) {
        viewBinding.run {
            // The value is passed unchanged to secondToTime.
            tvDuration.text = secondToTime(time)
        }
    }

    fun resetCurrentSpeed() {
        viewBinding.tvCurrentSpeed.text = "0.0"
    }

}
