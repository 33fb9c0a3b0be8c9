package com.dorrerix.footprint.ui.home.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Splits [spacing] between the two sides of each home tab, so neighbouring tabs are [spacing]
 * apart.
 */
class HomeTabItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }
}
