/*
 * A compound view that shows one climb layout out of those in llClimb and writes a climb figure
 * into it. init takes the starting index from a styled attribute, changePosition changes it, and
 * setDataInfo takes an index that should match the shown layout. cancelPadding strips the padding
 * and background so the view can be embedded, and changeMapMode switches colours for dark or light
 * maps.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigClimbLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren

class DataConfigClimbView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    var viewBinding: ViewShareDataConfigClimbLayoutBinding
    private var position = -1

    init {
        viewBinding = ViewShareDataConfigClimbLayoutBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.view_share_data_config_climb_layout,
                this,
                true
            )
        )
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DataConfigClimbView)
        // The styleable's first attribute gives the index. It defaults to -1, so the view starts
        // with every child hidden.
        position = typedArray.getInt(0, -1)
        typedArray.recycle()
        val paddingValue = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
        changePosition(position)
    }


    fun changePosition(position: Int) {
        // A child is visible only when its index equals position. Position 0 shows the first
        // layout alone.
        for (i in 0 until viewBinding.llClimb.childCount) {
            viewBinding.llClimb.getChildAt(i).isVisible = position == i
        }
    }

    fun cancelPadding() {
        setPadding(0, 0, 0, 0)
        viewBinding.llClimb.setBackgroundColor(Color.TRANSPARENT)
        // Wrap-content width, dp60 height, with start and end tied to the parent so the view
        // centres. llClimb then gets the same params object.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        viewBinding.llClimb.layoutParams = layoutParams
    }

    fun setDataInfo(position: Int, climb: Float) {
        viewBinding.apply {
            when (position) {
                0 -> {
                    tvClimb1.text = climb.toString()
                }

                1 -> {
                    tvClimb2.text = climb.toString()
                }

                2 -> {
                    // Layout 2 alone adds an "m" suffix, so 850.0f reads "850.0m" there and
                    // "850.0" at positions 0 and 1. Any other position is ignored.
                    tvClimb3.text = "${climb}m"
                }
            }
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.run {
            llClimb.applyModeToAllChildren(isDark)
        }
    }
}
