/*
 * Configures the multi-point layer of picture locations. Visibility is decided once, when the
 * params run, from two stored settings. Each location becomes an item carrying its accuracy and
 * list index, which PicturePointClickHandler reads back on tap against the same list.
 */
package com.dorrerix.footprint.ui.home

import androidx.core.os.bundleOf
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.click
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.size
import com.calraro.map.params.visible
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

internal class PicturePointsParams(
    private val icon: StickerIcon,
    private val list: List<LGLocation>,
    private val manager: OverlayManagerImp
) :
    (MultiPointAnnotationParamsScope) -> Unit {
    override fun invoke(params: MultiPointAnnotationParamsScope) {
        // The layer is shown only when picture locations are enabled and the overlay tab is not in
        // Fog mode; for example, Fog mode hides it even when showPictureLocation is true.
        params.visible(
            BaseValueStorage.showPictureLocation && BaseValueStorage.overlayTabMode != OverlayMode.Fog.value
        )
        params.icon(icon)
        params.points(
            list.mapIndexed { index, lgLocation ->
                MultiPointAnnotationItem(lgLocation.toMLatLng()).apply {
                    // "index" maps the clicked point back to its location in list
                    extraInfo = bundleOf(
                        "accuracy" to lgLocation.horizontalAccuracy.toFloat(),
                        "index" to index
                    )
                }
            }
        )
        params.size(50, 50)
        params.click(PicturePointClickHandler(manager, list))
    }
}
