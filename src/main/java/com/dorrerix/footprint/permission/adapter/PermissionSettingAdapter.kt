/*
 * Shows a list of tip rows, each an image plus text, taken from the resources list of a
 * PermissionResourceCompat. The list starts as the location compat's resources. setDate swaps in
 * another compat and redraws every row. getItemCount and onBindViewHolder both read the same
 * compat field, so the count and the bound indices stay in step.
 */
package com.dorrerix.footprint.permission.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.dorrerix.footprint.databinding.ViewPermissionRecourceBinding
import com.dorrerix.footprint.permission.compat.PermissionResourceCompat

class PermissionSettingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var compat: PermissionResourceCompat =
        PermissionResourceCompat.LocationPermissionCompat.compat

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MViewHolder -> {
                // Holders of any other type are left unbound, and onCreateViewHolder only creates
                // MViewHolder.
                holder.bind(compat.resources[position])
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding =
            ViewPermissionRecourceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return MViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return compat.resources.size
    }

    fun setDate(data: PermissionResourceCompat) {
        compat = data
        // The new compat can have a different number of rows, so the whole list is refreshed
        // rather than diffed item by item.
        notifyDataSetChanged()
    }

    inner class MViewHolder(
        val viewBinding: ViewPermissionRecourceBinding,
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            recourse: Pair<Int, String>,
        ) {
            // first is handed to Coil's load as the image, and second becomes the tip text.
            viewBinding.ivTip.load(recourse.first)
            viewBinding.tips.text = recourse.second
        }
    }
}
