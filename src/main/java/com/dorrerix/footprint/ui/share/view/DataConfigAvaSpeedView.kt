/*
 * A compound view that holds several average-speed layouts inside llAvaSpeed and shows only one of
 * them, chosen by index. A styled XML attribute sets the first index in init, and changePosition
 * can change it later. setDataInfo puts a speed string, already formatted by the caller, into the
 * text view that matches the index. cancelPadding and changeMapMode change how it looks when it
 * sits elsewhere.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigAvaSpeedLayoutBinding
import com.dorrerix.footprint.util.applyModeToAllChildren

class DataConfigAvaSpeedView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    var viewBinding: ViewShareDataConfigAvaSpeedLayoutBinding
    private var position = -1

    init {
        viewBinding = ViewShareDataConfigAvaSpeedLayoutBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.view_share_data_config_ava_speed_layout,
                this,
                true
            )
        )
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DataConfigAvaSpeedView)
        // Reads index 0 of the styleable. When the attribute is missing, the default is -1, and
        // changePosition then hides all children.
        position = typedArray.getInt(0, -1)
        typedArray.recycle()
        val paddingValue = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
        changePosition(position)
    }


    fun changePosition(position: Int) {
        // Makes only the child at index position visible. For example, position 2 shows the third
        // child and hides the others, and -1 hides every child.
        for (i in 0 until viewBinding.llAvaSpeed.childCount) {
            viewBinding.llAvaSpeed.getChildAt(i).isVisible = position == i
        }
    }

    fun cancelPadding() {
        setPadding(0, 0, 0, 0)
        viewBinding.llAvaSpeed.setBackgroundColor(Color.TRANSPARENT)
        // Drops the padding and background, sizes this view as wrap-content by dp60, centres it
        // between the parent's start and end, and gives the same params to llAvaSpeed.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelOffset(R.dimen.dp60)
        ).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        viewBinding.llAvaSpeed.layoutParams = layoutParams
    }

    fun setDataInfo(position: Int, avaSpeed: String) {
        viewBinding.apply {
            // The string is used as given, with no unit added. Positions other than 0, 1 and 2
            // leave every text unchanged.
            when (position) {
                0 -> {
                    tvAvaSpeed1.text = avaSpeed
                }

                1 -> {
                    tvAvaSpeed2.text = avaSpeed
                }

                2 -> {
                    tvAvaSpeed3.text = avaSpeed
                }
            }
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.run {
            llAvaSpeed.applyModeToAllChildren(isDark)
        }
    }
}
