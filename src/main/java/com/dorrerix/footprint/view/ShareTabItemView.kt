/*
 * A tab item that inflates item_share into itself and reads its title and initial selection from
 * the tabTitle and tabSelected XML attributes. Selection state is kept only in tvName.isSelected,
 * which changeSelectStatus writes and getSelectStatus reads back.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ItemShareBinding

class ShareTabItemView : ConstraintLayout {

    private var viewBinding: ItemShareBinding

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareTabItemView)
        val title = typedArray.getString(R.styleable.ShareTabItemView_tabTitle)
        val isSelect = typedArray.getBoolean(R.styleable.ShareTabItemView_tabSelected, false)
        // Recycled before inflating, because the values needed later have already been copied out.
        typedArray.recycle()
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.item_share, this)
        viewBinding = ItemShareBinding.bind(root)
        viewBinding.tvName.text = title
        changeSelectStatus(isSelect)
    }

    fun changeSelectStatus(isSelect: Boolean) {
        viewBinding.tvName.isSelected = isSelect
        // INVISIBLE rather than GONE keeps the underline's space, so selecting a tab does not
        // shift the layout.
        viewBinding.tvBackLine.visibility = if (isSelect) View.VISIBLE else View.INVISIBLE
    }

    fun getSelectStatus(): Boolean {
        return viewBinding.tvName.isSelected
    }

}
