/*
 * Base for map screens that turns a stored map-mode number into a style and dispatches it to one
 * of four abstract handlers. Dark styles go to onNightMode, the light colour styles to
 * onDayLightMode, and the no-map and satellite modes each have their own handler. Each of those
 * four cases also sends a "set_pageshow" UMeng event naming the model. Other styles are handled in
 * the final branch without sending an event.
 */
package com.dorrerix.footprint.base

import androidx.viewbinding.ViewBinding
import com.calraro.extension.hourOfDay
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.umeng.UMengEvent
import timber.log.Timber

abstract class MapBaseActivity<VB: ViewBinding>: BaseActivity<VB>() {

    abstract fun onDayLightMode(mode: MapStyleResource)

    abstract fun onNightMode(mode: MapStyleResource)

    abstract fun onSateLiteMode()

    abstract fun onEmptyMode()

    /**
     * With isSaveBase false the mode is applied but BaseValueStorage keeps its previous value.
     */
    protected fun setMapMode(mode: Int, isSaveBase: Boolean = true){

        Timber.tag(" 地图模式").d("$mode ${BaseValueStorage.mapMode}")

        if(isSaveBase){
            BaseValueStorage.mapMode = mode
        }

        var curMode = MapStyleResource.format(mode)

        if(curMode == MapStyleResource.Black){

            onNightMode(curMode)

            UMengEvent(this, "set_pageshow", mapOf(
                "mapmodel" to "dark",
            ))

        }else if(curMode == MapStyleResource.White || curMode == MapStyleResource.Blue || curMode == MapStyleResource.Pink){

            onDayLightMode(curMode)

            UMengEvent(this, "set_pageshow", mapOf(
                "mapmodel" to "white",
            ))

        }else if(curMode == MapStyleResource.Empty){

            onEmptyMode()

            UMengEvent(this, "set_pageshow", mapOf(
                "mapmodel" to "closemap",
            ))

        }else if(curMode == MapStyleResource.SateLite){

            onSateLiteMode()

            UMengEvent(this, "set_pageshow", mapOf(
                "mapmodel" to "satellite",
            ))

        }else{

            // The range 6..17 is inclusive, so hour 17 still gives the White style and hour 18
            // gives Black.
            if(curMode == MapStyleResource.AutoColor){
                val hour = System.currentTimeMillis().hourOfDay()
                if(hour in 6..17){
                    onDayLightMode(MapStyleResource.White)
                }else{
                    onNightMode(MapStyleResource.Black)
                }
            }else{
                // Any other style is applied as a light style.
                onDayLightMode(curMode)
            }

        }


    }

}
