/*
 * A compound view that shows one of several altitude layouts inside llAltitude and fills the
 * visible one with a value. A styled XML attribute picks the layout in init, changePosition can
 * switch it later, and setDataInfo writes the value using the same index. cancelPadding and
 * changeMapMode adapt the view for embedding elsewhere.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigAltitudeLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren

class DataConfigAltitudeView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    var viewBinding: ViewShareDataConfigAltitudeLayoutBinding
    private var position = -1

    init {
        viewBinding = ViewShareDataConfigAltitudeLayoutBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.view_share_data_config_altitude_layout,
                this,
                true
            )
        )
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DataConfigAltitudeView)
        // Index 0 of the styleable; if the attribute is absent, the default of -1 makes
        // changePosition hide every child.
        position = typedArray.getInt(0, -1)
        typedArray.recycle()
        val paddingValue = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
        changePosition(position)
    }


    fun changePosition(position: Int) {
        // Only the child whose index equals position stays visible. With three children and
        // position 1, children 0 and 2 are hidden, and an index outside that range hides them all.
        for (i in 0 until viewBinding.llAltitude.childCount) {
            viewBinding.llAltitude.getChildAt(i).isVisible = position == i
        }
    }

    fun cancelPadding() {
        setPadding(0, 0, 0, 0)
        viewBinding.llAltitude.setBackgroundColor(Color.TRANSPARENT)
        // New params: wrap-content width, dp60 height, start and end pinned to the parent so the
        // view is centred horizontally. The same object is then given to llAltitude.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        viewBinding.llAltitude.layoutParams = layoutParams
    }

    fun setDataInfo(position: Int, altitude: Float) {
        viewBinding.apply {
            when (position) {
                0 -> {
                    tvAltitude1Time.text = altitude.toString()
                }

                1 -> {
                    tvAltitude2Time.text = altitude.toString()
                }

                2 -> {
                    // Only the third layout adds a unit: 1234.5f shows as "1234.5m" here and as
                    // "1234.5" in the first two. Other positions change nothing.
                    tvAltitude3Time.text = "${altitude}m"
                }
            }
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.run {
            llAltitude.applyModeToAllChildren(isDark)
        }
    }
}
