/*
 * Shows toggle items from MapSettingResource, such as Picture, each with a red-dot hint. Whether
 * an item is on is asked of the isSelect callback when it binds, and a tap reports the item
 * through changeHide and flips the toggle at once. Tapping Picture while it is off may first
 * request album read permission and open the album screen. refreshList() rebuilds the item set for
 * track mode, and refresh() only rebinds.
 */
package com.dorrerix.footprint.ui.setting.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ItemMapSettingBinding
import com.dorrerix.footprint.ui.album.AlbumActivityRouter
import com.dorrerix.footprint.ui.setting.MapSettingResource
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.router.getRouterSource

class MapSettingAdapter(
    private val activity: FragmentActivity?,
    private val isShare: Boolean = false,
    private val changeHide: (MapSettingResource) -> Unit,
    private val isSelect: (MapSettingResource) -> Boolean,
) :
    RecyclerView.Adapter<MapSettingAdapter.MViewHolder>() {
    companion object {
        /**
         * This flag is shared by every instance and only used as the second argument when the
         * first list is built. refreshList does not write to it.
         */
        var isHideStill = true
    }

    private var resources = MapSettingResource.getResource(isShare, isHideStill)
    /**
     * The list is rebuilt with the inverse of isTrackMode. For example, true builds with false, so
     * the item set can differ between track and non-track modes.
     */
    fun refreshList(isTrackMode: Boolean) {
        resources = MapSettingResource.getResource(isShare, !isTrackMode)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(ItemMapSettingBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun getItemCount(): Int {
        return resources.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class MViewHolder(private val binding: ItemMapSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            binding.hideItem.text = resources[position].name
            // isSelect is only asked on bind. After a tap the view's own selected flag is flipped
            // by hand, until the next rebind asks again.
            binding.hideItem.isSelected = isSelect(resources[position])
            if (MapSettingResource.showItemRedDot(resources[position])) {
                binding.tvHideItemDot.setBackgroundResource(R.drawable.circle_red)
            } else {
                binding.tvHideItemDot.setBackgroundColor(Color.TRANSPARENT)
            }
            binding.root.setOnClickListener {
                // The permission step runs only when Picture is turning on and an activity is
                // present. The album opens in both outcomes, with an extra false argument when
                // permission is refused.
                if (!binding.hideItem.isSelected &&
                    activity != null &&
                    resources[position] == MapSettingResource.Picture
                ) {
                    if (!Permission.AlbumRead.check(activity)) {
                        Permission.AlbumRead.requestPermission(activity) {
                            if (it) {
                                AlbumActivityRouter.launch(
                                    getRouterSource(activity), 0L
                                )
                            } else {
                                AlbumActivityRouter.launch(
                                    getRouterSource(activity), 0L, false
                                )
                            }
                        }
                    }
                }
                // The steps below run on every tap, whatever the permission result. The dot is
                // marked as seen, cleared on screen, reported, and then the toggle flips.
                MapSettingResource.hideItemRedDot(resources[position])
                binding.tvHideItemDot.setBackgroundColor(Color.TRANSPARENT)
                changeHide.invoke(resources[position])
                binding.hideItem.isSelected = !binding.hideItem.isSelected
            }
        }

    }

    /**
     * Rebinds all rows so that each one asks isSelect again, after outside state has changed.
     */
    fun refresh() {
        notifyDataSetChanged()
    }
}
