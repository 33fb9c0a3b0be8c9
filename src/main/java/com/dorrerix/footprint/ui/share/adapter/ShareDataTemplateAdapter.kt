/*
 * Shows the share template's selected data items in a RecyclerView, drawing each one with a
 * data-config view chosen by the item's resource id. `setData` stores the entity whose values the
 * holders display and rebuilds `list` from the template's default resources. `updateInfo`,
 * `updateMile` and `changePosition` then change that list and the shared `position` field of its
 * items, and each call triggers a refresh. Every holder reads `list` and `entity` when it binds,
 * and it passes the item at its current index to `select` when its row is clicked, so `setData`
 * should run before the first layout.
 */
package com.dorrerix.footprint.ui.share.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.ui.share.TemplateDataConfigResource
import com.dorrerix.footprint.ui.share.TemplateDataResource
import com.dorrerix.footprint.ui.share.view.DataConfigAltitudeView
import com.dorrerix.footprint.ui.share.view.DataConfigAvaSpeedView
import com.dorrerix.footprint.ui.share.view.DataConfigClimbView
import com.dorrerix.footprint.ui.share.view.DataConfigDateView
import com.dorrerix.footprint.ui.share.view.DataConfigDurationView
import com.dorrerix.footprint.ui.share.view.DataConfigFallView
import com.dorrerix.footprint.ui.share.view.DataConfigMaxSpeedView
import com.dorrerix.footprint.ui.share.view.DataConfigMileView
import com.dorrerix.footprint.ui.share.view.DataConfigSpeedView
import com.dorrerix.footprint.ui.share.view.DataConfigSportDurationView
import com.dorrerix.footprint.util.toArrayList

/**
 * `select` receives the resource behind a clicked row. It defaults to a no-op, so clicks do
 * nothing unless a callback is supplied.
 */
class ShareDataTemplateAdapter(
    private val context: Context,
    private val select: (TemplateDataConfigResource) -> Unit = {}
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Until `setData` replaces it, holders bind values from a default-constructed entity.
    private var entity: ShareDataConfigEntity = ShareDataConfigEntity()
    // This field is public and `setData` replaces it with a new list, so a reference kept from
    // before a `setData` call no longer matches what the adapter shows.
    var list = ArrayList<TemplateDataConfigResource>()
    fun setData(entity: ShareDataConfigEntity, template: TemplateDataResource) {
        this.entity = entity
        // The second argument is true only when the entity's sport id is non-zero. Resources whose
        // `isSelect` is false are dropped, so the adapter holds only the items that are shown.
        list = TemplateDataConfigResource.getDefaultResource(template, entity.sportInfo.id != 0L)
            .filter { it.isSelect }.toArrayList()
        // A full refresh is needed because the whole list object has been replaced.
        notifyDataSetChanged()
    }

    // Adds, updates or removes one resource and then redraws everything. Entries are matched with
    // `indexOf`, which uses equality. A resource that is not selected is removed only if it is
    // present; otherwise nothing changes and no refresh happens.
    fun updateInfo(resource: TemplateDataConfigResource) {
        val index = list.indexOf(resource)
        if (resource.isSelect) {
            // A position below 3 is applied to every item, not just this one. For example,
            // selecting Climb with position 2 while the list is [Date, Speed] sets both to 2 and
            // appends Climb, so all three carry 2. A position of 3 or more changes only the
            // matching entry or the appended one.
            if (resource.position < 3) {
                list.forEach {
                    it.position = resource.position
                }
            }
            if (index != -1) {
                list[index].position = resource.position
            } else {
                list.add(resource)
            }
            notifyDataSetChanged()
        } else {
            if (index != -1) {
                list.removeAt(index)
                notifyDataSetChanged()
            }
        }
    }

    // Returns true when the number of non-Mile entries is a multiple of 3, including zero. For
    // example, [Mile, A, B, C] gives 3 and returns true, while [A, B] gives 2 and returns false.
    fun status():Boolean {
        return (list.filter { it != TemplateDataConfigResource.Mile }.size % 3) == 0
    }

    // Adds Mile, removes it or rejects it, depending on how many other items there are. The return
    // value is true only when those other items fill complete rows of 3 and `mile.isSelect` is
    // true, which means Mile was wanted but is kept out.
    fun updateMile(mile: TemplateDataConfigResource): Boolean {
        val index = list.indexOf(mile)
        // This count leaves Mile out if it is present. For example, [Mile, A, B, C] counts 4 - 1 =
        // 3, so Mile is removed from index 0, and the method returns `mile.isSelect`.
        if ((list.size - if (index != -1) 1 else 0) % 3 == 0) {
            if (index != -1) {
                list.removeAt(index)
                // Item-level notifications shift the indices of later rows. This is why the click
                // handlers read the holder's live position instead of the index captured at bind
                // time.
                notifyItemRemoved(index)
                return mile.isSelect
            }
            return mile.isSelect
        } else {
            // When the count is not a multiple of 3, a selected Mile that is absent goes in at the
            // head. For example, [A, B] becomes [Mile, A, B]. An unselected Mile that is present
            // is removed. Both cases return false.
            if (index == -1 && mile.isSelect) {
                list.add(0,mile)
                notifyItemInserted(0)
            } else if (index != -1 && !mile.isSelect) {
                list.removeAt(index)
                notifyItemRemoved(index)
            }
        }
        return false
    }

    // Gives every item the same position and rebinds all rows so each view applies it.
    fun changePosition(position: Int) {
        list.forEach {
            it.position = position
        }
        notifyDataSetChanged()
    }

    // Always builds a Date view holder first as the fallback. That holder is returned for the Date
    // id and for any id that no branch below matches. For the other listed ids, a matching view is
    // built and replaces the fallback holder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        var view = DataConfigDateView(parent.context, null)
        view.cancelPadding()
        // Each data view spans the parent's width and wraps its height, after `cancelPadding` has
        // been applied.
        view.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        viewHolder = DataConfigDataViewHolder(view)
        when (viewType) {
            // This branch is empty because the fallback holder built above already serves Date.
            TemplateDataConfigResource.Date.id -> {

            }

            TemplateDataConfigResource.Duration.id -> {
                val dataView = DataConfigDurationView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigDurationViewHolder(dataView)
            }

            TemplateDataConfigResource.Mile.id -> {
                val dataView = DataConfigMileView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigMileViewHolder(dataView)
            }

            TemplateDataConfigResource.Altitude.id -> {
                val dataView = DataConfigAltitudeView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigAltitudeViewHolder(dataView)
            }

            TemplateDataConfigResource.Speed.id -> {
                val dataView = DataConfigSpeedView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigSpeedViewHolder(dataView)
            }

            TemplateDataConfigResource.MaxSpeed.id -> {
                val dataView = DataConfigMaxSpeedView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigMaxSpeedViewHolder(dataView)
            }

            TemplateDataConfigResource.AvaSpeed.id -> {
                val dataView = DataConfigAvaSpeedView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigAvaSpeedViewHolder(dataView)
            }

            TemplateDataConfigResource.Climb.id -> {
                val dataView = DataConfigClimbView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigClimbViewHolder(dataView)
            }

            TemplateDataConfigResource.Fall.id -> {
                val dataView = DataConfigFallView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigFallViewHolder(dataView)
            }

            TemplateDataConfigResource.SportDuration.id -> {
                val dataView = DataConfigSportDurationView(parent.context, null)
                dataView.cancelPadding()
                dataView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                viewHolder = DataConfigSportDurationViewHolder(dataView)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Each cast relies on `onCreateViewHolder` having built the holder type for the same id. Both
    // `when` blocks must therefore list the same ids, and a new resource needs a branch in each
    // plus its own holder class. Ids outside these branches are not bound here.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TemplateDataConfigResource.Date.id -> {
                (holder as DataConfigDataViewHolder).bind(position)
            }

            TemplateDataConfigResource.Duration.id -> {
                (holder as DataConfigDurationViewHolder).bind(position)
            }

            TemplateDataConfigResource.Mile.id -> {
                (holder as DataConfigMileViewHolder).bind(position)
            }

            TemplateDataConfigResource.Altitude.id -> {
                (holder as DataConfigAltitudeViewHolder).bind(position)
            }

            TemplateDataConfigResource.Speed.id -> {
                (holder as DataConfigSpeedViewHolder).bind(position)
            }

            TemplateDataConfigResource.MaxSpeed.id -> {
                (holder as DataConfigMaxSpeedViewHolder).bind(position)
            }

            TemplateDataConfigResource.AvaSpeed.id -> {
                (holder as DataConfigAvaSpeedViewHolder).bind(position)
            }

            TemplateDataConfigResource.Climb.id -> {
                (holder as DataConfigClimbViewHolder).bind(position)
            }

            TemplateDataConfigResource.Fall.id -> {
                (holder as DataConfigFallViewHolder).bind(position)
            }

            TemplateDataConfigResource.SportDuration.id -> {
                (holder as DataConfigSportDurationViewHolder).bind(position)
            }
        }
    }

    // The holders name the clicked view first.
    private fun setSafeOnClickListener(view: View, onSafeClick: (View) -> Unit) =
        view.setSafeOnClickListener(onSafeClick)

    // The resource id itself is the view type, so ids must be distinct for RecyclerView to keep
    // the holder types apart.
    override fun getItemViewType(position: Int): Int {
        return list[position].id
    }

    // Binds the Date item using the first component of `entity.date`.
    inner class DataConfigDataViewHolder(private val view: DataConfigDateView) : RecyclerView.ViewHolder(
        view
    ) {
        fun bind(position: Int) {
            // The item's position is passed to both `changePosition` and `setDataInfo`, so the
            // layout and the data use the same value.
            view.changePosition(list[position].position)
            view.setDataInfo(list[position].position, entity.date.first)
            // The dark-map flag is read at bind time, so a change to `shareMapIsDark` shows only
            // after the rows are rebound, for example after `changePosition`.
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            // The click handler is registered again on each bind.
            setSafeOnClickListener(view.viewBinding.llDate) {
                // The item is looked up from the holder's current position when the click happens.
                val current = adapterPosition
                // `adapterPosition` is NO_POSITION while the holder is detached or its position is
                // pending. Indexing `list` with that value would throw, so such clicks are
                // ignored.
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    inner class DataConfigDurationViewHolder(private val view: DataConfigDurationView) :
        RecyclerView.ViewHolder(
            view
        ) {
        /**
         * `position` is the index at bind time and is only used to read the data. After the list
         * has shifted, clicks still resolve the live index.
         */
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            // Duration rows take `entity.duration`, formatted for the item's position by the view.
            view.setDataInfo(list[position].position, entity.duration)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            setSafeOnClickListener(view.viewBinding.llDuration) {
                val current = adapterPosition
                // This uses the same NO_POSITION guard as the Date holder before reporting the
                // clicked resource.
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Mile is the only item that `updateMile` inserts at index 0. Its holder may be bound at the
    // head after `notifyItemInserted`.
    inner class DataConfigMileViewHolder(private val view: DataConfigMileView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            // Mile rows show `entity.mile`.
            view.setDataInfo(list[position].position, entity.mile)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            setSafeOnClickListener(view.viewBinding.llMile) {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Altitude rows bind `entity.altitude` in the same order as the other holders: position, then
    // data, then map mode.
    inner class DataConfigAltitudeViewHolder(private val view: DataConfigAltitudeView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            view.setDataInfo(list[position].position, entity.altitude)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            setSafeOnClickListener(view.viewBinding.llAltitude) {
                val current = adapterPosition
                // A click reports the resource now at this row, which after removals can differ
                // from the one first bound.
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Speed rows bind `entity.speed`, and `llSpeed` is the clickable area.
    inner class DataConfigSpeedViewHolder(private val view: DataConfigSpeedView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            view.setDataInfo(list[position].position, entity.speed)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            setSafeOnClickListener(view.viewBinding.llSpeed) {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Max-speed rows bind `entity.maxSpeed`.
    inner class DataConfigMaxSpeedViewHolder(private val view: DataConfigMaxSpeedView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            view.setDataInfo(list[position].position, entity.maxSpeed)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            // Only `llMaxSpeed` is clickable, not the whole row view.
            setSafeOnClickListener(view.viewBinding.llMaxSpeed) {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Average-speed rows bind the entity's `avaSpeed` value.
    inner class DataConfigAvaSpeedViewHolder(private val view: DataConfigAvaSpeedView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            view.setDataInfo(list[position].position, entity.avaSpeed)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            setSafeOnClickListener(view.viewBinding.llAvaSpeed) {
                val current = adapterPosition
                // This uses the same live-index lookup, so it stays correct after `updateMile`
                // shifts rows.
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Climb rows bind `entity.climb`.
    inner class DataConfigClimbViewHolder(private val view: DataConfigClimbView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            // The position comes from the list item, so it reflects the latest `updateInfo` or
            // `changePosition`.
            view.setDataInfo(list[position].position, entity.climb)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            setSafeOnClickListener(view.viewBinding.llClimb) {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Fall rows bind `entity.fall`.
    inner class DataConfigFallViewHolder(private val view: DataConfigFallView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            view.setDataInfo(list[position].position, entity.fall)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            // Clicks on `llFall` report this row's current resource through `select`.
            setSafeOnClickListener(view.viewBinding.llFall) {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }

    // Sport-duration rows bind `entity.sportDuration`, which is separate from the `duration` value
    // used by the Duration holder.
    inner class DataConfigSportDurationViewHolder(private val view: DataConfigSportDurationView) :
        RecyclerView.ViewHolder(
            view
        ) {
        fun bind(position: Int) {
            view.changePosition(list[position].position)
            view.setDataInfo(list[position].position, entity.sportDuration)
            view.changeMapMode(MapStyleResource.shareMapIsDark)
            // The listener is set on every bind, like the other holders, and looks up the item
            // only when the click fires.
            setSafeOnClickListener(view.viewBinding.llSportDuration) {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) select(list[current])
            }
        }
    }
}
