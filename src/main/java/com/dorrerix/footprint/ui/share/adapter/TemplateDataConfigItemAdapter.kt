/*
 * Shows, in a RecyclerView, one "none" row followed by the display variants of the currently
 * selected data config type, and tracks which row is highlighted. The row count and the view type
 * of every row after the first come from entity.selectConfig, so setData or refreshList sets what
 * the list shows. Each inner holder draws its row and outlines it when its adapter position equals
 * selectPosition. On click it writes the chosen variant into the matching
 * TemplateDataConfigResource object, reports it through select, and rebinds the old and new
 * highlighted rows. Adapter positions sit one above variant indices because position 0 is the none
 * row.
 */
package com.dorrerix.footprint.ui.share.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ItemTemplateConfigNullItemBinding
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.ui.share.TemplateDataConfigResource
import com.dorrerix.footprint.ui.share.select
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

/**
 * select receives the resource the user picks. For the none row it gets the current selectConfig
 * with select cleared. For any other row it gets the resource object after its position and select
 * fields have been written.
 */
class TemplateDataConfigItemAdapter(private val context: Context, val select: (TemplateDataConfigResource) -> Unit = {}): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Drives both the row layout, since selectConfig decides count and view type, and the values
    // each row displays; setData replaces it as a whole.
    private var entity = ShareDataConfigEntity()
    // Adapter position of the outlined row, not a variant index; at -1 no bound position matches,
    // so no row is outlined.
    private var selectPosition = -1
    // Previous value of selectPosition, kept only so a click can rebind the row that loses its
    // outline.
    private var lastSelectPosition = -1

    // Installs a new entity and outlines adapter position 1, the first variant after the none row,
    // whatever variant entity.selectConfig names. A full refresh is used because both the row
    // count and the view types may change.
    @SuppressLint("NotifyDataSetChanged")
    fun setData(entity: ShareDataConfigEntity) {
        this.entity = entity
        selectPosition = 1
        notifyDataSetChanged()
    }

    // Switches the shown type to resource and outlines its stored variant, mapping variant index
    // to adapter position by adding one: resource.position 2 outlines row 3. The resource is also
    // written into the current entity, where it stays until the next setData.
    @SuppressLint("NotifyDataSetChanged")
    fun refreshList(resource: TemplateDataConfigResource) {
        entity.selectConfig = resource
        selectPosition = resource.position + 1
        notifyDataSetChanged()
    }

    // Builds the holder for a view type that getItemViewType produced: -1 gives the none row and
    // each known resource id gives that type's view class, every cell sized to wrap its content.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This Date view backs both the Date id and any id that no branch below matches.
        val dataView = DataConfigDateView(parent.context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The ids here must line up with the branches in onBindViewHolder, because binding casts
        // the holder to the class picked here; a different class for the same id would throw
        // ClassCastException there.
        return when(viewType) {
            -1 -> {
                val binding = ItemTemplateConfigNullItemBinding.inflate(LayoutInflater.from(parent.context))
                NullViewHolder(binding)
            }
            TemplateDataConfigResource.Date.id -> DataConfigDataViewHolder(dataView)
            TemplateDataConfigResource.Duration.id -> DataConfigDurationViewHolder(
                DataConfigDurationView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.Mile.id -> DataConfigMileViewHolder(
                DataConfigMileView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.Altitude.id -> DataConfigAltitudeViewHolder(
                DataConfigAltitudeView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.Speed.id -> DataConfigSpeedViewHolder(
                DataConfigSpeedView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.MaxSpeed.id -> DataConfigMaxSpeedViewHolder(
                DataConfigMaxSpeedView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.AvaSpeed.id -> DataConfigAvaSpeedViewHolder(
                DataConfigAvaSpeedView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.Climb.id -> DataConfigClimbViewHolder(
                DataConfigClimbView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.Fall.id -> DataConfigFallViewHolder(
                DataConfigFallView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            TemplateDataConfigResource.SportDuration.id -> DataConfigSportDurationViewHolder(
                DataConfigSportDurationView(parent.context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            else -> DataConfigDataViewHolder(dataView)
        }
    }

    override fun getItemCount(): Int {
        // Count is the none row plus the variant count of the selected type. A type with size 4
        // yields 5 rows at positions 0 to 4, where position 4 is variant 3. An unmatched id yields
        // 1, so only the none row is shown.
        return 1 + when(entity.selectConfig.id) {
            TemplateDataConfigResource.Date.id -> TemplateDataConfigResource.Date.size
            TemplateDataConfigResource.Duration.id -> TemplateDataConfigResource.Duration.size
            TemplateDataConfigResource.Mile.id -> TemplateDataConfigResource.Mile.size
            TemplateDataConfigResource.Altitude.id -> TemplateDataConfigResource.Altitude.size
            TemplateDataConfigResource.Speed.id -> TemplateDataConfigResource.Speed.size
            TemplateDataConfigResource.MaxSpeed.id -> TemplateDataConfigResource.MaxSpeed.size
            TemplateDataConfigResource.AvaSpeed.id -> TemplateDataConfigResource.AvaSpeed.size
            TemplateDataConfigResource.Climb.id -> TemplateDataConfigResource.Climb.size
            TemplateDataConfigResource.Fall.id -> TemplateDataConfigResource.Fall.size
            TemplateDataConfigResource.SportDuration.id -> TemplateDataConfigResource.SportDuration.size
            else -> 0
        }
    }

    // Every row past 0 shares one view type, the selected type's id, so changing selectConfig
    // changes the type of all those rows at once; this is why setData and refreshList refresh the
    // whole set.
    override fun getItemViewType(position: Int): Int {
        // 位置0返回-1
        return if(position == 0) -1 else entity.selectConfig.id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Re-derives the type from position instead of reading holder.itemViewType, so each cast
        // relies on getItemViewType returning the same id it returned when the holder was created.
        // An id outside these branches binds nothing.
        when(getItemViewType(position)) {
            -1 -> (holder as NullViewHolder).bind(position)
            TemplateDataConfigResource.Date.id -> (holder as DataConfigDataViewHolder).bind(position)
            TemplateDataConfigResource.Duration.id -> (holder as DataConfigDurationViewHolder).bind(position)
            TemplateDataConfigResource.Mile.id -> (holder as DataConfigMileViewHolder).bind(position)
            TemplateDataConfigResource.Altitude.id -> (holder as DataConfigAltitudeViewHolder).bind(position)
            TemplateDataConfigResource.Speed.id -> (holder as DataConfigSpeedViewHolder).bind(position)
            TemplateDataConfigResource.MaxSpeed.id -> (holder as DataConfigMaxSpeedViewHolder).bind(position)
            TemplateDataConfigResource.AvaSpeed.id -> (holder as DataConfigAvaSpeedViewHolder).bind(position)
            TemplateDataConfigResource.Climb.id -> (holder as DataConfigClimbViewHolder).bind(position)
            TemplateDataConfigResource.Fall.id -> (holder as DataConfigFallViewHolder).bind(position)
            TemplateDataConfigResource.SportDuration.id -> (holder as DataConfigSportDurationViewHolder).bind(position)
        }
    }

    // Row at position 0 that lets the user clear the variant selection.
    inner class NullViewHolder(private val binding: ItemTemplateConfigNullItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Clears any outline left from a previous bind of this recycled view before deciding
            // whether this row is the selected one.
            binding.root.setBackgroundColor(0)
            if(selectPosition == position) {
                binding.root.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            // The listener is set again on every bind, so the closure captures the position of the
            // current bind.
            binding.root.setSafeOnClickListener {
                // Marks the current resource as not selected and hands it back; its stored
                // position is left as it was.
                entity.selectConfig.select = false
                select.invoke(entity.selectConfig)
                // The old highlight is saved before moving so that both the row losing the outline
                // and the row gaining it are rebound. Clicking the row that is already outlined
                // sends both notifications to that one row.
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Binds one variant of the Date type; the view receives the variant index, which is the
    // adapter position minus one.
    inner class DataConfigDataViewHolder(private val view: DataConfigDateView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // Adapter position 1 becomes variant 0, position 2 becomes variant 1, and so on.
            val ps = position - 1
            // Resets the background first because a recycled view may still carry the outline from
            // another position.
            view.setBackgroundColor(0)
            view.changePosition(ps)
            // Only the first component of entity.date is handed to the view.
            view.setDataInfo(ps, entity.date.first)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Writes into the Date resource object itself, so the chosen index and flag are
                // what any code reading TemplateDataConfigResource.Date sees afterwards, including
                // later calls to refreshList with it.
                TemplateDataConfigResource.Date.position = ps
                TemplateDataConfigResource.Date.select = true
                // The callback runs before selectPosition moves, so during it the adapter still
                // reports the previous highlight.
                select.invoke(TemplateDataConfigResource.Date)
                lastSelectPosition = selectPosition
                selectPosition = position
                // Rebinds the clicked row so it draws the outline, then the old row so it drops
                // it.
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same bind and click flow as the Date holder, fed by entity.duration and writing into the
    // Duration resource.
    inner class DataConfigDurationViewHolder(private val view: DataConfigDurationView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.duration)
            view.changeMapMode(true)

            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Variant index and selected flag land on the Duration object before the callback
                // reads it.
                TemplateDataConfigResource.Duration.position = ps
                TemplateDataConfigResource.Duration.select = true
                select.invoke(TemplateDataConfigResource.Duration)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the Mile type, reading entity.mile.
    inner class DataConfigMileViewHolder(private val view: DataConfigMileView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.mile)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // The Mile object now carries this row's variant index for the callback and later
                // readers.
                TemplateDataConfigResource.Mile.position = ps
                TemplateDataConfigResource.Mile.select = true
                select.invoke(TemplateDataConfigResource.Mile)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the Altitude type, reading entity.altitude.
    inner class DataConfigAltitudeViewHolder(private val view: DataConfigAltitudeView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.altitude)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // The Altitude object receives the index, so a later refreshList with it outlines
                // this row again at index plus one.
                TemplateDataConfigResource.Altitude.position = ps
                TemplateDataConfigResource.Altitude.select = true
                select.invoke(TemplateDataConfigResource.Altitude)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the Speed type, reading entity.speed.
    inner class DataConfigSpeedViewHolder(private val view: DataConfigSpeedView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.speed)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Updates the Speed object before handing it to select.
                TemplateDataConfigResource.Speed.position = ps
                TemplateDataConfigResource.Speed.select = true
                select.invoke(TemplateDataConfigResource.Speed)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the MaxSpeed type, reading entity.maxSpeed.
    inner class DataConfigMaxSpeedViewHolder(private val view: DataConfigMaxSpeedView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.maxSpeed)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Updates the MaxSpeed object before handing it to select.
                TemplateDataConfigResource.MaxSpeed.position = ps
                TemplateDataConfigResource.MaxSpeed.select = true
                select.invoke(TemplateDataConfigResource.MaxSpeed)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the AvaSpeed type, reading entity.avaSpeed.
    inner class DataConfigAvaSpeedViewHolder(private val view: DataConfigAvaSpeedView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.avaSpeed)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Updates the AvaSpeed object before handing it to select.
                TemplateDataConfigResource.AvaSpeed.position = ps
                TemplateDataConfigResource.AvaSpeed.select = true
                select.invoke(TemplateDataConfigResource.AvaSpeed)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the Climb type, reading entity.climb.
    inner class DataConfigClimbViewHolder(private val view: DataConfigClimbView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.climb)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Updates the Climb object before handing it to select.
                TemplateDataConfigResource.Climb.position = ps
                TemplateDataConfigResource.Climb.select = true
                select.invoke(TemplateDataConfigResource.Climb)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the Fall type, reading entity.fall.
    inner class DataConfigFallViewHolder(private val view: DataConfigFallView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.fall)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Updates the Fall object before handing it to select.
                TemplateDataConfigResource.Fall.position = ps
                TemplateDataConfigResource.Fall.select = true
                select.invoke(TemplateDataConfigResource.Fall)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }

    // Same flow as the Date holder for the SportDuration type, reading entity.sportDuration.
    inner class DataConfigSportDurationViewHolder(private val view: DataConfigSportDurationView) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val ps = position - 1
            view.setBackgroundColor(0)
            view.changePosition(ps)
            view.setDataInfo(ps, entity.sportDuration)
            view.changeMapMode(true)
            if(selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_1_ff24d6cc_solid_232c3b_radius_10)
            }
            view.setSafeOnClickListener {
                // Updates the SportDuration object before handing it to select; as in every
                // holder, the outline moves only after the callback returns.
                TemplateDataConfigResource.SportDuration.position = ps
                TemplateDataConfigResource.SportDuration.select = true
                select.invoke(TemplateDataConfigResource.SportDuration)
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(selectPosition)
                notifyItemChanged(lastSelectPosition)
            }
        }
    }
}
