package com.dorrerix.lglocation.view.segment

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dorrerix.lglocation.util.FontsUtil

/**
 * 时间、距离等数字用的文字控件，字体为 Akrobat-ExtraBold
 */
class LocationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        if (!isInEditMode) {
            typeface = FontsUtil.getInstance(context.applicationContext).locationTypeface
        }
    }
}
