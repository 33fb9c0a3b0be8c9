/*
 * Holds a Baidu GroundOverlay for an Annotation. bindOverlay must run before id or remove; it tags
 * the overlay with a random UUID under "overlay_id", which id reads back. remove deletes the
 * overlay from the map, then calls removeGroundOverlay on the map.
 */
package com.calraro.map.overlay.impl

import androidx.core.os.bundleOf
import com.baidu.mapapi.map.GroundOverlay
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation
import java.util.UUID

abstract class GroundAnnotation(map: MMap) : Annotation(map) {
    private lateinit var overlay: GroundOverlay

    internal fun bindOverlay(overlay: GroundOverlay) {
        overlay.extraInfo = bundleOf("overlay_id" to UUID.randomUUID().toString())
        this.overlay = overlay
    }

    internal val id: String
        get() = overlay.extraInfo.getString("overlay_id", "")

    override fun remove() {
        overlay.remove()
        getMap().removeGroundOverlay(this)
    }
}
