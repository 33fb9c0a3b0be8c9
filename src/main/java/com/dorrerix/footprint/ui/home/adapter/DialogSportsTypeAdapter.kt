/*
 * Shows sports types as cards followed by one trailing add card. In normal mode, tapping a card
 * toggles its isUse, keeps selectedList in step and reports the new selection size through click.
 * In edit mode, tapping opens the icon screen to edit that type. initData must run first: it fills
 * dataList, seeds selectedList from entries already in use and appends the Add entry, which
 * getItemViewType maps to 0. selectPosition records which card was opened for editing, or -1 for a
 * new custom type.
 */
package com.dorrerix.footprint.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ItemSportsTypeLayoutBinding
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.ui.sports.SportsIconActivityRouter
import com.dorrerix.base.utils.toast
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.router.getRouterSource

class DialogSportsTypeAdapter(
    val context: Context,
    val click: (selectedCount: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val dataList = mutableListOf<SportsTypeEntity>()
    var selectPosition = -1
    private val selectedBg = R.drawable.color_ff3d4554_radius_15_stroke_ff24d6cc
    private val unSelectBg = R.drawable.color_ff3d4554_radius_15
    /**
     * Invoked at the end of initData, after the full refresh has been requested.
     */
    var loadAnimate: (() -> Unit)? = null
    /**
     * Read only at bind time, so a change shows only after the rows are rebound.
     */
    var isEdit = false
    val selectedList = mutableListOf<SportsTypeEntity>()

    inner class NormalViewHolder(private val viewBinding: ItemSportsTypeLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(entity: SportsTypeEntity, position: Int) {
            viewBinding.icon.setImageResource(entity.resIcon())
            viewBinding.icon.setColorFilter(entity.color)
            viewBinding.title.text = entity.title
            viewBinding.title.setTextColor(entity.color)
            viewBinding.ivEdit.inVisible()
            if (entity.isUse && !isEdit) {
                viewBinding.consRoot.setBackgroundResource(selectedBg)
                // The tick is hidden when exactly one type is in use, because refreshData refuses
                // to deselect the last one.
                if (selectedList.size == 1) {
                    viewBinding.ivSelected.inVisible()
                } else {
                    viewBinding.ivSelected.visible()
                }
            } else {
                viewBinding.consRoot.setBackgroundResource(unSelectBg)
                viewBinding.ivSelected.inVisible()
                // In edit mode every card is drawn unselected and shows the edit icon instead.
                if (isEdit) {
                    viewBinding.ivEdit.visible()
                }
            }
            viewBinding.consRoot.setSafeOnClickListener {
                if (!isEdit) {
                    // position is the value captured at bind time, so the row must be rebound if
                    // items shift.
                    refreshData(position)
                    click(selectedList.size)
                } else {
                    selectPosition = position
                    SportsIconActivityRouter.launch(it.getRouterSource(), true, entity)
                }
            }
        }
    }

    inner class EndViewHolder(private val viewBinding: ItemSportsTypeLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(entity: SportsTypeEntity) {
            // The add card is removed from layout entirely while editing.
            if (isEdit) {
                viewBinding.consRoot.gone()
            } else {
                viewBinding.consRoot.visible()
                viewBinding.icon.setImageResource(entity.resIcon())
                viewBinding.title.text = "自定义"
                viewBinding.title.setTextColor(Color.parseColor("#24D6CC"))
                viewBinding.consRoot.setSafeOnClickListener {
                    // -1 tells the caller this launch creates a new type rather than editing an
                    // existing row.
                    selectPosition = -1
                    SportsIconActivityRouter.launch(it.getRouterSource(), false)
                    context.UMengEvent("sport-settlementplay")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1 is a normal type card and 0 is the trailing Add entry.
        return if (viewType == 1) {
            NormalViewHolder(
                ItemSportsTypeLayoutBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        } else {
            EndViewHolder(
                ItemSportsTypeLayoutBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            (holder as NormalViewHolder).bind(dataList[position], position)
        } else {
            (holder as EndViewHolder).bind(dataList[position])
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].type == SportsType.Add) {
            0
        } else {
            1
        }
    }

    fun initData(list: List<SportsTypeEntity>) {
        dataList.clear()
        dataList.addAll(list)
        selectedList.clear()
        selectedList.addAll(list.filter { it.isUse })
        // Appended after selectedList is seeded, so the Add entry is never counted as selected.
        dataList.add(SportsTypeEntity(type = SportsType.Add, title = "add"))
        notifyDataSetChanged()
        loadAnimate?.invoke()
    }

    fun refreshData(position: Int) {
        // Deselecting is blocked when it would leave no type in use; the toast is shown and
        // nothing changes.
        if (dataList[position].isUse) {
            if (selectedList.size <= 1) {
                context.toast("至少选择一种轨迹类型")
                return
            }
        }
        dataList[position].isUse = !dataList[position].isUse
        val entity = dataList[position]
        if (!dataList[position].isUse) {
            for (index in dataList.indices) {
                if (entity.type == selectedList[index].type) {
                    selectedList.removeAt(index)
                    break
                }
            }
            // 如果只剩一个取消选中
            if (selectedList.size == 1) {
                notifyDataSetChanged()
            } else {
                if (selectedList.size > 1) {
                    // Keeps selectedList ordered by type regardless of tap order.
                    selectedList.sortBy { it.type }
                }
                notifyItemChanged(position)
            }
        } else {
            selectedList.add(entity)
            // 新增元素到只剩两个
            if (selectedList.size == 2) {
                notifyDataSetChanged()
                return
            }
            if (selectedList.size > 1) {
                selectedList.sortBy { it.type }
            }
            notifyItemChanged(position)
        }
    }


    /**
     * Replaces the rows with list exactly as given. selectedList is left as it was and no Add
     * entry is appended, so list must already end with one if the add card should show.
     */
    fun refreshData(list: List<SportsTypeEntity>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
