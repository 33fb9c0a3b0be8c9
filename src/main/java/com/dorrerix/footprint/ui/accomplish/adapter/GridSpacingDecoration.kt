/*
 * Adds item spacing for a grid RecyclerView. The column comes from the adapter position modulo
 * spanCount, so each item counts as one span. The horizontal gap comes from the pixels left over
 * when the parent width is split into spanCount equal columns. The vertical gap depends on whether
 * the item is in the first row and on includeEdge.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean = true // 边缘是否也需要间距
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Items that have no adapter position yet get no offsets.
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        val column = adapterPosition % spanCount

        // 水平方向间距
        val parentWidth = parent.width
        // 总宽度按列数整除后剩余的宽度
        val totalSpacing = parentWidth - parentWidth / spanCount * spanCount
        // 将剩余宽度分摊到各列之间的间隔
        val horizontalSpacing = totalSpacing / (spanCount - 1)

        if (includeEdge) {
            // 左边缘间距
            outRect.left = column * horizontalSpacing / spanCount
            // 右边缘间距
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        } else {
            // 左边缘间距，最左边的Item无间距
            outRect.left = column * horizontalSpacing / spanCount
            // 右边缘间距，最右边的Item无间距
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        }

        // 垂直方向间距
        if (includeEdge) {
            // 如果包含边缘，第一行上方使用完整间距，其余上下各取一半
            outRect.top = if (adapterPosition < spanCount) verticalSpacing else verticalSpacing / 2
            // Example with spacing 20 and 3 columns: positions 0 to 2 get top 20, later rows get
            // top 10, and every item gets bottom 10.
            outRect.bottom = verticalSpacing / 2
        } else {
            // 列表第一行上方无间距，下方均无间距
            outRect.top = if (adapterPosition >= spanCount) verticalSpacing else 0
            // Without edges, rows after the first get the full spacing above, and nothing is added
            // below.
            outRect.bottom = 0
        }
    }
}
