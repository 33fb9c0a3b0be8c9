/*
 * Opens the album screen keyed by the picture's modifyDate when its annotation is tapped. It
 * behaves the same as PictureClickHandler and does not use the annotation argument.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.storage.entity.AlbumPictureEntity
import com.dorrerix.footprint.ui.album.AlbumActivityRouter
import com.dorrerix.router.RouterSource

internal class PictureOverlayClickHandler(
    private val source: RouterSource,
    private val entity: AlbumPictureEntity
) :
    (PointAnnotation) -> Unit {
    override fun invoke(it: PointAnnotation) {
        AlbumActivityRouter.launch(source, entity.modifyDate)
    }
}
