/*
 * Action for a no-data row that calls showNoLocationDialog with true only when the row is at
 * position 0 and its segment's startTime is today.
 */
package com.dorrerix.lglocation.view.segment.adapter

import com.dorrerix.lglocation.util.isToday
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class NoDataShowDialogAction(
    private val adapter: SegmentListAdapter,
    private val position: Int,
    private val entity: SegmentInfo
) : Function0<Unit> {
    override fun invoke() {
        adapter.mListener.showNoLocationDialog?.invoke(position == 0 && entity.startTime.isToday())
    }
}
