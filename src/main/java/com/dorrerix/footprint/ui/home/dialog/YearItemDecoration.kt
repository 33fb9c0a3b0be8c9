package com.dorrerix.footprint.ui.home.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.footprint.util.roundDp

/**
 * Gap of 10dp after every year in the dialog's horizontal year row.
 */
class YearItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = 10.roundDp
    }
}
