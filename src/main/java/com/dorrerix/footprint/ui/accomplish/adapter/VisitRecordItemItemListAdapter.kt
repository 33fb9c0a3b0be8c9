/*
 * Shows the inner list of visit lines under one date. Each row displays a pair's text, and a tap
 * passes the pair's CityOverviewEntity, which may be null, to clickTrip. initData swaps in a new
 * list and redraws every row; nothing else changes the data.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrerix.footprint.databinding.ItemItemVisitRecordLayoutBinding

class VisitRecordItemItemListAdapter(val clickTrip: (CityOverviewEntity?) -> Unit) :
    RecyclerView.Adapter<VisitRecordItemItemListAdapter.MViewHolder>() {

    private var visits = listOf<Pair<String, CityOverviewEntity?>>()

    inner class MViewHolder(private val binding: ItemItemVisitRecordLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val data = visits[position]
            binding.tvInfo.text = data.first

            binding.root.setOnClickListener {
                // Reads visits when the tap happens rather than using data, so the entry comes
                // from whichever list is current at that moment.
                clickTrip(visits[position].second)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(
            ItemItemVisitRecordLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun getItemCount(): Int = visits.size

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initData(data: List<Pair<String, CityOverviewEntity?>>) {
        this.visits = data
        notifyDataSetChanged()
    }
}
