/*
 * Click handler for an activity row's more icon that builds the adapter's popup for that segment
 * and shows it beside the icon. Showing is posted to the icon's message queue, so the icon's
 * screen position and height are read after pending layout work.
 */
package com.dorrerix.lglocation.view.segment.adapter

import android.view.Gravity
import android.view.View
import com.dorrerix.lglocation.databinding.SegmentListItemActivityBinding
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class ActivityMorePopupClick(
    private val binding: SegmentListItemActivityBinding,
    private val adapter: SegmentListAdapter,
    private val entity: SegmentInfo
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        binding.ivMore.post {
            showMorePopup(adapter, entity, binding)
        }
    }

    companion object {
        private fun showMorePopup(
            adapter: SegmentListAdapter,
            info: SegmentInfo,
            binding: SegmentListItemActivityBinding
        ) {
            val popupWindow1 = adapter.initPopView(info)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
            // which the offsets below need.
            popupWindow1.contentView.measure(widthSpec, heightSpec)

            // Show the popup to the left of the "more" icon, vertically centered on it
            val location = intArrayOf(0, 0)
            binding.ivMore.getLocationOnScreen(location)
            // For example, with the icon at x=900 and a popup 300 wide, x1 = 900 - 300 - 4 = 596,
            // which leaves a 4-pixel gap.
            val x1 = location[0] - popupWindow1.contentView.measuredWidth - 4
            val y1 =
                (location[1] + binding.ivMore.height / 2 - popupWindow1.contentView.measuredHeight / 2)

            popupWindow1.showAtLocation(binding.ivMore, Gravity.NO_GRAVITY, x1, y1)
        }
    }
}
