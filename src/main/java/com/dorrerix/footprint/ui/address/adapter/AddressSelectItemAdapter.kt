/*
 * Shows a list of PoiInfo points in a RecyclerView and marks the one whose uid matches the first
 * entry as the selected location. initData replaces the backing list and redraws every row.
 * onBindViewHolder hands each item to its holder, which picks either the select marker or the
 * distance label and sends row taps to the click callback.
 */
package com.dorrerix.footprint.ui.address.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.core.PoiInfo
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.AddressSelectViewBinding

class AddressSelectItemAdapter(
    private val context: Activity,
    private val click: (PoiInfo) -> Unit
) : RecyclerView.Adapter<AddressSelectItemAdapter.NormalViewHolder>() {
    /**
     * Only initData changes this list; it copies the caller's elements in, so later edits to the
     * caller's list do not affect the rows.
     */
    private var poiInfoList = mutableListOf<PoiInfo>()

    inner class NormalViewHolder(private val binding: AddressSelectViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(info: PoiInfo) {
            binding.tvLocation.text = info.name
            // Matching is by uid, not by position, so any item sharing the first item's uid is
            // shown as selected. The list is never empty here, because bind only runs for
            // positions below its size.
            if (info.uid == poiInfoList[0].uid) {
                binding.tvDistance.text = "选中位置"
                binding.ivSelect.visible()
                binding.tvDistance.inVisible()
            } else {
                binding.ivSelect.inVisible()
                binding.tvDistance.visible()
                // The distance is shown in metres, so a distance of 120 is shown as "120m".
                binding.tvDistance.text = "${info.distance}m"
            }
            binding.tvDistrict.text = info.address
            // The listener is set again on each bind, so a recycled row reports the item now bound
            // to it.
            binding.root.setSafeOnClickListener {
                click(info)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalViewHolder {
        return NormalViewHolder(
            AddressSelectViewBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return poiInfoList.size
    }

    override fun onBindViewHolder(holder: NormalViewHolder, position: Int) {
        (holder).bind(poiInfoList[position])
    }

    fun initData(list: List<PoiInfo>) {
        poiInfoList.clear()
        poiInfoList.addAll(list)
        // Every row is refreshed, since each row's selected state depends on the new first
        // element.
        notifyDataSetChanged()
    }
}
