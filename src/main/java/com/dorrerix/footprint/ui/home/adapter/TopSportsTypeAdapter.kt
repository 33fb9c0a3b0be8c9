/*
 * Shows a list of sports types followed by one trailing add entry, with at most one type
 * highlighted in its own color. initData replaces the list, marks the entry whose title matches
 * the chosen one, appends the add entry and replays the layout animation on the attached
 * RecyclerView. Tapping an unselected type reports it through select, then refreshData moves the
 * highlight by redrawing only the old and new rows. The add entry opens the sports type picker
 * instead.
 */
package com.dorrerix.footprint.ui.home.adapter

import android.animation.AnimatorSet
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.AdapterTopSportsTypeItemBinding
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.home.fragment.SportsTypeFragment

/**
 * select receives the tapped entity before the highlight moves; it is never called for the add
 * entry or for a row that is already selected.
 */
class TopSportsTypeAdapter(private val activity: FragmentActivity, private val select: (sportsTypeEntity: SportsTypeEntity) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's own entity objects plus one add entry at the end, and their isSelect
     * flags are changed in place.
     */
    private val dataList = ArrayList<SportsTypeEntity>()
    private val hideAnimatorSet = AnimatorSet()
    private var mRecyclerView: RecyclerView? = null

    companion object {
        const val TYPE_TITLE_ADD = 0
        const val TYPE_SPORTS = 1
    }

    private var needHide = false

    inner class NormalViewHolder(private val viewBinding: AdapterTopSportsTypeItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(entity: SportsTypeEntity, position: Int) {

            viewBinding.apply {

                icon.setImageResource(entity.resIcon())

                // When selected, the rounded background is tinted with the type's color and the
                // icon and title turn white.
                if (entity.isSelect) {
                    consRoot.background = ContextCompat.getDrawable(activity, R.drawable.color_b324d6cc_radius_10)
                        ?.apply {

                            colorFilter = PorterDuffColorFilter(entity.color, PorterDuff.Mode.SRC_ATOP)
                        }
                    icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                    title.setTextColor(Color.WHITE)
                } else {
                    // When unselected, the type's color moves to the icon and title, on the
                    // neutral background for the current map mode.
                    icon.setColorFilter(entity.color, PorterDuff.Mode.SRC_ATOP)
                    consRoot.setBackgroundResource(getConsBg())
                    title.setTextColor(entity.color)
                }

                title.text = entity.title

                consRoot.setSafeOnClickListener {

                    // position is the index captured when this row was bound.
                    if (!entity.isSelect) {

                        select.invoke(entity)
                        refreshData(position)
                    }


                }
            }
        }
    }

    private fun getConsBg(): Int {

        // Uses the dark background when the stored map mode counts as dark, and the light one
        // otherwise.
        return if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
            R.drawable.color_b33a4144_radius_10
        } else {
            R.drawable.color_b3ffffff_radius_10
        }
    }

    /**
     * Restores full opacity and zero horizontal offset, which a reused item view may still carry
     * from an earlier animation.
     */
    private fun View.reset() {
        alpha = 1f
        translationX = 0f
    }

    inner class EndViewHolder(private val viewBinding: AdapterTopSportsTypeItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(entity: SportsTypeEntity) {

            viewBinding.apply {

                icon.setImageResource(entity.resIcon())
                // The add entry always keeps a fixed teal tint, and its click opens the picker
                // rather than calling select.
                icon.setColorFilter("#FF24D6CC".toColor(), PorterDuff.Mode.SRC_ATOP)
                title.text = "添加"
                consRoot.setBackgroundResource(getConsBg())

                consRoot.setSafeOnClickListener {

                    SportsTypeFragment.show(activity.supportFragmentManager)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return if (viewType == TYPE_TITLE_ADD) {

            EndViewHolder(AdapterTopSportsTypeItemBinding.inflate(LayoutInflater.from(activity), parent, false))
        } else {

            NormalViewHolder(AdapterTopSportsTypeItemBinding.inflate(LayoutInflater.from(activity), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        holder.itemView.reset()

        when (getItemViewType(position)) {

            TYPE_TITLE_ADD -> {
                (holder as EndViewHolder).bind(dataList[position])
            }

            TYPE_SPORTS -> {

                (holder as NormalViewHolder).bind(dataList[position], position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        // Example: with three sports types plus the add entry, positions 0 to 2 give TYPE_SPORTS
        // and position 3 gives TYPE_TITLE_ADD.
        return if (dataList[position].type == SportsType.Add) TYPE_TITLE_ADD else TYPE_SPORTS
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        mRecyclerView = null
    }

    fun initData(select: SportsTypeEntity, list: List<SportsTypeEntity>?) {

        hideAnimatorSet.cancel()

        needHide = false

        dataList.clear()

        list?.run {

            // Selection is matched by title, so every item with that title is marked; if none
            // match, no row is highlighted.
            forEach { item ->
                item.isSelect = item.title == select.title
            }
        }

        list?.run { dataList.addAll(this) }
        // trailing "add" entry that opens the sports type picker
        dataList.add(SportsTypeEntity(SportsType.Add, title = "add"))
        notifyDataSetChanged()

        // Runs only while a RecyclerView is attached, since mRecyclerView is null otherwise.
        mRecyclerView?.scheduleLayoutAnimation()
    }

    fun refreshData(position: Int) {

        // Reads the old selection before the flags change. Example: with row 0 selected and row 2
        // tapped, last is 0, the flags become false, false, true, and only rows 0 and 2 are
        // redrawn.
        val last: Int = dataList.indexOfFirst { it.isSelect }

        dataList.forEachIndexed { index, entity ->
            entity.isSelect = index == position

        }

        notifyItemChanged(last)
        notifyItemChanged(position)
    }

    fun clear() {

        // This also removes the add entry, so nothing is shown until initData runs again.
        dataList.clear()
        notifyDataSetChanged()
    }


}
