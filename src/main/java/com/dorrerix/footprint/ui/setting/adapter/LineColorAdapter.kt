/*
 * Draws the list of line styles from LineStyleResource and keeps one row highlighted as the
 * current choice. The chosen value is held in selectValue. lastPosition is picked up while rows
 * bind and is used on a click to redraw the row that loses the highlight. A click passes the
 * chosen resource to changeLineColor. refresh() takes an outside value and rebinds every row.
 */
package com.dorrerix.footprint.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.footprint.databinding.ItemLineColorBinding
import com.dorrerix.footprint.ui.setting.LineStyleResource

class LineColorAdapter(
    private val changeLineColor: (LineStyleResource) -> Unit,
) :
    RecyclerView.Adapter<LineColorAdapter.MViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(ItemLineColorBinding.inflate(LayoutInflater.from(parent.context)))
    }

    /**
     * The list is read once, when the adapter is built. Both the item count and every bound row
     * index into it.
     */
    private val resources = LineStyleResource.getResource()

    override fun getItemCount(): Int = resources.size
    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class MViewHolder(private val binding: ItemLineColorBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            binding.tvStyle.text = resources[position].name
            binding.root.setOnClickListener {
                // A tap on the row that is already highlighted does nothing, so the callback never
                // fires twice for the same choice.
                if (lastPosition == position) {
                    return@setOnClickListener
                }
                selectValue = resources[position].value
                changeLineColor.invoke(resources[position])

                // The old row and the new row are both redrawn. The old row loses its highlight
                // because its value no longer equals selectValue.
                notifyItemChanged(lastPosition)
                notifyItemChanged(position)
                lastPosition = position
            }
            binding.select.isSelected = if (resources[position].value == selectValue) {
                true
            } else false

            binding.tvStyle.isSelected = if (resources[position].value == selectValue) {
                true
            } else false
            // lastPosition is only learned here, so it stays -1 until the matching row has been
            // bound at least once.
            if (binding.select.isSelected) {
                lastPosition = position
            }
            binding.ivStyle.setImageResource(resources[position].background)
        }
    }

    private var lastPosition = -1

    private var selectValue = LineStyleResource.getSelectResource()
    /**
     * lastPosition is cleared and every row is rebound, so the bind pass finds the row that
     * matches the new value.
     */
    fun refresh(value: Int) {
        selectValue = value
        lastPosition = -1
        notifyDataSetChanged()
    }
}
