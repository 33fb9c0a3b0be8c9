/*
 * Shows a date range as two date child views, dateFirst and dateSecond, with a triangle or a split
 * marker between them depending on the layout index. Each method passes the call on to both
 * children. setDataInfo shows only the first date when both timestamps fall on the same day.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigDateDoubleLayoutBinding
import com.dorrerix.footprint.util.formatDate

class DataConfigDateDoubleView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private var viewBinding: ViewShareDataConfigDateDoubleLayoutBinding

    init {
        viewBinding = ViewShareDataConfigDateDoubleLayoutBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.view_share_data_config_date_double_layout,
                this,
                true
            )
        )
        // Starts in layout 0, which shows the triangle and not the split marker.
        changePosition(0)
    }

    fun changePosition(position: Int) {
        // Index 0 shows the triangle, any positive index shows tvSplit instead, and a negative
        // index passes false for both.
        val isOneLine = position == 0
        val isTwoLine = position > 0
        viewBinding.run {
            triangle.setVisible(isOneLine)
            tvSplit.setVisible(isTwoLine && !isOneLine)
            dateFirst.changePosition(position)
            dateSecond.changePosition(position)
        }
    }

    fun cancelPadding() {
        viewBinding.run {
            dateFirst.cancelPadding()
            dateSecond.cancelPadding()
        }
    }

    fun setDataInfo(position: Int, date: Pair<Long, Long>) {
        viewBinding.run {
            // Both timestamps are formatted to the day only, so the check ignores the time of day.
            // Two times on the same date give equal strings, and the second date and both markers
            // are then hidden.
            val firstTime = formatDate(date.first, "yyyy.MM.dd")
            val secondTime = formatDate(date.second, "yyyy.MM.dd")
            dateFirst.setDataInfo(position, date.first)
            dateSecond.setDataInfo(position, date.second)
            if (firstTime == secondTime) {
                dateSecond.changePosition(-1)
                tvSplit.gone()
                triangle.gone()
            }
        }

    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.run {
            dateFirst.changeMapMode(isDark)
            dateSecond.changeMapMode(isDark)
            tvSplit.applyMode(isDark)
            // The triangle colour is set here from fixed hex values, one for dark mode and one for
            // light. The date children and tvSplit switch their own colours.
            if (isDark) {
                triangle.setTriangleColor(Color.parseColor("#FFFFFFFF"))
            } else {
                triangle.setTriangleColor(Color.parseColor("#FF333333"))
            }
        }
    }
}
