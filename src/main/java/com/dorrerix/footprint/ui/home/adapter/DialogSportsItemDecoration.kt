package com.dorrerix.footprint.ui.home.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between list items: half of [horizontal] on each side of an item and [vertical] below it;
 * given one size, the same gap is kept both ways.
 */
class DialogSportsItemDecoration(private val horizontal: Int, private val vertical: Int = horizontal) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontal / 2
        outRect.right = horizontal / 2
        outRect.bottom = vertical
    }
}
