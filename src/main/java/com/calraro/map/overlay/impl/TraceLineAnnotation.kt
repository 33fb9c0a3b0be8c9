/*
 * Wraps a track overlay, exposing its points as MLatLng and forwarding clicks to clickFun.
 * bindTraceOverlay must run before id, getPoints or remove. The id comes from the overlay's hash
 * code, not from a stored tag.
 */
package com.calraro.map.overlay.impl

import com.baidu.mapapi.map.track.TraceOverlay
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation
import com.calraro.storage.model.MLatLng

abstract class TraceLineAnnotation(private val map: MMap) : Annotation(map) {
    private lateinit var traceOverlay: TraceOverlay

    override fun getMap(): MMap {
        return map
    }

    internal val id: String
        get() {
        return traceOverlay.hashCode().toString()
    }

    open var clickFun: ((TraceLineAnnotation) -> Unit)? = null

    open fun onClick() {
        clickFun?.invoke(this)
    }


    internal fun bindTraceOverlay(overlay: TraceOverlay) {
        this.traceOverlay = overlay
    }

    fun getPoints(): List<MLatLng> {
        return traceOverlay.points.map { MLatLng(it.latitude, it.longitude) }
    }

    /**
     * Clears the overlay's content, removes it, then unregisters this annotation from the map.
     */
    override fun remove() {
        traceOverlay.clear()
        traceOverlay.remove()
        getMap().removeTraceOverlay(this)
    }

    fun pause() {
    }

    fun resume() {
    }
}
