/*
 * Pairs a position with the SDK MultiPointItem that MultiPointAnnotation.addPoints creates for it.
 * bindItem writes a random UUID into that item's title, which then serves as id, so id can be read
 * only after binding.
 */
package com.calraro.map.overlay.impl

import android.os.Bundle
import com.baidu.mapapi.map.MultiPointItem
import com.calraro.storage.model.MLatLng
import java.util.UUID

class MultiPointAnnotationItem(
    val position: MLatLng,
) {
    internal lateinit var multiPointItem: MultiPointItem

    internal fun bindItem(multiPointItem: MultiPointItem) {
        multiPointItem.title = UUID.randomUUID().toString()
        this.multiPointItem = multiPointItem
    }

    val id: String
        get() = multiPointItem.title

    var extraInfo: Bundle? = null

    /**
     * onClick invokes this with the item itself; while it is null, onClick does nothing.
     */
    internal var clickFun: ((MultiPointAnnotationItem) -> Unit)? = null

    fun onClick() {
        clickFun?.invoke(this)
    }

    // The setter forms in which callers use these properties.
    @JvmName("extraInfoTo") fun setExtraInfo(value: Bundle?) { extraInfo = value }
}
