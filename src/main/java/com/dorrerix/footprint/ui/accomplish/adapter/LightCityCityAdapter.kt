/*
 * Shows a vertical list of named city groups, and each row hosts a three-column grid backed by its
 * own LightCityCityItemListAdapter. A toggle in any grid calls back into the row's holder. The
 * holder forwards the group and its position to click, then copies the new light status into every
 * group holding a city of that name. Finally it refreshes the grids showing those groups.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.footprint.databinding.ItemLightCityCityListBinding
import com.dorrerix.footprint.util.dp

class LightCityCityAdapter(
    val context: Context,
    val click: (LightCityCityEntity, Int) -> Unit
) :
    RecyclerView.Adapter<LightCityCityAdapter.MViewHolder>() {

    private var dataList: List<LightCityCityEntity> = mutableListOf()
    /**
     * Gathers each inner grid adapter once it is attached, so that clickItem can find the grids
     * showing a given group by their pairData.first position.
     */
    private var adapterSet = hashSetOf<LightCityCityItemListAdapter>()

    inner class MViewHolder(private val binding: ItemLightCityCityListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Built once per view holder and reused across binds; its callback receives the group
        // position stored in pairData.first, not a city index.
        private val itemAdapter by lazy {
            LightCityCityItemListAdapter(context) { info, i ->
                click(dataList[i], i)
                clickItem(info)
            }
        }

        init {
            // Grid setup is posted to the list's queue, so bind can call initData before the
            // adapter is attached, and the grid reads pairData afterwards.
            binding.recycleList.post {
                with(binding.recycleList) {
                    layoutManager = GridLayoutManager(context, 3).apply {
                        orientation = GridLayoutManager.VERTICAL
                    }
                    addItemDecoration(GridSpacingDecoration(3, 12.dp.toInt(), false))
                    adapter = itemAdapter.also {
                        adapterSet.add(it)
                    }
                }
            }
        }

        // Syncs the light status of the clicked city into every group that contains it
        fun clickItem(info: CityInfo) {
            // Cities match by name, so a city in groups 0 and 3 updates both; the set keeps each
            // group index once even if the name repeats inside a group.
            val changePos = hashSetOf<Int>()
            dataList.forEachIndexed { index, group ->
                group.cityList.forEach {
                    if (it.name == info.name) {
                        it.lightStatus = info.lightStatus
                        changePos.add(index)
                    }
                }
            }
            changePos.forEach { pos ->
                adapterSet.filter { it.pairData.first == pos }.forEach {
                    it.notifyItemChange(info)
                }
            }
        }

        fun bind(position: Int) {
            val item = dataList[position]
            itemAdapter.initData(Pair(position, item.cityList))

            binding.tvName.text = item.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(
            ItemLightCityCityListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    fun initData(list: List<LightCityCityEntity>) {
        dataList = list
        notifyDataSetChanged()
    }
}
