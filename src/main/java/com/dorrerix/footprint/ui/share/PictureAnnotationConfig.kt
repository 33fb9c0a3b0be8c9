/*
 * Places a picture marker at the album entry's latitude and longitude, using a supplied view as
 * its icon; a tap opens the album screen for the entry's modify date through the router with the
 * given source.
 */
package com.dorrerix.footprint.ui.share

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
import com.dorrerix.footprint.ui.album.AlbumActivityRouter
import com.dorrerix.router.RouterSource

internal class PictureAnnotationConfig(
    private val entity: AlbumPictureEntity,
    private val overlayManager: OverlayManagerImp,
    private val viewPicture: View,
    private val source: RouterSource
) : (PointAnnotationParamsScope) -> Unit {

    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.center(MLatLng(entity.latitude, entity.longitude))
        // Shifts the icon by minus the dp20 dimension in y, converted to pixels by getDimension
        // and truncated by toInt.
        scope.offset(
            0,
            -overlayManager.context.resources.getDimension(R.dimen.dp20)
                .toInt()
        )
        scope.icon(StickerIcon.viewIcon(viewPicture))
        scope.anchor(0.5f, 0.5f)
        // Drawn at 30, one below the count badge from PictureNumberAnnotationConfig.
        scope.zIndex(30)
        scope.click { AlbumActivityRouter.launch(source, entity.modifyDate) }
    }
}
