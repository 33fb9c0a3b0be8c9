/*
 * Drives the engine MapView through the owner's lifecycle. Create passes the context and saved
 * bundle to the view and then, synchronously, hands the view's map to onMapLoaded. Resume and
 * pause forward directly, and destroy releases the view.
 */
package com.calraro.map

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.baidu.mapapi.map.BaiduMap

class MapLifecycleObserver internal constructor(
    private val mapView: com.baidu.mapapi.map.MapView,
    private val bundle: Bundle?,
    private val context: Context,
    private val onMapLoaded: (BaiduMap) -> Unit
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mapView.onCreate(context, bundle)
        onMapLoaded(mapView.map)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mapView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mapView.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mapView.onDestroy()
    }
}
