/*
 * Click handler for an activity row that passes its SegmentInfo to the adapter listener's
 * editTrack callback, if one is set.
 */
package com.dorrerix.lglocation.view.segment.adapter

import android.view.View
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class ActivityEditTrackClick(
    private val adapter: SegmentListAdapter,
    private val entity: SegmentInfo
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        adapter.mListener.editTrack?.invoke(entity)
    }
}
