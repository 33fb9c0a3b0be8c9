/*
 * Produces the marker icon for the user's location and passes it back through a callback, because
 * the avatar is decoded by Glide asynchronously. When an avatar is used, a layout is inflated, the
 * avatar file, or a built-in drawable when that file is missing, is loaded as a circle-cropped
 * bitmap into its image view, and the whole view becomes the icon. Callers must not expect the
 * icon to be ready on return.
 */
package com.dorrerix.footprint.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calraro.map.params.StickerIcon
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage

object OverlayUtil {

    fun getLocationIcon(context: Context, callback: (StickerIcon) -> Unit){
        // With the flag off, the default drawable is passed back at once, synchronously, without
        // Glide.
        if (BaseValueStorage.avatarSign){
            // 头像
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.view_location_avatar_layout, null, false)
            val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)

            // 加载头像
            val file = FileUtil.getAvatarFile(context)
            // The result is either a drawable resource id or a File; Glide's load accepts both.
            val asFile = if (!file.exists()) {
                R.drawable.home_icon_avatar
            }else{
                file
            }

            // Both caches are skipped so that a replaced avatar file at the same path is decoded
            // again instead of served from cache.
            Glide.with(context)
                .asBitmap()
                .load(asFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .circleCrop()
                .into(object : CustomTarget<Bitmap>(){

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        ivAvatar.setImageBitmap(resource)
                        // The callback is invoked only from here, so a failed load leaves it
                        // uncalled.
                        callback.invoke(StickerIcon.viewIcon(itemView))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
        }else{
            // 默认定位图标
            callback.invoke(StickerIcon.drawableIcon(R.drawable.my_location_icon))
        }
    }

    /**
     * Same flow as the avatar branch above, but with the playback layout and without the flag
     * check, so an avatar is always loaded.
     */
    fun getLocationIconForPlay(context: Context, callback: (StickerIcon) -> Unit){
        // 头像
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.view_location_play_avatar_layout, null, false)
        val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)

        // 加载头像
        val file = FileUtil.getAvatarFile(context)
        val asFile = if (!file.exists()) {
            R.drawable.home_icon_avatar
        }else{
            file
        }

        Glide.with(context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .load(asFile)
            .circleCrop()
            .into(object : CustomTarget<Bitmap>(){

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ivAvatar.setImageBitmap(resource)
                    callback.invoke(StickerIcon.viewIcon(itemView))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }
}
