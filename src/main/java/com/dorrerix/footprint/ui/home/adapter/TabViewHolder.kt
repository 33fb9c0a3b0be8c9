/*
 * Declares the base holder for tab rows, which wraps a binding's root view and binds a TabEntity
 * with its position.
 */
package com.dorrerix.footprint.ui.home.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.calraro.storage.entity.TabEntity

abstract class TabViewHolder(viewBinding: ViewBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    abstract fun bind(entity: TabEntity, position: Int)
}
