/*
 * Configures the point annotation that draws viewPicture at a picture's latitude and longitude.
 * The view is centered by the 0.5 anchor, lifted by the dp20 dimension, and placed at z-index 30,
 * one below PictureNumOverlayParams, so that companion view stacks on top. Tapping runs
 * PictureClickHandler to open the album.
 */
package com.dorrerix.footprint.ui.home

import android.view.View
import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.anchor
import com.calraro.map.params.center
import com.calraro.map.params.click
import com.calraro.map.params.icon
import com.calraro.map.params.offset
import com.calraro.map.params.zIndex
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.R
import com.dorrerix.router.RouterSource

internal class PictureOverlayParams(
    private val entity: AlbumPictureEntity,
    private val manager: OverlayManagerImp,
    private val viewPicture: View,
    private val source: RouterSource
) :
    (PointAnnotationParamsScope) -> Unit {
    override fun invoke(params: PointAnnotationParamsScope) {
        params.center(MLatLng(entity.latitude, entity.longitude))
        params.offset(0, -manager.context.resources.getDimension(R.dimen.dp20).toInt())
        params.icon(StickerIcon.viewIcon(viewPicture))
        params.anchor(0.5f, 0.5f)
        // Must stay below 31 for the number view to draw on top of this one.
        params.zIndex(30)
        params.click(PictureClickHandler(source, entity))
    }
}
