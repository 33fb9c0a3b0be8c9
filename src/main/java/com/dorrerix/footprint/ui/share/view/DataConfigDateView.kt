/*
 * Inflates the date layout into itself and shows at most one child of llDate at a time, so several
 * date styles share one view. The index that picks the child is read from the DataConfigDateView
 * styleable at construction, and changePosition can switch it later. setDataInfo fills only the
 * text views for the index it is given, so callers pass the same index that is shown.
 * cancelPadding drops spacing and background and re-centres llDate inside its parent, and
 * changeMapMode hands a dark flag to every child of llDate.
 */
package com.dorrerix.footprint.ui.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewShareDataConfigDateLayoutBinding
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.util.monthFormat
import com.dorrerix.footprint.util.dayFormat
import com.dorrerix.footprint.util.getUppercaseWeek
import com.dorrerix.footprint.util.applyModeToAllChildren
import com.dorrerix.lglocation.util.toYYMMDDTime
import com.dorrerix.lglocation.util.toHHmmTime

/**
 * 日期
 */
class DataConfigDateView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var viewBinding: ViewShareDataConfigDateLayoutBinding
    private var position: Int

    init {
        // With attachToRoot true, inflate adds the layout under this view and returns this view,
        // so bind finds the child views beneath it.
        viewBinding = ViewShareDataConfigDateLayoutBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_share_data_config_date_layout, this, true)
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataConfigDateView)
        // Index 0 reads the first attribute of the styleable. The default -1 matches no child, so
        // without that attribute every date style stays hidden.
        position = typedArray.getInt(0, -1)
        typedArray.recycle()

        val padding = resources.getDimensionPixelOffset(R.dimen.dp3)
        setPadding(padding, padding, padding, padding)

        // Must run after the binding exists, because it walks llDate's children.
        changePosition(position)
    }

    // 更改位置
    fun changePosition(position: Int) {
        for (i in 0 until viewBinding.llDate.childCount) {
            val childAt = viewBinding.llDate.getChildAt(i)
            // Any position outside 0 until childCount leaves every child GONE.
            childAt.visibility = if (i == position) VISIBLE else GONE
        }
    }

    // 取消padding
    fun cancelPadding() {
        this.setPadding(0, 0, 0, 0)
        viewBinding.llDate.setBackgroundColor(0)
        // The params type follows llDate's parent. A ConstraintLayout parent gets start and end
        // tied to the parent. LinearLayout and FrameLayout parents centre it by gravity. Any other
        // parent keeps its current params.
        val params: ViewGroup.LayoutParams = when (viewBinding.llDate.parent) {
            is ConstraintLayout -> ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            is LinearLayout -> LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.gravity = Gravity.CENTER }
            is FrameLayout -> FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.gravity = Gravity.CENTER }
            else -> viewBinding.llDate.layoutParams
        }
        viewBinding.llDate.layoutParams = params
    }

    /**
     * 设置对应位置数据
     */
    fun setDataInfo(position: Int, date: Long) {
        // Index 0 splits the date over three text views: month/day, week and time. Indexes 1 to 4
        // each fill one text view, and 2 and 4 use the same pattern. Any other index changes
        // nothing.
        when (position) {
            0 -> {
                val monthDay = "${monthFormat(date)}/${
                    dayFormat(date)
                }"
                viewBinding.tvTopDate.text = monthDay
                viewBinding.tvWeek.text = getUppercaseWeek(date)
                viewBinding.tvDate1Time.text = date.toHHmmTime()
            }
            1 -> {
                viewBinding.tvDate2Time.text = date.toYYMMDDTime()
            }
            2 -> {
                viewBinding.tvDate3Time.text = formatDate(date, "yyyy.MM.dd HH:mm")
            }
            3 -> {
                viewBinding.tvDate4Time.text = formatDate(date, "yyyy.MM.dd")
            }
            4 -> {
                viewBinding.tvDate5Time.text = formatDate(date, "yyyy.MM.dd HH:mm")
            }
        }
    }

    fun changeMapMode(isDark: Boolean) {
        viewBinding.llDate.applyModeToAllChildren(isDark)
    }
}
