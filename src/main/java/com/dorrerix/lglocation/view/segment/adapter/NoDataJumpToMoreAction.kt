/*
 * Action for a no-data row that hands the segment's moreUrl to the listener's jumpToMore callback
 * when it is set.
 */
package com.dorrerix.lglocation.view.segment.adapter

import com.dorrerix.lglocation.view.model.SegmentInfo

internal class NoDataJumpToMoreAction(
    private val adapter: SegmentListAdapter,
    private val entity: SegmentInfo
) : Function0<Unit> {
    override fun invoke() {
        adapter.mListener.jumpToMore?.invoke(entity.moreUrl)
    }
}
