/*
 * Opens the album screen when a picture annotation is tapped, passing the picture's modifyDate;
 * the tapped annotation argument itself is not used.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.storage.entity.AlbumPictureEntity
import com.dorrerix.footprint.ui.album.AlbumActivityRouter
import com.dorrerix.router.RouterSource

internal class PictureClickHandler(private val source: RouterSource, private val entity: AlbumPictureEntity) :
    (PointAnnotation) -> Unit {
    override fun invoke(it: PointAnnotation) {
        AlbumActivityRouter.launch(source, entity.modifyDate)
    }
}
