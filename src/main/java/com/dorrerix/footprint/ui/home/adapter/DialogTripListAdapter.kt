/*
 * Shows trips in a dialog list where at most one row is highlighted as selected. initData replaces
 * the list, picks the selected row by creation time and reports whether one matched. A row click
 * moves the selection, redraws the previously selected row and passes the trip to changeTrip.
 * cleanSelectStatus clears the highlight.
 */
package com.dorrerix.footprint.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.entity.TripEntity
import com.dorrerix.footprint.databinding.DialogItemTripListBinding

class DialogTripListAdapter(
    val changeTrip: (trip: TripEntity, position: Int) -> Unit
) : RecyclerView.Adapter<DialogTripListAdapter.MViewHolder>() {

    private var trips: List<TripEntity> = mutableListOf()
    /**
     * Index of the highlighted row, where -1 means none. initData and cleanSelectStatus both can
     * set it to -1.
     */
    private var selectPosition = 0
    private var lastSelectPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val binding = DialogItemTripListBinding.inflate(LayoutInflater.from(parent.context))
        return MViewHolder(binding);
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class MViewHolder(private val binding: DialogItemTripListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {

            val switch = binding.tripItem
            switch.text = trips[position].tripName
            switch.isSelected = position == selectPosition

            // The clicked row is highlighted in place, and only the old row is notified so its
            // rebind sets isSelected to false.
            binding.root.setOnClickListener {
                binding.tripItem.isSelected = true
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(lastSelectPosition)
                changeTrip(trips[position], position)
            }
        }
    }


    fun initData(trips: List<TripEntity>, select: TripEntity?, isExist: (Boolean) -> Unit) {
        // Locate the trip matching the selected one by its creation time
        var existPosition = -1
        // With no break, a later trip with an equal createTime overrides an earlier match.
        trips.forEachIndexed { index, trip ->
            if (select != null) {
                if (trip.createTime == select.createTime) {
                    existPosition = index
                }
            }
        }
        // Runs before the list is replaced and redrawn.
        isExist(existPosition != -1)
        this.selectPosition = existPosition
        this.trips = trips
        notifyDataSetChanged()
    }

    fun cleanSelectStatus() {
        lastSelectPosition = selectPosition
        selectPosition = -1
        notifyItemChanged(lastSelectPosition)
    }


}
