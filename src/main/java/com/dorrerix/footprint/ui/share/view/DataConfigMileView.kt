/*
 * Inflates the mileage layout into itself and shows at most one child of llMile. The index that
 * picks the child is read from the DataConfigMileView styleable and can be changed through
 * changePosition. setDataInfo first reformats large values by size, then writes the result to the
 * text view for the given index. cancelPadding clears padding and background and fixes the height
 * at dp60. changeMapMode passes a dark flag to every child of llMile.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigMileLayoutBinding
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.applyModeToAllChildren

/**
 * 里程
 */
class DataConfigMileView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var viewBinding: ViewShareDataConfigMileLayoutBinding
    private var position: Int

    init {
        viewBinding = ViewShareDataConfigMileLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_share_data_config_mile_layout, this, true)
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataConfigMileView)
        position = typedArray.getInt(0, -1)
        typedArray.recycle()

        val padding = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(padding, padding, padding, padding)

        changePosition(position)
    }

    // 更改位置
    fun changePosition(position: Int) {
        for (i in 0 until viewBinding.llMile.childCount) {
            val childAt = viewBinding.llMile.getChildAt(i)
            childAt.visibility = if (i == position) VISIBLE else GONE
        }
    }

    // 取消padding
    fun cancelPadding() {
        this.setPadding(0, 0, 0, 0)
        viewBinding.llMile.setBackgroundColor(0)
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).also {
            it.startToStart = LayoutParams.PARENT_ID
            it.endToEnd = LayoutParams.PARENT_ID
        }
        viewBinding.llMile.layoutParams = layoutParams
    }

    /**
     * 设置对应位置数据
     */
    fun setDataInfo(position: Int, mile: Float) {
        // Below 10000 the Float text is used as is, including negatives. From 10000 up to but not
        // including 100000 the fraction is cut off, so 12345.6 shows as 12345. From 100000 up, the
        // value is divided by 10000, passed to keepDecimal(2) and suffixed with 万, so 123456
        // starts as 12.3456.
        val realMile = if (mile >= 10000f && mile < 100000f) {
            mile.toInt().toString()
        } else if (mile >= 100000f) {
            "${(mile / 10000).keepDecimal(2)}万"
        } else {
            mile.toString()
        }

        // Only index 2 adds km. Index 3 gets the same bare text as indexes 0 and 1.
        when (position) {
            0 -> viewBinding.tvMile1.text = realMile
            1 -> viewBinding.tvMile2.text = realMile
            2 -> viewBinding.tvMile3.text = "${realMile}km"
            3 -> viewBinding.tvMile4.text = realMile
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.llMile.applyModeToAllChildren(isDark)
    }
}
