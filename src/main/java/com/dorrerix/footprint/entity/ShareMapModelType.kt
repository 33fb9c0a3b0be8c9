/*
 * Converts between the integer map-style codes stored in share settings and the local
 * MapStyleResource styles. Each entry's value is the code that gets persisted. shareToLocal turns
 * a share code into a style, and localToShare turns a local style's value into a share code.
 */
package com.dorrerix.footprint.entity

import com.calraro.extension.hourOfDay
import com.dorrerix.footprint.ui.setting.MapStyleResource

enum class ShareMapModelType(val value: Int) {
    Dark(0),
    Light(1),
    Blue(2),
    Pink(3),
    Hybrid(4),
    Close(5),
    Terrain(6),
    BlueBlack(7),
    GreyWhite(8),
    BlueWhite(9),
    ProtectEye(10);

    companion object {

        fun shareToLocal(mode: Int): MapStyleResource {
            // Terrain has no branch here, so it falls to White along with any unknown code.
            return when (mode) {
                Dark.value -> MapStyleResource.Black
                Light.value -> MapStyleResource.White
                Blue.value -> MapStyleResource.Blue
                Pink.value -> MapStyleResource.Pink
                Hybrid.value -> MapStyleResource.SateLite
                Close.value -> MapStyleResource.Empty
                GreyWhite.value -> MapStyleResource.GreyWhite
                BlueWhite.value -> MapStyleResource.CloudBlue
                ProtectEye.value -> MapStyleResource.TreeGreen
                // BlueBlack has no local style of its own and shares Black with Dark, so
                // converting 7 to local and back gives 0.
                BlueBlack.value -> MapStyleResource.Black
                else -> MapStyleResource.White
            }
        }

        fun localToShare(mode: Int): Int {
            return when (mode) {
                MapStyleResource.Black.value -> Dark.value
                MapStyleResource.White.value -> Light.value
                MapStyleResource.Blue.value -> Blue.value
                MapStyleResource.Pink.value -> Pink.value
                MapStyleResource.SateLite.value -> Hybrid.value
                MapStyleResource.Empty.value -> Close.value
                MapStyleResource.GreyWhite.value -> GreyWhite.value
                MapStyleResource.CloudBlue.value -> BlueWhite.value
                MapStyleResource.TreeGreen.value -> ProtectEye.value
                // The result depends on the clock at the moment of the call, so the same stored
                // setting can produce different codes at different times.
                MapStyleResource.AutoColor.value -> {
                    // 自动配色：6 点到 18 点为浅色，其余为深色
                    val hour = System.currentTimeMillis().hourOfDay()
                    // The range 6..17 includes hour 17, so 17:59 still gives Light and 18:00 gives
                    // Dark.
                    if (hour in 6..17) {
                        Light.value
                    } else {
                        Dark.value
                    }
                }

                else -> Light.value
            }
        }
    }
}
