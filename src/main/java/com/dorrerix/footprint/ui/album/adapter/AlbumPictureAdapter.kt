/*
 * Shows a vertical list of dated album groups, each row holding its own three-column grid of that
 * group's images. initData copies the given list and redraws every row, then onBindViewHolder
 * hands each AlbumInfo to its holder. The holder passes the images to its inner
 * AlbumPictureItemAdapter and sets the date text. Each holder sets up its inner grid once when it
 * is built, so a recycled row only swaps data.
 */
package com.dorrerix.footprint.ui.album.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ItemAlbumLayoutBinding
import com.dorrerix.footprint.entity.AlbumInfo
import com.dorrerix.footprint.ui.home.adapter.DialogSportsItemDecoration

class AlbumPictureAdapter(private val context: Activity) :
    RecyclerView.Adapter<AlbumPictureAdapter.NormalViewHolder>() {

    /**
     * Replaced as a whole by initData with a copy, so later edits to the caller's list do not
     * change what the adapter shows.
     */
    var albums = listOf<AlbumInfo>()

    inner class NormalViewHolder(private val viewBinding: ItemAlbumLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        // Each holder owns one inner adapter, created when init first touches it, and reuses it on
        // every rebind.
        private val albumPictureItemAdapter by lazy {
            AlbumPictureItemAdapter(context)
        }

        init {
            viewBinding.recycleList.run {
                layoutManager = GridLayoutManager(context, 3).apply {
                    orientation = RecyclerView.VERTICAL
                }
                // Added once per holder in init, because adding it in bind would stack another
                // decoration on every rebind.
                addItemDecoration(
                    DialogSportsItemDecoration(
                        resources.getDimension(R.dimen.dp1).toInt(),
                        resources.getDimension(R.dimen.dp1).toInt()
                    )
                )
                adapter = albumPictureItemAdapter
            }
        }

        fun bind(albumInfo: AlbumInfo) {
            viewBinding.run {
                albumPictureItemAdapter.initData(albumInfo.images)
                tvDate.text = albumInfo.date
            }
        }
    }


    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalViewHolder {
        val itemBinding =
            ItemAlbumLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return NormalViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: NormalViewHolder, position: Int) {
        holder.bind(albums[position])
    }

    fun initData(albums: MutableList<AlbumInfo>) {
        this.albums = albums.toList()
        // Redraws every row, since no per-item change is computed.
        notifyDataSetChanged()
    }
}
