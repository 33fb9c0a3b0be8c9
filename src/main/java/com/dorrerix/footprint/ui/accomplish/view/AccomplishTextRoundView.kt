/*
 * Shows up to three short text badges, one per list entry, in three fixed text slots. setData
 * hides every slot first, so slots without an entry stay hidden, and entries past the third are
 * ignored.
 */
package com.dorrerix.footprint.ui.accomplish.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.AccomplishTextRoundLayoutBinding
import com.dorrerix.sksh.base.viewbinding.MergeViewViewBindingDelegate

class AccomplishTextRoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: AccomplishTextRoundLayoutBinding by MergeViewViewBindingDelegate(
        this,
        AccomplishTextRoundLayoutBinding::class.java
    )

    fun setData(list: List<String>) {

        val textViews = listOf(binding.tvRound0, binding.tvRound1, binding.tvRound2)

        textViews.forEach { it.gone() }

        list.take(3).forEachIndexed { index, stringValue ->
            val textView = textViews[index]

            textView.visible()

            // Only the first two characters are shown; for example, "abc" becomes "ab", while "a"
            // passes unchanged.
            val text = if (stringValue.length > 2) {
                stringValue.substring(0, 2)
            } else {
                stringValue
            }

            textView.text = text
        }
    }
}
