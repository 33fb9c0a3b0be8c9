/*
 * Inflates the duration layout into itself and shows at most one child of llDuration. The index
 * that picks the child starts from the DataConfigDurationView styleable and can be changed with
 * changePosition. setDataInfo turns a millisecond time into one text and writes it to the text
 * view for the given index. cancelPadding removes padding and background and gives this view a
 * fixed height. changeMapMode passes a dark flag to every child of llDuration.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigDurationLayoutBinding
import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.applyModeToAllChildren

/**
 * 持续
 */
class DataConfigDurationView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var viewBinding: ViewShareDataConfigDurationLayoutBinding
    private var position: Int

    init {
        viewBinding = ViewShareDataConfigDurationLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_share_data_config_duration_layout, this, true)
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataConfigDurationView)
        // The default -1 matches no child index, so all children stay hidden until changePosition
        // gets a valid one.
        position = typedArray.getInt(0, -1)
        typedArray.recycle()

        val padding = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(padding, padding, padding, padding)

        changePosition(position)
    }

    // 更改位置
    fun changePosition(position: Int) {
        for (i in 0 until viewBinding.llDuration.childCount) {
            val childAt = viewBinding.llDuration.getChildAt(i)
            childAt.visibility = if (i == position) VISIBLE else GONE
        }
    }

    // 取消padding
    fun cancelPadding() {
        this.setPadding(0, 0, 0, 0)
        viewBinding.llDuration.setBackgroundColor(0)
        // The params use wrap width, dp60 height, and start and end tied to the parent. The same
        // params object is then also set on llDuration.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).also {
            it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        viewBinding.llDuration.layoutParams = layoutParams
    }

    /**
     * 设置对应位置数据
     * @param time 毫秒时间戳
     */
    fun setDataInfo(position: Int, time: Long) {
        // Integer division drops the sub-second part, so 1999 ms becomes 1 second before
        // secondToTime. The one resulting text serves every index.
        val duration = secondToTime(time / 1000)
        when (position) {
            0 -> viewBinding.tvDuration1Time.text = duration
            1 -> viewBinding.tvDuration2Time.text = duration
            2 -> viewBinding.tvDuration3Time.text = duration
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.llDuration.applyModeToAllChildren(isDark)
    }
}
