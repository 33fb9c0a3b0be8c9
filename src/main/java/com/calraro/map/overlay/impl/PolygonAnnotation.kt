/*
 * Wraps a map polygon. bindPolygon tags it with a random UUID under "overlay_id" in its extra
 * info, and id reads that tag back, so id only means something after binding.
 */
package com.calraro.map.overlay.impl

import androidx.core.os.bundleOf
import com.baidu.mapapi.map.Polygon
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation
import java.util.UUID

abstract class PolygonAnnotation(private val map: MMap) : Annotation(map) {
    private lateinit var polygon: Polygon

    override fun getMap(): MMap {
        return map
    }

    internal val id: String
        get() {
        return polygon.extraInfo.getString("overlay_id", "")
    }

    internal var clickFun: ((PolygonAnnotation) -> Unit)? = null

    open fun onClick() {
        clickFun?.invoke(this)
    }


    internal fun bindPolygon(polygon: Polygon) {
        // Replaces any extra info the polygon carried before.
        polygon.extraInfo = bundleOf("overlay_id" to UUID.randomUUID().toString())
        this.polygon = polygon
    }

    override fun remove() {
        polygon.remove()
        getMap().removePolygonOverlay(this)
    }
}
