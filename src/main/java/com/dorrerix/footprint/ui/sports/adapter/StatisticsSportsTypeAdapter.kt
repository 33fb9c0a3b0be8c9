/*
 * Shows sports types as filter chips for statistics, with a synthetic All entry always placed
 * first. The caller sets currentSelectedType, then calls initData, which decides whether All or a
 * matching entry starts out selected. Tapping an unselected chip moves isSelect to it through
 * refreshData(position) and reports it through the selectType callback. bind draws each chip from
 * isSelect alone.
 */
package com.dorrerix.footprint.ui.sports.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.utils.isSame
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.AdapterSportsTypeLayoutBinding
import com.dorrerix.footprint.entity.resIcon

import timber.log.Timber

class StatisticsSportsTypeAdapter(
    private val context: Context,
    val selectType: (type: SportsTypeEntity) -> Unit,
) :
    RecyclerView.Adapter<StatisticsSportsTypeAdapter.TypeViewHolder>() {

    companion object {
        /**
         * getItemViewType returns FOOTER_TYPE for the last row, but onCreateViewHolder ignores
         * viewType, so both kinds use the same layout and binding.
         */
        const val FOOTER_TYPE = 0             //底部类型
        const val NORMAL_TYPE = 1            //正常的编辑类型
    }

    private val dataList = mutableListOf<SportsTypeEntity>()
    var newType: SportsTypeEntity? = null

    /**
     * Read only by initData, so it must be set before initData to control the initial selection.
     */
    var currentSelectedType: SportsTypeEntity? = null

    /**
     * Moves the selected flag to position and redraws only the old and new selected rows.
     */
    fun refreshData(position: Int) {
        val oldSelectPosition = dataList.indexOfFirst { it.isSelect }
        dataList.forEachIndexed { index, type -> type.isSelect = (index == position) }
        notifyItemChanged(oldSelectPosition)
        notifyItemChanged(position)
    }

    fun initData(list: List<SportsTypeEntity>) {
        dataList.clear()

        // All starts selected unless some entry matches currentSelectedType, either both being
        // SportsType.All or isSame being true.
        currentSelectedType?.let { type ->
            //找到全部，然后比较是否是当前选中的类型，如果是设置选中状态 true，如果没有选中，我们就选中【全部】
            var isAllSelect = true
            list.forEach {
                if ((type.type == SportsType.All && it.type == SportsType.All) || type.isSame(
                        it
                    )
                ) {
                    isAllSelect = false
                    // return@forEach only skips to the next element, so the loop still runs over
                    // the whole list; isAllSelect can only go from true to false.
                    return@forEach
                }
            }
            dataList.add(SportsTypeEntity(SportsType.All, title = "全部", icon = "all").apply {
                isSelect = isAllSelect
            })
        } ?: run {
            //直接选中【全部】
            dataList.add(SportsTypeEntity(SportsType.All, title = "全部", icon = "all").apply {
                isSelect = true
            })
        }

        //只选中第一个匹配的类型
        for (sportsTypeEntity in list) {
            // Marks only the first entry that matches, so with duplicates just one is selected.
            // When currentSelectedType is null, entries in the list keep whatever isSelect they
            // already carry.
            if (currentSelectedType != null && ((currentSelectedType!!.type == SportsType.All && sportsTypeEntity.type == SportsType.All) || currentSelectedType!!.isSame(
                    sportsTypeEntity
                ))
            ) {
                sportsTypeEntity.isSelect = true
                break
            }
        }
        // The list is added after the All entry, so index 0 is always All.
        dataList.addAll(list)

        notifyDataSetChanged()
    }

    inner class TypeViewHolder(private val viewBinding: AdapterSportsTypeLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(type: SportsTypeEntity, position: Int) {
            viewBinding.apply {
                consRoot.setSafeOnClickListener {
                    // Tapping the selected chip neither redraws nor calls selectType.
                    if (!type.isSelect) {
                        newType = type
                        refreshData(position)
                        Timber.d("选择的type类型:" + type.type)
                        selectType(type)
                    }
                }
                icon.setImageResource(type.resIcon())
                // Selected chips get a white background with a fixed text color; others get a
                // bordered background with white text, and the icon takes the same tint.
                val (bg, textColor) = if (type.isSelect) Pair(
                    R.drawable.color_white_radius_12, "#FF24D6CC".toColor()
                ) else Pair(R.drawable.border_45ffffff_radius_12_width_1, Color.WHITE)

                consRoot.setBackgroundResource(bg)
                title.setTextColor(textColor)
                icon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

                title.text = type.title.toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        return TypeViewHolder(
            AdapterSportsTypeLayoutBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = dataList.size

    override fun getItemViewType(position: Int): Int {
        return if (position == dataList.lastIndex) FOOTER_TYPE else NORMAL_TYPE
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bind(dataList[position], position)
    }

}
