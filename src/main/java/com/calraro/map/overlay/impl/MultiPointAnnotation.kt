/*
 * Wraps a Baidu MultiPoint as an Annotation whose items are also tracked in
 * params.multiPointItems, keyed by each item's id. bindMultiPoint must run first and tags the
 * overlay with a random UUID under "overlay_id". addPoints builds an SDK MultiPointItem for each
 * MultiPointAnnotationItem, binds it, records it in that map and appends it to the overlay.
 * remove(item) undoes both steps. items hands out that same map rather than a copy.
 */
package com.calraro.map.overlay.impl

import androidx.core.os.bundleOf
import com.baidu.mapapi.map.MultiPoint
import com.baidu.mapapi.map.MultiPointItem
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import java.util.HashMap
import java.util.UUID

abstract class MultiPointAnnotation(
    private val map: MMap,
    private val params: MultiPointAnnotationParamsScope
) :
    Annotation(map) {
    private lateinit var multiPoint: MultiPoint

    internal fun bindMultiPoint(multiPoint: MultiPoint) {
        multiPoint.extraInfo = bundleOf("overlay_id" to UUID.randomUUID().toString())
        this.multiPoint = multiPoint

    }
    internal val id: String
        get() = this.multiPoint.extraInfo.getString("overlay_id", "")

    /**
     * Sets the SDK icon directly and leaves the icon property unchanged.
     */
    fun setIcon(icon: StickerIcon) {
        multiPoint.icon = icon.icon
    }

    // The property form in which callers set the icon; it reads back the last icon set this way.
    var icon: StickerIcon? = null
        /**
         * Stores the value. A null is kept but leaves the overlay's current icon in place. The
         * setter is renamed on the JVM so it does not clash with setIcon(StickerIcon).
         */
        @JvmName("iconTo") set(value) {
            field = value
            value?.let { setIcon(it) }
        }

    fun setSize(width: Int, height: Int) {
        multiPoint.setPointSize(width, height)
    }

    fun addPoints(list: List<MultiPointAnnotationItem>) {
        val items = list.map {
            MultiPointItem(LatLng(it.position.latitude, it.position.longitude)).apply {
                // bindItem gives the item its UUID title, so the id used as the map key below
                // exists only after this call.
                it.bindItem(this)
            }.also { _ ->
                params.multiPointItems[it.id] = it
            }
        }
        multiPoint.multiPointItems.addAll(items)
        // Reassigns the same list to the overlay so its setter runs after the in-place add.
        // remove(item) does the same after its in-place removal.
        multiPoint.multiPointItems = multiPoint.multiPointItems
    }

    val items: HashMap<String, MultiPointAnnotationItem>
        get() = params.multiPointItems

    fun visible(v: Boolean) {
        multiPoint.isVisible = v
    }

    fun remove(multiPointItem: MultiPointAnnotationItem) {
        params.multiPointItems.remove(multiPointItem.id)
        multiPoint.multiPointItems.remove(multiPointItem.multiPointItem)
        multiPoint.multiPointItems = multiPoint.multiPointItems
    }

    override fun remove() {
        multiPoint.remove()
        map.removeMultiPointOverlay(this)
    }
}
