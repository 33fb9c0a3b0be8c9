/*
 * Tells DiffUtil how to match tab entries across lists. Two entries are the same item when their
 * date ids match, and they have the same contents when five selection, arrow, type and date-text
 * fields are equal.
 */
package com.dorrerix.footprint.ui.home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.calraro.storage.entity.TabEntity

class ItemCallback : DiffUtil.ItemCallback<TabEntity>() {
    override fun areItemsTheSame(oldItem: TabEntity, newItem: TabEntity): Boolean {
        return oldItem.date.id == newItem.date.id
    }

    override fun areContentsTheSame(oldItem: TabEntity, newItem: TabEntity): Boolean {
        // title is not compared, so a change to title alone does not count as a content change.
        return oldItem.isSelect == newItem.isSelect &&
                oldItem.hasNext == newItem.hasNext &&
                oldItem.hasPre == newItem.hasPre &&
                oldItem.type == newItem.type &&
                oldItem.date.time == newItem.date.time
    }
}
