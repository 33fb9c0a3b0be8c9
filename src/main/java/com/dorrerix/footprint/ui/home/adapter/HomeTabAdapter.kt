/*
 * Shows the home screen's row of tab entries and tracks which tab is highlighted. getItemViewType
 * returns each entity's type value, and onCreateViewHolder turns it back into one of three
 * holders: a date tab, a fixed-title tab, or an end tab with previous and next arrows. Selection
 * lives on the TabEntity objects themselves. select and refreshData change entries of currentList
 * in place and call notifyItemChanged instead of submitting a new list, and every bind of a
 * selected entity writes its position into lastSelectPosition. Taps go out through the callbacks
 * in Option.
 */
package com.dorrerix.footprint.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.entity.TabEntity
import com.calraro.storage.entity.TabType
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toColor
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.AdapterHomeTabEndLayoutBinding
import com.dorrerix.footprint.databinding.AdapterHomeTabLayoutBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.umeng.UMengEvent

class HomeTabAdapter(
    val context: Context,
    val options: Option,
) : ListAdapter<TabEntity, TabViewHolder>(ItemCallback()) {

    /**
     * 上一次选择的下标
     */
    private var lastSelectPosition: Int = 1

    private var tabLayout: RecyclerView? = null

    /**
     * Worked out again on every read, so a change to BaseValueStorage.mapMode shows at the next
     * bind without building a new adapter. Dark map styles get the fixed colour and other styles
     * get black.
     */
    private val selectTextColor: Int
        get() {
            val isDark = MapStyleResource.isDark(BaseValueStorage.mapMode)
            return if (isDark) "#FF56CBFF".toColor() else Color.BLACK
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept only so isFirstVisible can query the layout manager. It is null while detached, and isFirstVisible
        // then returns false.
        this.tabLayout = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.tabLayout = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val inflater = LayoutInflater.from(context)
        // viewType is the TabType value from getItemViewType, converted back. This when is the
        // return value and has no else branch, so it must name every TabType, and a new type needs
        // a branch here.
        return when (TabType.formatValue(viewType)) {
            TabType.Normal -> {
                DateViewHolder(
                    AdapterHomeTabLayoutBinding.inflate(inflater, parent, false),
                )
            }

            // Overview and Sports use the same layout as Normal tabs but show a fixed title
            // instead of the entity's date text.
            TabType.Overview -> SpecialTitleViewHolder(
                AdapterHomeTabLayoutBinding.inflate(inflater, parent, false),
                "足迹",
                click = options.click,
            )

            TabType.Sports -> SpecialTitleViewHolder(
                AdapterHomeTabLayoutBinding.inflate(inflater, parent, false),
                "运动",
                click = options.click,
            )

            TabType.End -> EndViewHolder(
                AdapterHomeTabEndLayoutBinding.inflate(inflater, parent, false),
            )

        }
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // The holder keeps this position in its click lambdas, so a tap reports the position the
        // item had when it was last bound.
        holder.bind(getItem(position), position)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.value
    }

    /**
     * Example: lastSelectPosition is 1 and select(3) runs on five items. Item 1 is cleared and
     * redrawn, item 3 is set and redrawn, and lastSelectPosition becomes 3. A position outside the
     * list changes nothing and keeps the old selection.
     */
    fun select(position: Int) {
        if (currentList.isEmpty()) {
            return
        }
        if (position in currentList.indices) {
            lastSelectPosition.let {
                if (it in currentList.indices) {
                    // The flag is changed on the shared entity object, so notifyItemChanged is the
                    // only thing that redraws the row.
                    currentList[lastSelectPosition].isSelect = false
                    notifyItemChanged(lastSelectPosition)
                }
            }
            currentList[position].isSelect = true
            notifyItemChanged(position)
            lastSelectPosition = position
        }
    }

    /**
     * 定位下标是否是第一个可见的
     */
    private fun isFirstVisible(position: Int): Boolean {
        // A layout manager that is not a LinearLayoutManager also gives false. When no item is
        // shown, findFirstVisibleItemPosition returns NO_POSITION (-1), which never equals a valid
        // position.
        return tabLayout?.layoutManager.let {
            (it as? LinearLayoutManager)?.let { layoutManager ->
                position == layoutManager.findFirstVisibleItemPosition()
            }
        } ?: false
    }

    /**
     * Copies six fields, including the whole date, into the entity already at this position, so
     * the list keeps the same object. lastSelectPosition is not updated here; the rebind from
     * notifyItemChanged updates it only when item.isSelect is true.
     */
    fun refreshData(position: Int, item: TabEntity) {
        if (currentList.isEmpty()) {
            return
        }
        if (position in currentList.indices) {
            val entity = currentList[position]
            entity.date = item.date
            entity.isSelect = item.isSelect
            entity.type = item.type
            entity.title = item.title
            entity.hasPre = item.hasPre
            entity.hasNext = item.hasNext
            notifyItemChanged(position)
        }
    }

    inner class DateViewHolder(private val viewBinding: AdapterHomeTabLayoutBinding) :
        TabViewHolder(viewBinding) {
        override fun bind(entity: TabEntity, position: Int) {
            viewBinding.apply {
                if (entity.isSelect) {
                    // Resetting this on bind means select clears the right row next time, even
                    // when the selection came from the data rather than from select.
                    lastSelectPosition = position
                    tvDate.setTextColor(selectTextColor)
                    tvDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                } else {
                    tvDate.setTextColor("#FF878787".toColor())
                    tvDate.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
                tvDate.text = entity.date.time
                tvDate.setSafeOnClickListener {
                    options.click(position)
                }
            }
        }
    }

    /**
     * The title is fixed for the holder's lifetime. click comes from the caller, and
     * onCreateViewHolder passes options.click for both Overview and Sports.
     */
    inner class SpecialTitleViewHolder(
        private val viewBinding: AdapterHomeTabLayoutBinding,
        private val title: String,
        val click: (Int) -> Unit = {},
    ) :
        TabViewHolder(viewBinding) {
        override fun bind(entity: TabEntity, position: Int) {
            viewBinding.apply {
                tvDate.text = title
                if (entity.isSelect) {
                    lastSelectPosition = position
                    tvDate.setTextColor(selectTextColor)
                    tvDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                } else {
                    tvDate.setTextColor("#FF878787".toColor())
                    tvDate.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
                tvDate.setSafeOnClickListener {
                    click(position)
                }
            }
        }
    }

    inner class EndViewHolder(private val viewBinding: AdapterHomeTabEndLayoutBinding) :
        TabViewHolder(viewBinding) {
        override fun bind(entity: TabEntity, position: Int) {
            viewBinding.apply {
                if (entity.isSelect) {
                    lastSelectPosition = position
                    tvDate.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    tvDate.setTextColor(selectTextColor)
                } else {
                    tvDate.setTextColor("#FF878787".toColor())
                    tvDate.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
                if (entity.hasNext) ivNext.visible() else ivNext.inVisible()
                if (entity.hasPre) ivPre.visible() else ivPre.inVisible()
                // The arrows' words show with them.
                root.findViewById<View>(R.id.tv_next_word).visibility = ivNext.visibility
                root.findViewById<View>(R.id.tv_pre_word).visibility = ivPre.visibility
                ivNext.setSafeOnClickListener {
                    // The event is recorded on every arrow tap, including taps that end up doing
                    // nothing.
                    UMengEvent(context, "homepage_rightarrow")
                    // When the end tab is the first visible item, the arrow pages with
                    // options.next, but only if hasNext is set; otherwise the tap does nothing.
                    // When it is not first visible, the tap acts like a tap on the tab and reports
                    // its position.
                    if (isFirstVisible(position)) {
                        if (entity.hasNext) {
                            options.next()
                        }
                    } else {
                        options.click(position)
                    }
                }
                ivPre.setSafeOnClickListener {
                    UMengEvent(context, "homepage_leftarrow")
                    if (isFirstVisible(position)) {
                        if (entity.hasPre) {
                            options.pre()
                        }
                    } else {
                        options.click(position)
                    }
                }
                tvDate.text = entity.date.time
                tvDate.setSafeOnClickListener {
                    options.click(position)
                }
            }
        }
    }
}
