/*
 * Configures the multi-point layer that shows each recorded location as an icon marker. Every
 * location in list becomes one item whose bundle carries its horizontal accuracy and its list
 * index. OriginalPointClickHandler later reads both keys back, so the key names and the list
 * passed to it must stay in step with the ones used here.
 */
package com.dorrerix.footprint.ui.home

import androidx.core.os.bundleOf
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.click
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.size
import com.calraro.map.params.StickerIcon
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

internal class OriginalPointsParams(
    private val icon: StickerIcon,
    private val list: List<LGLocation>,
    private val manager: OverlayManagerImp
) :
    (MultiPointAnnotationParamsScope) -> Unit {
    override fun invoke(params: MultiPointAnnotationParamsScope) {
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
        // The handler gets the same list, so each stored index resolves to the tapped location.
        params.click(OriginalPointClickHandler(manager, list))
    }
}
