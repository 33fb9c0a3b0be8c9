/*
 * Shows the sports types as selectable rows, with an extra entry appended last that opens
 * SportsTypeFragment instead of being selected. initData or refreshData(list) fills dataList and
 * marks entries whose title equals the chosen type. A click on a normal row stores it in newType
 * and calls refreshData(position) to redraw the old and new rows. bind picks the highlight by
 * comparing titles with newType rather than reading isSelect, so entries sharing a title are
 * highlighted together.
 */
package com.dorrerix.footprint.ui.sports.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.AdapterSportsTypeLayoutBinding
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.ui.home.fragment.SportsTypeFragment

import androidx.fragment.app.FragmentActivity

class SportsTypeAdapter(val activity: FragmentActivity) :
    RecyclerView.Adapter<SportsTypeAdapter.TypeViewHolder>() {

    /**
     * Holds the caller's entries followed by one appended SportsType.Add entry, so the last index
     * is always that extra entry.
     */
    private val dataList = mutableListOf<SportsTypeEntity>()
    /**
     * The selected type; highlight in bind and selection marks in refreshData(list) are both
     * matched against its title.
     */
    var newType: SportsTypeEntity? = null
    /**
     * A null list leaves dataList holding only the Add entry; a null type marks no entry as
     * selected.
     */
    fun initData(list: List<SportsTypeEntity>?, type: SportsTypeEntity?) {
        //要编辑的
        newType = type

        //标记已选的状态
        list?.forEach {
            // Mutates the caller's entity objects, so their isSelect changes outside this adapter
            // too.
            it.isSelect = (it.title == type?.title)
        }
        dataList.clear()
        list?.let {
            dataList.addAll(it)
        }

        //添加一个默认的添加类型
        dataList.add(
            (SportsTypeEntity(
                SportsType.Add,
                title = "自定义",
                icon = "add"
            ))
        )
        notifyDataSetChanged()

    }

    /**
     * Same loading as initData but keeps the current newType, so the selection survives a reload
     * of the list.
     */
    fun refreshData(list: List<SportsTypeEntity>) {
        list.forEach {
            it.isSelect = (it.title == newType?.title)
        }
        dataList.clear()
        dataList.addAll(list)
        //添加一个默认的添加类型
        dataList.add(
            (SportsTypeEntity(
                SportsType.Add,
                title = "自定义",
                icon = "add"
            ))
        )
        notifyDataSetChanged()
    }

    /**
     * Marks only the row at position as selected and notifies just the previously selected row and
     * the new one instead of the whole list.
     */
    fun refreshData(position: Int) {
        val oldSelectPosition = dataList.indexOfFirst { it.isSelect }
        dataList.forEachIndexed { index, type -> type.isSelect = (index == position) }
        notifyItemChanged(oldSelectPosition)
        notifyItemChanged(position)
    }

    /**
     * Background for rows that are not highlighted, including the Add entry.
     */
    private val consBg = R.drawable.color_b33a4144_radius_10

    inner class TypeViewHolder(private val viewBinding: AdapterSportsTypeLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * position is captured by the click listener, so it is the position at bind time.
         */
        fun bind(type: SportsTypeEntity, position: Int) {
            viewBinding.apply {
                consRoot.setSafeOnClickListener {
                    // The Add entry never becomes selected; tapping it only shows the fragment.
                    if (type.type == SportsType.Add) {
                        SportsTypeFragment.show(activity.supportFragmentManager)
                    } else {
                        // Tapping the already selected row does nothing.
                        if (!type.isSelect) {
                            newType = type
                            refreshData(position)
                        }
                    }
                }
                icon.setImageResource(type.resIcon())

                // Highlighted rows get a tinted background and white text; other rows use their
                // own color, except the Add entry, which gets a fixed color.
                val (bg, textColor) = if (type.title == newType?.title) Pair(
                    R.drawable.color_b324d6cc_radius_10,
                    Color.WHITE
                ) else Pair(
                    consBg,
                    if (type.type == SportsType.Add) "#FF24D6CC".toColor() else type.color
                )

                consRoot.setBackgroundResource(bg)
                title.setTextColor(textColor)
                // The icon is tinted with the same color as the title.
                icon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

                title.text = type.title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        return TypeViewHolder(
            AdapterSportsTypeLayoutBinding.inflate(
                LayoutInflater.from(activity),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.bind(dataList[position], position)
    }

    override fun getItemCount() = dataList.size

}
