/*
 * Renders one group's cities as tiles whose fill and stroke show their light status, and lets the
 * user toggle them. pairData pairs the owning group's position with its city list. initData
 * replaces that pair whole, while notifyItemChange patches matching cities in place. Tapping a
 * manual or unlit tile flips it, reports it to AccomplishCommon.changeCityStatus and then to click
 * with the group position. Auto-lit tiles open a dialog offering the settings screen instead.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.string
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.ItemLightCityCityItemListBinding
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.LightCityInfo
import com.dorrerix.footprint.ui.personal.SettingActivityRouter
import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.router.getRouterSource

class LightCityCityItemListAdapter(
    val context: Context,
    val click: (CityInfo, Int) -> Unit
) : RecyclerView.Adapter<LightCityCityItemListAdapter.MViewHolder>() {

    /**
     * Defaults to group 0 with no cities, so an adapter attached before initData shows no tiles.
     */
    var pairData: Pair<Int, List<CityInfo>> = Pair(0, listOf())

    inner class MViewHolder(private val binding: ItemLightCityCityItemListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val item = pairData.second[position]
            // Long names are shortened to the first 6 and last 3 characters
            binding.tvName.text = if (item.name.length > 10) {
                val head = item.name.substring(0, 6)
                val tail = item.name.substring(item.name.length - 3, item.name.length)
                "$head…$tail"
            } else {
                item.name
            }
            binding.setShadowBgColor(item.lightStatus)
            binding.shadowItem.setOnClickListener { view ->
                when (item.lightStatus) {
                    LightStatusEnum.AutoLight -> {
                        ContentCommonDialog(
                            context,
                            false,
                            FootPrintApplication.instance.string(
                                R.string.lightcitycityitemlistadapter_dialog_title
                            ),
                            FootPrintApplication.instance.string(R.string.lightcitycityitemlistadapter_dialog_content),
                            "取消",
                            "确定",
                            {
                                it.dismiss()
                            },
                            {
                                SettingActivityRouter.launch(view.getRouterSource())
                                it.dismiss()
                            }
                        ).show()
                        // Auto-lit cities leave the listener here, so their status stays as is,
                        // changeCityStatus is not called and click never fires.
                        return@setOnClickListener
                    }

                    LightStatusEnum.ManualLight -> {
                        item.lightStatus = LightStatusEnum.NotLight
                    }

                    LightStatusEnum.NotLight -> {
                        item.lightStatus = LightStatusEnum.ManualLight
                    }
                }
                // Runs after the flip above, so the status passed on is the new one; 0L fills the
                // first LightCityInfo field.
                AccomplishCommon.changeCityStatus(
                    LightCityInfo(
                        0L,
                        item.name,
                        item.lightStatus
                    )
                )
                // pairData.first is the group position; the outer adapter uses it to look up the
                // group and to sync the same city in other groups.
                click(item, pairData.first)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(
            ItemLightCityCityItemListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return pairData.second.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    fun initData(data: Pair<Int, List<CityInfo>>) {
        pairData = data
        notifyDataSetChanged()
    }

    /**
     * Every tile whose name matches gets the status copied and is redrawn alone, rather than
     * refreshing the whole grid.
     */
    fun notifyItemChange(info: CityInfo) {
        pairData.second.forEachIndexed { index, cityInfo ->
            if (info.name == cityInfo.name) {
                cityInfo.lightStatus = info.lightStatus
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Each status branch assigns both a fill and a stroke color, which are then applied to
     * shadowItem.
     */
    fun ItemLightCityCityItemListBinding.setShadowBgColor(lse: LightStatusEnum) {
        val bgColor: Int
        val borderColor: Int
        when (lse) {
            LightStatusEnum.AutoLight -> {
                bgColor = Color.parseColor("#4D36CBA0")
                borderColor = ContextCompat.getColor(FootPrintApplication.instance, R.color.colorAccent)
            }

            LightStatusEnum.ManualLight -> {
                bgColor = Color.parseColor("#4DFFCC3A")
                borderColor = Color.parseColor("#FFCC3A")
            }

            LightStatusEnum.NotLight -> {
                bgColor = Color.parseColor("#313948")
                borderColor = Color.parseColor("#666C6F")
            }
        }
        shadowItem.setLayoutBackground(bgColor)
        shadowItem.setStrokeColor(borderColor)
    }
}
