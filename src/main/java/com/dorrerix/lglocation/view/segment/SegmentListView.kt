/*
 * Hosts a vertical RecyclerView inflated from a layout and forwards data, selection, listener and
 * colour changes to its SegmentListAdapter. The adapter is created once in init, and every
 * forwarding method works on that instance. The null-safe calls skip the work only if the public
 * adapter property is later set to null.
 */
package com.dorrerix.lglocation.view.segment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.lglocation.R
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.model.SportInfo
import com.dorrerix.lglocation.view.model.TrackMode
import com.dorrerix.lglocation.view.segment.adapter.SegmentListAdapter

class SegmentListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs) {

    /**
     * setData clears and refills this list, so it holds its own copy of the latest entries while
     * the adapter is handed the caller's list object.
     */
    var infos: MutableList<SegmentInfo> = arrayListOf()

    private lateinit var recycleView: RecyclerView

    var adapter: SegmentListAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.segment_location_time_line, this, true)
        recycleView = findViewById(R.id.recycler_view)
        recycleView.layoutManager = LinearLayoutManager(context).apply {
            this.orientation = LinearLayoutManager.VERTICAL
        }
        adapter = SegmentListAdapter(context)
        recycleView.adapter = adapter
    }

    fun setAdapterListener(listener: (SegmentListAdapter.ListenerBuilder.() -> Unit)) {
        adapter?.setListener(listener)
    }

    fun setData(list: MutableList<SegmentInfo>) {
        infos.clear()
        infos.addAll(list)
        adapter?.submitList(list)
    }

    fun clearSelect() {
        adapter?.clearSelect()
    }

    fun changeItemInfo(info: SportInfo) {
        adapter?.changeItemInfo(info)
    }

    fun select(id: String): Int {
        // Returns -1 when there is no adapter; otherwise it returns whatever the adapter reports
        // for that id.
        return adapter?.select(id) ?: -1
    }

    fun setTextColor(color: String) {
        adapter?.colorStr = color
        adapter?.notifyDataSetChanged()
    }

    /**
     * Light mode sets dark grey text and the light more icon; any other mode sets white text and
     * the dark icon variant. All rows are then rebound so rows already on screen pick up the
     * change.
     */
    fun setMode(mode: TrackMode = TrackMode.Light) {
        if (mode == TrackMode.Light) {
            adapter?.colorStr = "#FF333333"
            adapter?.moreIcon = R.drawable.ic_move_table_more_option
        } else {
            adapter?.colorStr = "#FFFFFFFF"
            adapter?.moreIcon = R.drawable.ic_move_table_more_option_dark
        }
        adapter?.notifyDataSetChanged()
    }
}
