/*
 * Places a count badge view at the album entry's position, with the same center, offset and anchor
 * as the picture marker so the two line up.
 */
package com.dorrerix.footprint.ui.share

import android.view.View
import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.anchor
import com.calraro.map.params.center
import com.calraro.map.params.icon
import com.calraro.map.params.offset
import com.calraro.map.params.zIndex
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.R

internal class PictureNumberAnnotationConfig(
    private val entity: AlbumPictureEntity,
    private val overlayManager: OverlayManagerImp,
    private val viewNum: View
) :
    (PointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.center(MLatLng(entity.latitude, entity.longitude))
        scope.offset(
            0,
            -overlayManager.context.resources.getDimension(R.dimen.dp20).toInt()
        )
        scope.icon(StickerIcon.viewIcon(viewNum))
        scope.anchor(0.5f, 0.5f)
        // zIndex 31 is one above the picture marker's 30, so the badge draws over it.
        scope.zIndex(31)
    }
}
