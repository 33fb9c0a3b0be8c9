/*
 * Custom ConstraintLayout that shows one sport-duration entry at a time and fills in its
 * elapsed-time labels. The constructor inflates and binds the layout into this view, reads a
 * position from the XML attributes, applies the dp3 padding, and then calls changePosition so the
 * first frame already shows the right child. setDataInfo writes a formatted time into one of three
 * labels. cancelPadding removes the framed look for embedding elsewhere, and changeMapMode
 * recolors every child for dark or light maps.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigSportDurationLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren
import com.dorrerix.footprint.util.secondToTime

class DataConfigSportDurationView : ConstraintLayout {

    /**
     * Index of the llSportDuration child to show; the default -1 matches no child, so all of them
     * are hidden.
     */
    private var position: Int = -1

    lateinit var viewBinding: ViewShareDataConfigSportDurationLayoutBinding

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        viewBinding =
            ViewShareDataConfigSportDurationLayoutBinding
                .bind(
                    LayoutInflater.from(context).inflate(
                        R.layout.view_share_data_config_sport_duration_layout,
                        this,
                        true
                    )
                )

        val array = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.DataConfigSportDurationView
        )
        // Index 0 is the first attribute declared in the DataConfigSportDurationView styleable; if
        // it is not set in XML, the value is -1.
        position = array.getInt(0, -1)
        // A TypedArray must be recycled once it has been read and must not be used afterwards.
        array.recycle()

        val padding = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(padding, padding, padding, padding)

        changePosition(position)
    }

    /**
     * 切换显示位置
     */
    fun changePosition(position: Int) {
        // For example, with three children and position 1, child 1 is VISIBLE and children 0 and 2
        // are GONE; an out-of-range position hides all of them. The position field itself is not
        // updated here.
        for (i in 0 until viewBinding.llSportDuration.childCount) {
            viewBinding.llSportDuration.getChildAt(i).visibility =
                if (i == position) View.VISIBLE else View.GONE
        }
    }

    /**
     * 取消间距
     */
    fun cancelPadding() {
        setPadding(0, 0, 0, 0)
        viewBinding.llSportDuration.setBackgroundColor(Color.TRANSPARENT)
        // Builds ConstraintLayout params that wrap the width, take their height from the dp60
        // dimension and center the view horizontally in its parent.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelOffset(R.dimen.dp60)).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        // The same params object is also set on the inner container.
        viewBinding.llSportDuration.layoutParams = layoutParams
    }

    fun setDataInfo(position: Int, time: Long) {
        // The input is in milliseconds and integer division drops the remainder, so 90500 becomes
        // 90 seconds.
        val text = secondToTime(time / 1000)
        // Any position other than 0, 1 or 2 leaves every label unchanged.
        when (position) {
            0 -> viewBinding.tvSportDuration1Time.text = text
            1 -> viewBinding.tvSportDuration2Time.text = text
            2 -> viewBinding.tvSportDuration3Time.text = text
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.llSportDuration.applyModeToAllChildren(isDark)
    }


}
