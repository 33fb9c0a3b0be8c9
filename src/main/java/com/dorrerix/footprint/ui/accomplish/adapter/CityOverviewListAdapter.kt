/*
 * Shows a ranked list of city entries followed by one extra footer row, using the same item layout
 * for both. Rows map directly onto the trips list, and the position equal to its size is the
 * footer. sortData reorders that list in place and remembers the chosen order. Tapping a city with
 * no time yet opens a date picker and then a confirm dialog, which stores the time, reports it
 * through AccomplishCommon and re-sorts with the remembered order. Tapping any other city passes
 * it to clickTrip.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.CityOverviewItemListBinding
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.LightCityActivityRouter
import com.dorrerix.footprint.ui.accomplish.LightCityInfo
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.view.dialog.ContentDialog
import com.dorrerix.footprint.view.dialog.TimeSelectDialog
import com.dorrerix.router.getRouterSource
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * View type for a city row.
 */
private const val TYPE_NORMAL = 0

/**
 * View type for the single footer row after the last city.
 */
private const val TYPE_END = 1

class CityOverviewListAdapter(
    val context: Context,
    val clickTrip: (entity: CityOverviewEntity) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list passed to initData by reference, so sorting reorders the caller's list too.
     */
    private var trips: MutableList<CityOverviewEntity> = ArrayList()

    /**
     * Remembered so that setting a time re-sorts by the order the user last chose.
     */
    private var sortType = SortType.Mile

    /**
     * Both branches inflate the same layout; the holder class alone decides which parts are shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            val binding = CityOverviewItemListBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            MViewHolder(binding)
        } else {
            val binding = CityOverviewItemListBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            EndHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the footer, so 5 trips give 6 rows with the footer at position 5.
        return trips.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty list, position 0 is the footer and it is the only row.
        return if (position == trips.size) TYPE_END else TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MViewHolder) {
            holder.bind(position)
        } else if (holder is EndHolder) {
            holder.bind()
        }
    }

    /**
     * Takes the list itself, not a copy, and redraws every row.
     */
    fun initData(trips: MutableList<CityOverviewEntity>) {
        this.trips = trips
        notifyDataSetChanged()
    }

    /**
     * Each case sorts the list in place in descending order, largest value first. The else branch
     * leaves the order as it is. Every call ends with a full refresh.
     */
    fun sortData(sortType: SortType) {
        this.sortType = sortType
        when (sortType) {
            SortType.Mile -> {
                if (trips.size > 1) {
                    trips.sortByDescending {
                        it.distance
                    }
                }
            }

            SortType.LightTime -> {
                if (trips.size > 1) {
                    trips.sortByDescending {
                        it.time
                    }
                }
            }

            SortType.TripCount -> {
                if (trips.size > 1) {
                    trips.sortByDescending {
                        it.tripNum
                    }
                }
            }

            else -> {

            }
        }
        notifyDataSetChanged()
    }

    inner class MViewHolder(private val binding: CityOverviewItemListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // Both icon and rank visibility are reset on each bind because holders are recycled
            // between positions.
            setSortIcon(binding, position)
            binding.tvCity.text = trips[position].name
            // A time of 0 means the city has no time set yet, so a prompt is shown instead of a
            // date.
            binding.tvTime.text = if (trips[position].time != 0L) {
                formatDate(trips[position].time, "yyyy.MM.dd点亮")
            } else {
                "设置点亮时间"
            }
            binding.tvTripInfo.text =
                "${trips[position].tripNum}次行程 · ${trips[position].distance}km"
            binding.root.setOnClickListener {
                // The entity is read when the row is clicked, using the position from this bind.
                val entity = trips[position]
                if (entity.time == 0L) {
                    val calendar = Calendar.getInstance()
                    // The picker opens at the epoch as seen in the device's default time zone.
                    calendar.setTime(Date(0))
                    val dialog = TimeSelectDialog(
                        context,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    ) { timeStamp ->
                        ContentDialog(
                            context,
                            "城市点亮时间设置后无法修改，确认设置？",
                            "取消",
                            "确定",
                            {
                                it.dismiss()
                            },
                            {
                                it.dismiss()
                                // Runs only after the user confirms, and records the city as
                                // manually lit at the picked time.
                                val info = LightCityInfo(
                                    timeStamp,
                                    entity.cityName,
                                    LightStatusEnum.ManualLight
                                )
                                // Writing the time into the entity makes the row show a date and
                                // skips the picker on later taps.
                                entity.time = timeStamp
                                AccomplishCommon.changeCityStatus(info)
                                // Re-sorting with the saved order also redraws the list, because
                                // sortData always notifies.
                                sortData(sortType)
                            }
                        ).show()
                    }
                    dialog.show()
                } else {
                    // Cities that already have a time go to the caller's handler.
                    clickTrip(entity)
                }
            }
        }

    }

    inner class EndHolder(private val binding: CityOverviewItemListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The footer hides the sort area and shows only a button that opens the light-city screen.
         * The router source comes from the clicked view.
         */
        fun bind() {
            binding.consSort.gone()
            binding.tvLightCity.visible()
            binding.tvLightCity.setOnClickListener {
                LightCityActivityRouter.launch(it.getRouterSource())
            }
        }

    }

    /**
     * Positions 0 to 2 show an icon and later positions show a 1-based rank. For example, position
     * 3 shows "4".
     */
    private fun setSortIcon(binding: CityOverviewItemListBinding, position: Int) {
        if (position < 3) {
            binding.ivIcon.visible()
            binding.tvSort.gone()
        } else {
            binding.ivIcon.gone()
            binding.tvSort.visible()
        }
        when (position) {
            0 -> {
                binding.ivIcon.setImageResource(R.drawable.icon_accomplish_cityoverview_first)
            }

            1 -> {
                binding.ivIcon.setImageResource(R.drawable.icon_accomplish_cityoverview_second)
            }

            2 -> {
                binding.ivIcon.setImageResource(R.drawable.icon_accomplish_cityoverview_third)
            }

            else -> {
                binding.tvSort.text = "${position + 1}"
            }
        }
    }
}
