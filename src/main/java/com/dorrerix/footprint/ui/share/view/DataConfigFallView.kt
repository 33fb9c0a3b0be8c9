/*
 * Inflates the fall layout into itself and shows at most one child of llFall. The index that picks
 * the child is read from the DataConfigFallView styleable and can be changed through
 * changePosition. setDataInfo writes a Float to the text view for the given index. cancelPadding
 * clears padding and background and sets a fixed-height, horizontally centred size. changeMapMode
 * passes a dark flag to every child of llFall.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigFallLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren

/**
 * 下降
 */
class DataConfigFallView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var viewBinding: ViewShareDataConfigFallLayoutBinding
    private var position: Int

    init {
        viewBinding = ViewShareDataConfigFallLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_share_data_config_fall_layout, this, true)
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataConfigFallView)
        position = typedArray.getInt(0, -1)
        typedArray.recycle()

        val padding = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(padding, padding, padding, padding)

        changePosition(position)
    }

    // 更改位置
    fun changePosition(position: Int) {
        for (i in 0 until viewBinding.llFall.childCount) {
            val childAt = viewBinding.llFall.getChildAt(i)
            // Only the child whose index equals position stays VISIBLE. A position of -1, or one
            // past the last child, hides them all.
            childAt.visibility = if (i == position) VISIBLE else GONE
        }
    }

    // 取消padding
    fun cancelPadding() {
        this.setPadding(0, 0, 0, 0)
        viewBinding.llFall.setBackgroundColor(0)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).also {
            it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        viewBinding.llFall.layoutParams = layoutParams
    }

    /**
     * 设置对应位置数据
     */
    fun setDataInfo(position: Int, fall: Float) {
        when (position) {
            // Float.toString keeps a trailing .0, so 3f shows as 3.0 while 12.5f shows as 12.5.
            // Only index 2 gets the m suffix, giving 12.5m. Other indexes write nothing.
            0 -> viewBinding.tvFall1.text = fall.toString()
            1 -> viewBinding.tvFall2.text = fall.toString()
            2 -> viewBinding.tvFall3.text = "${fall}m"
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.llFall.applyModeToAllChildren(isDark)
    }
}
