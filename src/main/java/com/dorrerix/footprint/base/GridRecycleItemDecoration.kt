/*
 * Spaces the items of a RecyclerView grid: items outside the first column get leftPadding on the
 * left, and items outside the first row get topPadding on top. Column and row come from the
 * adapter position and the GridLayoutManager span count.
 */
package com.dorrerix.footprint.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRecycleItemDecoration(
    private val topPadding: Int = 0,
    private val leftPadding: Int = 0
    ): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val position = parent.getChildLayoutPosition(view)
        val gridLayoutManager = parent.layoutManager as? GridLayoutManager
        // Any other layout manager counts as one span, so every item falls in column 0 and gets no
        // left offset.
        val spanCount = gridLayoutManager?.spanCount ?: 1//每行item数
        // With 3 spans, position 4 gives column 1 and row 1, so it gets both offsets.
        val column = position % spanCount

        val row = position / spanCount

        // 设置item左间距
        if(leftPadding != 0){
            outRect.left = if(column == 0){
                0
            }else{
                leftPadding
            }
        }
        // 设置item上间距
        if(topPadding != 0){
            outRect.top = if(row == 0){
                0
            }else{
                topPadding
            }
        }

    }
}
