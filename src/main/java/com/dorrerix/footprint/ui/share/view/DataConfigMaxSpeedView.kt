/*
 * Inflates the max-speed layout into itself and shows at most one child of llMaxSpeed. The index
 * that picks the child comes from the DataConfigMaxSpeedView styleable and can be changed with
 * changePosition. setDataInfo writes the Float to the text view for the given index. cancelPadding
 * removes padding and background and fixes the height at dp60, centred horizontally. changeMapMode
 * hands a dark flag to every child of llMaxSpeed.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigMaxSpeedLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren

/**
 * 最大时速
 */
class DataConfigMaxSpeedView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var viewBinding: ViewShareDataConfigMaxSpeedLayoutBinding
    private var position: Int

    init {
        viewBinding = ViewShareDataConfigMaxSpeedLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_share_data_config_max_speed_layout, this, true)
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataConfigMaxSpeedView)
        position = typedArray.getInt(0, -1)
        typedArray.recycle()

        val padding = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(padding, padding, padding, padding)

        changePosition(position)
    }

    // 更改位置
    fun changePosition(position: Int) {
        for (i in 0 until viewBinding.llMaxSpeed.childCount) {
            val childAt = viewBinding.llMaxSpeed.getChildAt(i)
            childAt.visibility = if (i == position) VISIBLE else GONE
        }
    }

    // 取消padding
    fun cancelPadding() {
        this.setPadding(0, 0, 0, 0)
        viewBinding.llMaxSpeed.setBackgroundColor(0)
        // Inside this ConstraintLayout subclass, plain LayoutParams resolves to
        // ConstraintLayout.LayoutParams. The same object goes to both this view and llMaxSpeed.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).also {
            it.startToStart = LayoutParams.PARENT_ID
            it.endToEnd = LayoutParams.PARENT_ID
        }
        viewBinding.llMaxSpeed.layoutParams = layoutParams
    }

    /**
     * 设置对应位置数据
     */
    fun setDataInfo(position: Int, maxSpeed: Float) {
        // Indexes 0 and 1 show the bare number, and index 2 appends km/h, so 88.5f gives 88.5km/h.
        // Other indexes write nothing.
        when (position) {
            0 -> viewBinding.tvMaxSpeed1.text = maxSpeed.toString()
            1 -> viewBinding.tvMaxSpeed2.text = maxSpeed.toString()
            2 -> viewBinding.tvMaxSpeed3.text = "${maxSpeed}km/h"
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.llMaxSpeed.applyModeToAllChildren(isDark)
    }
}
