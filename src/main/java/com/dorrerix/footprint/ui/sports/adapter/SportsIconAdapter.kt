/*
 * Shows a list of IconEnum icons with one highlighted selection, and lets the screen recolour the
 * selected icon. A click on a row redraws the previously selected row, highlights the clicked one,
 * records its position and calls loadColorSlider so the host can offer a colour slider. The host
 * passes each slider value to changeSelectSlider, which stores it in colors and rebinds the row,
 * and colorOf falls back to the enum's own colour when no value is stored.
 */
package com.dorrerix.footprint.ui.sports.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.entity.IconEnum
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ItemSportsTypeCustomLayoutBinding
import com.dorrerix.footprint.entity.getIcon

class SportsIconAdapter(private val context: FragmentActivity) :
    RecyclerView.Adapter<SportsIconAdapter.NormalViewHolder>() {
    var loadAnimate: (() -> Unit)? = null
    var loadColorSlider: (() -> Unit)? = null
    var dataList = mutableListOf<IconEnum>()
    private val selectedBg = R.drawable.color_ff3d4554_radius_10_stroke_ff24d6cc
    private val unSelectBg = R.drawable.color_ff3d4554_radius_10
    var selectPosition = 0
    // This screen's colour for each icon; the shared IconEnum constants keep their own.
    val colors = mutableMapOf<IconEnum, Int>()
    fun colorOf(icon: IconEnum) = colors[icon] ?: icon.color
    inner class NormalViewHolder(private val viewBinding: ItemSportsTypeCustomLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(entity: IconEnum, position: Int) {
            with(viewBinding) {
                // Views are recycled, so the unselected background is set first; otherwise a
                // reused view could keep the stroke of an earlier selection.
                consRoot.setBackgroundResource(unSelectBg)
                icon.setColorFilter(colorOf(entity))
                if (selectPosition == position) {
                    consRoot.setBackgroundResource(selectedBg)
                }
                icon.setImageResource(getIcon(entity))
                consRoot.setSafeOnClickListener {
                    // This must run before selectPosition changes. The rebind of the old row
                    // happens later, when selectPosition already holds the new position, so the
                    // old row is drawn without the highlight.
                    notifyItemChanged(selectPosition)
                    // The clicked view gets its highlight at once rather than waiting for a
                    // rebind. The position captured at bind time is what gets stored.
                    consRoot.setBackgroundResource(selectedBg)
                    selectPosition = position
                    loadColorSlider?.invoke()
                }

            }

        }
    }

    /**
     * This replaces the whole list and redraws every row, but selectPosition and colors are left
     * as they are.
     */
    fun initData(list: List<IconEnum>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Keeps the slider value as the selected entry's color, and the rebind applies it as the
     * icon's color filter. The list must not be empty, because selectPosition defaults to 0.
     */
    fun changeSelectSlider(value: Int) {
        colors[dataList[selectPosition]] = value
        notifyItemChanged(selectPosition)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalViewHolder {
        val viewBinding = ItemSportsTypeCustomLayoutBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return NormalViewHolder(viewBinding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onBindViewHolder(holder: NormalViewHolder, position: Int) {
        holder.bind(dataList[position], position)
    }



}
