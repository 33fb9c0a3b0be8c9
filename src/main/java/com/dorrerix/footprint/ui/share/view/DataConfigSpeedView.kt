/*
 * Inflates the speed layout into itself and shows at most one child of llSpeed. The index that
 * picks the child comes from the DataConfigSpeedView styleable and can be changed with
 * changePosition. setDataInfo writes the Float to the text view for the given index, then
 * invalidates the root. cancelPadding removes padding and background and fixes the height at dp60,
 * centred horizontally. changeMapMode passes a dark flag to every child of llSpeed.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigSpeedLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren

/**
 * 时速
 */
class DataConfigSpeedView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var viewBinding: ViewShareDataConfigSpeedLayoutBinding
    private var position: Int

    init {
        viewBinding = ViewShareDataConfigSpeedLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_share_data_config_speed_layout, this, true)
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataConfigSpeedView)
        // This reads the first styleable attribute. Its default of -1 leaves every speed style
        // hidden until a valid index is given.
        position = typedArray.getInt(0, -1)
        typedArray.recycle()

        val padding = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(padding, padding, padding, padding)

        changePosition(position)
    }

    // 更改位置
    fun changePosition(position: Int) {
        for (i in 0 until viewBinding.llSpeed.childCount) {
            val childAt = viewBinding.llSpeed.getChildAt(i)
            childAt.visibility = if (i == position) VISIBLE else GONE
        }
    }

    // 取消padding
    fun cancelPadding() {
        this.setPadding(0, 0, 0, 0)
        viewBinding.llSpeed.setBackgroundColor(0)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).also {
            it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        viewBinding.llSpeed.layoutParams = layoutParams
    }

    /**
     * 设置对应位置数据
     */
    fun setDataInfo(position: Int, speed: Float) {
        when (position) {
            0 -> viewBinding.tvSpeed1.text = speed.toString()
            1 -> viewBinding.tvSpeed2.text = speed.toString()
            // Index 2 appends km/h, so 45.0f shows as 45.0km/h. Indexes 0 and 1 show the bare
            // Float text.
            2 -> viewBinding.tvSpeed3.text = "${speed}km/h"
        }
        // Requests a redraw of the whole inflated root after the text change. This runs even when
        // position matched no case.
        viewBinding.root.invalidate()
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.llSpeed.applyModeToAllChildren(isDark)
    }
}
