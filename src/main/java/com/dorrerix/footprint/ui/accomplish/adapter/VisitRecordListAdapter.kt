/*
 * Shows visit records grouped by date, with each row holding a nested list driven by
 * VisitRecordItemItemListAdapter. Each holder owns one lazily created inner adapter and forwards
 * its taps to clickTrip unchanged. bind hands the inner adapter that row's entries and sets the
 * date text, while initData replaces all records and redraws every row.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrerix.footprint.databinding.ItemVisitRecordLayoutBinding

class VisitRecordListAdapter(val clickTrip: (CityOverviewEntity?) -> Unit) :
    RecyclerView.Adapter<VisitRecordListAdapter.MViewHolder>() {

    private var visits: List<VisitRecordEntity> = arrayListOf()

    inner class MViewHolder(private val binding: ItemVisitRecordLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val itemAdapter by lazy {
            VisitRecordItemItemListAdapter { clickTrip(it) }
        }

        init {
            // The layout manager and adapter are attached in a posted runnable, so they are set
            // only after the current message. bind may already have filled itemAdapter by then,
            // and those entries appear once the adapter is attached.
            binding.vItemRecycleVisit.post {
                binding.vItemRecycleVisit.apply {
                    layoutManager =
                        LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
                    adapter = itemAdapter
                }
            }
        }

        fun bind(position: Int) {
            val data = visits[position]
            // When a holder is reused for another date, this replaces its inner list wholesale and
            // redraws all inner rows.
            itemAdapter.initData(data.visitStr)
            binding.tvDate.text = data.timeStr
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(
            ItemVisitRecordLayoutBinding.inflate(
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
    fun initData(data: List<VisitRecordEntity>) {
        visits = data
        notifyDataSetChanged()
    }
}
