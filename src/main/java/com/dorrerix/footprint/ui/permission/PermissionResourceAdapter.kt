/*
 * Feeds a RecyclerView one header row followed by one row per entry in compat.resources. Position
 * 0 has view type 1 and gets a HeaderHolder. Every later position has type 0 and gets an
 * MViewHolder, so the item count is resources.size + 1.
 */
package com.dorrerix.footprint.ui.permission

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import coil.load
import com.dorrerix.footprint.databinding.ViewPermissionRecourceBinding
import com.dorrerix.footprint.databinding.ViewPermissionResourceHeaderBinding
import com.dorrerix.footprint.ui.permission.PermissionResourceCompat.AutoStartPermissionCompat

/**
 * 引导权限设置开启的页面的列表适配器
 */
class PermissionResourceAdapter(val compat: PermissionResourceCompat) :
    Adapter<ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        if (holder is MViewHolder) {
            // The header takes position 0, so each row is offset by one: position 1 shows
            // resources[0], and position 3 shows resources[2].
            holder.bind(compat.resources[position - 1])
        } else if (holder is HeaderHolder) {
            holder.bind()
        } else Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        if (viewType == 0) {
            MViewHolder(
                ViewPermissionRecourceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            HeaderHolder(
                ViewPermissionResourceHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    override fun getItemCount(): Int = compat.resources.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position == 0) {
            1
        } else {
            0
        }

    inner class HeaderHolder(val viewBinding: ViewPermissionResourceHeaderBinding) :
        ViewHolder(viewBinding.root) {

        fun bind() {
            // Only AutoStartPermissionCompat fills in the header text. Other compats leave the
            // layout's own text.
            if (compat is AutoStartPermissionCompat) {
                viewBinding.title.text = AutoStartPermissionCompat.getTitle()
                viewBinding.subtitle.text = AutoStartPermissionCompat.getSubTitle()
            }
        }
    }

    inner class MViewHolder(val viewBinding: ViewPermissionRecourceBinding) :
        ViewHolder(viewBinding.root) {

        /**
         * The pair's first value is a resource passed to Coil's load, and the second is the tip
         * text.
         */
        fun bind(recourse: Pair<Int, String>) {
            viewBinding.ivTip.load(recourse.first)
            viewBinding.tips.text = recourse.second
        }
    }
}
