/*
 * Shows a list of data-config entries as icon-and-title rows. Each row is tinted with the accent
 * colour when its entry is selected and white otherwise. updateDate replaces the whole list with
 * what TemplateDataConfigResource.getResource returns for a template and sport flag. Tapping a row
 * flips that entry's isSelect in place, hands the same entry object to the select callback and
 * redraws only that row, while updateItem redraws an entry that was changed elsewhere.
 */
package com.dorrerix.footprint.ui.share.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ItemShareTemplateDataConfigBinding
import com.dorrerix.footprint.ui.share.TemplateDataConfigResource
import com.dorrerix.footprint.ui.share.TemplateDataResource

class TemplateDataConfigAdapter(private val context: Context, private val select: (TemplateDataConfigResource) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until updateDate runs, so the list has no rows before the first call.
     */
    private var data: List<TemplateDataConfigResource> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemShareTemplateDataConfigBinding.inflate(LayoutInflater.from(parent.context))
        return DefaultTemplateViewHolder(binding)
    }

    fun updateDate(template: TemplateDataResource, isSport: Boolean) {
        data = TemplateDataConfigResource.getResource(template, isSport)
        notifyDataSetChanged()
    }

    fun updateItem(resource: TemplateDataConfigResource) {
        // indexOf matches by equals, so the entry must be in data or equal to one there; when
        // nothing matches it returns -1 and nothing is redrawn.
        val position = data.indexOf(resource)
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = data.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DefaultTemplateViewHolder).bind(position)
    }

    inner class DefaultTemplateViewHolder(private val binding: ItemShareTemplateDataConfigBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every bind reads the entry fresh from data, so the colours always follow the entry's
         * current isSelect value.
         */
        fun bind(position: Int) {
            binding.run {
                icon.setImageResource(data[position].resourceId)
                title.text = data[position].name
                if (data[position].isSelect) {
                    icon.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.colorAccent
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                    title.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorAccent
                        )
                    )
                } else {
                    icon.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                    title.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                root.setSafeOnClickListener {
                    // The flip happens before select runs, so the callback sees the new state;
                    // notifyItemChanged then rebinds this row so its colours switch.
                    data[position].isSelect = !data[position].isSelect
                    select(data[position])
                    notifyItemChanged(position)
                }
            }
        }

    }
}
