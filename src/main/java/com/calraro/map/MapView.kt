/*
 * Hosts a Baidu map view together with an overlay layer and an event layer, all inflated from one
 * binding, and exposes the map through an MMap wrapper. iniSDK must run before this view is
 * constructed, because the constructor already inflates the Baidu map view. createMapWithLifecycle
 * ties the map view to a lifecycle owner and hands back the MMap once the map has loaded. Native
 * overlay views are added to the overlay layer and positioned at screen points.
 */
package com.calraro.map

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.LifecycleOwner
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.LogoPosition
import com.baidu.mapapi.map.OverlayUtil
import com.calraro.map.databinding.ViewFootprintMapBinding
import com.calraro.map.overlay.NativeOverlayView

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = ViewFootprintMapBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created unbound; bindMap in the load callback later connects it to the Baidu map.
     */
    val map = MMap(this)
    /**
     * The property map already produces a JVM getter named getMap, so this function is renamed
     * mapOf to avoid a signature clash.
     */
    @JvmName("mapOf") fun getMap() = map

    companion object {
        fun iniSDK(context: Context) {
            // Privacy consent is recorded before initialize, as the Baidu SDK requires.
            SDKInitializer.setAgreePrivacy(context, true)
            SDKInitializer.initialize(context)
            SDKInitializer.setCoordType(CoordType.GCJ02)
            // 关闭Overlay百度更新
            OverlayUtil.setOverlayUpgrade(false)
        }
    }

    init {
        // logo移到底部居右
        binding.basicMap.setLogoPosition(LogoPosition.logoPostionRightBottom)
        // 隐藏底图自带的操作图层
        binding.basicMap.map.showOperateLayer(false)

    }

    fun createMapWithLifecycle(
        context: Context,
        bundle: Bundle?,
        lifecycleOwner: LifecycleOwner,
        onMapLoaded: (MMap) -> Unit
    ) {
        // The map view and saved bundle go to the observer; when it calls back, MMap is bound
        // before onMapLoaded runs, so the caller receives a bound map.
        lifecycleOwner.lifecycle.addObserver(
            MapLifecycleObserver(
                binding.basicMap,
                bundle,
                context
            ) {
                map.bindMap(it)
                map.map
                onMapLoaded.invoke(map)
            },
        )
    }

    /**
     * The path is set before the custom style is switched on, so the style is enabled with that
     * path already in place.
     */
    fun customMap(path: String) {
        binding.basicMap.setMapCustomStylePath(path)
        binding.basicMap.setMapCustomStyleEnable(true)
    }

    /**
     * Only toggles the custom style; unlike customMap it sets no path.
     */
    fun enableCustom(custom: Boolean) {
        binding.basicMap.setMapCustomStyleEnable(custom)
    }

    internal fun getMapView() = binding.basicMap

    internal fun getNativeOverlayLayer(): FrameLayout = binding.overlayLayer

    internal fun getEventLayer(): View = binding.eventLayer

    /**
     * The view is added top-left first. Its offset is applied on the first pre-draw, after layout,
     * so that the view's (anchorX, anchorY) point sits on point. Example: point (300, 500),
     * anchorX 40, anchorY 80 puts the view at (260, 420).
     */
    internal fun addNativeOverlayView(nativeOverlayView: NativeOverlayView, point: PointF) {
        nativeOverlayView.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .also { it.gravity = Gravity.START }
        binding.overlayLayer.addView(nativeOverlayView)
        OneShotPreDrawListener.add(nativeOverlayView) {
            nativeOverlayView.x = point.x - nativeOverlayView.anchorX()
            nativeOverlayView.y = point.y - nativeOverlayView.anchorY()
        }
    }

    internal fun removeNativeOverlayView(nativeOverlayView: NativeOverlayView) {
        binding.overlayLayer.removeView(nativeOverlayView)
    }

}
