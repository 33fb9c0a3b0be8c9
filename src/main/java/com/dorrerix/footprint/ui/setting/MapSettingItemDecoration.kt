/*
 * Gives every item a right gap of 10 through roundDp, including the last item; super first zeroes
 * all four sides.
 */
package com.dorrerix.footprint.ui.setting

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.footprint.util.roundDp

/**
 * 横向列表每项右侧留 10dp
 */
class MapSettingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.right = 10.roundDp
    }
}
