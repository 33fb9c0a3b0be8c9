/*
 * Lists timestamps in a RecyclerView, each row showing its date as yyyy.MM.dd and a year label.
 * initData replaces the whole list and redraws every row. The inner holder reads the adapter's
 * list by position instead of receiving an item.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.databinding.CityInfoItemListBinding
import com.dorrerix.footprint.util.formatDate
import com.calraro.extension.year

class CityInfoAdapter : RecyclerView.Adapter<CityInfoAdapter.MViewHolder>() {
    private var list: List<Long> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityInfoAdapter.MViewHolder {
        val binding = CityInfoItemListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CityInfoAdapter.MViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class MViewHolder(private val binding: CityInfoItemListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            binding.tvDate.text = formatDate(list[position], "yyyy.MM.dd")
            // For entries in years 2023, 2023, 2022, only position 1 shows its label. The last row
            // never does, because position + 1 must be below the list size.
            binding.tvYear.text = list[position].year().toString()
            // The year label is shown only where the next entry belongs to a different year
            binding.tvYear.setVisible(position + 1 < list.size &&
                    list[position].year() != list[position + 1].year())
        }
    }

    fun initData(data: List<Long>) {
        list = data
        // No diff is computed, so every row is rebound after each swap.
        notifyDataSetChanged()
    }
}
