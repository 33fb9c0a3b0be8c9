/*
 * Shows provinces as rows with a lit/total city count and keeps one row highlighted as the
 * selected one. A tap on any other row moves the selection through selectPositionChange, which
 * redraws only the old and new rows, and then passes the item and its position to click. initData
 * replaces the whole list, and changeLightNum recomputes one row's lit count from a city entity.
 * selectPosition starts at 0, so the first row is highlighted once data is loaded.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrerix.footprint.databinding.ItemLightCityProvinceListBinding

class LightCityProvinceAdapter(
    val click: (LightCityProvinceEntity, Int) -> Unit,
) : RecyclerView.Adapter<LightCityProvinceAdapter.MViewHolder>() {

    private var dataList = listOf<LightCityProvinceEntity>()
    var selectPosition = 0
    var lastSelectPosition = 0

    inner class MViewHolder(private val binding: ItemLightCityProvinceListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = dataList[position]
            binding.tvName.text = item.name
            binding.tvProportion.text = "${item.lightNum}/${item.cityNum}"
            if (selectPosition == position) {
                binding.tvName.setTextColor(Color.parseColor("#FFFFFFFF"))
                binding.root.setBackgroundColor(Color.parseColor("#FF313948"))
            } else {
                binding.tvName.setTextColor(Color.parseColor("#99FFFFFF"))
                binding.root.setBackgroundColor(Color.parseColor("#3D4554"))
            }
            binding.root.setOnClickListener {
                // Tapping the row that is already selected does nothing, so click fires only when
                // the selection changes.
                if (selectPosition == position) return@setOnClickListener
                selectPositionChange(position)
                click(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(
            ItemLightCityProvinceListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initData(list: List<LightCityProvinceEntity>) {
        dataList = list
        notifyDataSetChanged()
    }

    /**
     * Example: with selectPosition 0, a tap on row 3 sets lastSelectPosition to 0 and
     * selectPosition to 3, then rebinds rows 0 and 3 only.
     */
    fun selectPositionChange(position: Int) {
        if (selectPosition == position) return
        lastSelectPosition = selectPosition
        selectPosition = position
        notifyItemChanged(lastSelectPosition)
        notifyItemChanged(selectPosition)
    }

    fun changeLightNum(entity: LightCityCityEntity, position: Int) {
        // Counts every city whose status is anything but NotLight. It writes into the entity held
        // in dataList, which is the same object as in the list passed to initData.
        dataList[position].lightNum = entity.cityList.count { it.lightStatus != LightStatusEnum.NotLight }
        notifyItemChanged(position)
    }
}
