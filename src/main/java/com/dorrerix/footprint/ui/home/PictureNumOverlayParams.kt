/*
 * Configures a point annotation that renders viewNum at a picture's coordinates. It shares center,
 * offset and anchor with PictureOverlayParams but uses z-index 31 instead of 30, so this view
 * draws above the picture view. A tap opens the album for the picture's modifyDate.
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

internal class PictureNumOverlayParams(
    private val entity: AlbumPictureEntity,
    private val manager: OverlayManagerImp,
    private val viewNum: View,
    private val source: RouterSource
) :
    (PointAnnotationParamsScope) -> Unit {
    override fun invoke(params: PointAnnotationParamsScope) {
        params.center(MLatLng(entity.latitude, entity.longitude))
        // The negative y value shifts the icon up by the dp20 dimension, which getDimension
        // returns in pixels.
        params.offset(0, -manager.context.resources.getDimension(R.dimen.dp20).toInt())
        params.icon(StickerIcon.viewIcon(viewNum))
        params.anchor(0.5f, 0.5f)
        params.zIndex(31)
        params.click(PictureOverlayClickHandler(source, entity))
    }
}
