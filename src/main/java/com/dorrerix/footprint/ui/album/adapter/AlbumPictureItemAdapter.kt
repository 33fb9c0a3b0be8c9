/*
 * Fills one group's grid with a thumbnail per image file path, and a tap opens AlbumPictureDialog
 * with that file decoded to a bitmap. initData empties and refills the same list, then redraws.
 * bind queues an asynchronous Coil load of the file into the icon view and sets the tap handler.
 */
package com.dorrerix.footprint.ui.album.adapter

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.databinding.ItemAlbumPictureLayoutBinding
import com.dorrerix.footprint.view.dialog.AlbumPictureDialog
import java.io.File

class AlbumPictureItemAdapter(private val context: Activity) :
    RecyclerView.Adapter<AlbumPictureItemAdapter.NormalViewHolder>() {

    /**
     * The single list instance is cleared and refilled rather than replaced.
     */
    private val images = mutableListOf<String>()

    inner class NormalViewHolder(private val viewBinding: ItemAlbumPictureLayoutBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(image: String) {
            viewBinding.run {
                val imageLoader = Coil.imageLoader(icon.context)
                // The load runs asynchronously and sets the image on icon when done, so bind
                // returns before the picture appears.
                imageLoader.enqueue(
                    ImageRequest.Builder(icon.context).data(File(image)).target(icon).build()
                )
                icon.setSafeOnClickListener {
                    // The full file is decoded only when tapped, so thumbnails never hold a bitmap
                    // of their own.
                    AlbumPictureDialog(context, BitmapFactory.decodeFile(image)).show()
                }
            }
        }
    }


    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalViewHolder {
        val itemBinding =
            ItemAlbumPictureLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return NormalViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: NormalViewHolder, position: Int) {
        holder.bind(images[position])
    }

    /**
     * The outer holder calls this on every bind, so a recycled grid drops the previous group's
     * paths before showing the new ones.
     */
    fun initData(imagePaths: List<String>) {
        images.run {
            clear()
            addAll(imagePaths)
        }
        notifyDataSetChanged()
    }
}
