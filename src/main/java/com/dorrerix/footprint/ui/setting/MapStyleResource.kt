/*
 * Defines the map styles a user can pick and ties the stored integer map mode to track colours.
 * Each style is a singleton data object holding a display name, a preview drawable, a style file,
 * a stored code (value), a list position (sort), a visibility rule, layer flags and default
 * track-drawing values. The companion collects the objects by reflection and filters them for the
 * home or share list. It also resolves BaseValueStorage.mapMode back to a style, falling back to
 * White for unknown codes. The colour accessors then read and write a per-style slot in
 * BaseValueStorage, and AutoColor switches between the dark and light slots by hour of day.
 */
package com.dorrerix.footprint.ui.setting

import com.calraro.extension.hourOfDay
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage

sealed interface MapStyleResource {
    val name: String
    val background: Int
    val textColor: Int
    val styleFile: String
    /**
     * value is the code stored as mapMode and matched by every lookup in the companion, so no two
     * objects may share one. sort only orders lists and may repeat, as Pink and AutoColor both use
     * 2.
     */
    val value: Int
    val sort: Int
    /**
     * getResource reads this: ShowAny appears in both lists, ShowHome only in the home list,
     * ShowShare only in the share list, and NotShow in neither.
     */
    val showStatus: ShowEnum

    /**
     * @param demLayer 是否有等高线
     * @param operateLayer 是否有3D图层
     */
    val demLayer: Boolean
    val operateLayer: Boolean

    // 以下为轨迹绘制色值
    /***
     * 此处ARGB 颜色，前两位表示颜色透明度，即Alpha，范围是00~FF,
     * 后6位代表不同的颜色部分，每两位代表颜色值R（红色)、G（绿色）和B（蓝色）,也为十六进制，范围也是00~FF
     */
    val pointColor: Int      // 轨迹默认点颜色
    val pointSize: Float     // 轨迹默认点大小
    val solidColor: Int      // 实线的的颜色值
    val fogColor: Int        // 迷雾轨迹的颜色值
    val fogDensity: Float    // 迷雾轨迹透明值
    val segmentWidth: Float  // 轨迹的宽度

    /**
     * White is the fallback for any unmatched code in selectResource, format and storageMode, so
     * unknown stored modes behave as White everywhere in the companion.
     */
    data object White : MapStyleResource {
        override val name: String
            = "浅色地图"
        override val background: Int
            = R.drawable.shanhe_map
        override val textColor: Int
            = "#CCFFFFFF".toColor()
        override val styleFile: String
            = "custom_map_shanhe.sty"
        override val value: Int
            = 1
        override val sort: Int
            = 0
        override val showStatus: ShowEnum
            = ShowEnum.ShowAny
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FF333333".toColor()
        override val solidColor: Int
            = "##FF333333".toColor()
        override val fogColor: Int
            = "##FF000000".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    /**
     * Black has value 0 but sort 1, so value and sort are independent. Both isDark overloads treat
     * Black as dark at any hour.
     */
    data object Black : MapStyleResource {
        override val name: String
            = "深色地图"
        override val background: Int
            = R.drawable.night_blue_map
        override val textColor: Int
            = "#CCFFFFFF".toColor()
        override val styleFile: String
            = "custom_map_deepnight_blue.sty"
        override val value: Int
            = 0
        override val sort: Int
            = 1
        override val showStatus: ShowEnum
            = ShowEnum.ShowAny
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FFF3EC01".toColor()
        override val solidColor: Int
            = "##FFF3EC01".toColor()
        override val fogColor: Int
            = "##FFFFFFFF".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    /**
     * Pink shares sort 2 with AutoColor, but the two never appear in one list, since Pink is
     * share-only and AutoColor is home-only. Pink has its own stored point colour but uses White's
     * solid and fog slots.
     */
    data object Pink : MapStyleResource {
        override val name: String
            = "粉地图"
        override val background: Int
            = R.drawable.map_style_pink
        override val textColor: Int
            = "#FFFFA1C0".toColor()
        override val styleFile: String
            = "custom_map_pink.sty"
        override val value: Int
            = 2
        override val sort: Int
            = 2
        override val showStatus: ShowEnum
            = ShowEnum.ShowShare
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FFFF4F61".toColor()
        override val solidColor: Int
            = "##FFFF50B7".toColor()
        override val fogColor: Int
            = "#FFFFFFFF".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    /**
     * Blue is NotShow, so getResource never lists it. format and contains still accept its code 3,
     * and defaultColor keeps a separate point colour for it.
     */
    data object Blue : MapStyleResource {
        override val name: String
            = "蓝地图"
        override val background: Int
            = R.drawable.map_style_blue
        override val textColor: Int
            = "#FF666666".toColor()
        override val styleFile: String
            = "custom_map_blue.sty"
        override val value: Int
            = 3
        override val sort: Int
            = 3
        override val showStatus: ShowEnum
            = ShowEnum.NotShow
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FF6E7DFF".toColor()
        override val solidColor: Int
            = "#FF6E7DFF".toColor()
        override val fogColor: Int
            = "#FFFFFFFF".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    /**
     * Empty counts as dark in both isDark overloads and has its own point colour slot. Its solid
     * and fog colours fall back to White's slots.
     */
    data object Empty : MapStyleResource {
        override val name: String
            = "关闭地图"
        override val background: Int
            = 0
        override val textColor: Int
            = "#FFA1B1CD".toColor()
        override val styleFile: String
            = ""
        override val value: Int
            = 4
        override val sort: Int
            = 5
        override val showStatus: ShowEnum
            = ShowEnum.ShowShare
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FFFFFFFF".toColor()
        override val solidColor: Int
            = "##FF333333".toColor()
        override val fogColor: Int
            = "#FFFFFFFF".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    /**
     * SateLite is the only mode isSatellite reports, and it has its own point, solid and fog
     * colour slots. Its value 5 sorts at position 4, ahead of Empty.
     */
    data object SateLite : MapStyleResource {
        override val name: String
            = "卫星地图"
        override val background: Int
            = R.drawable.map_style_satelite
        override val textColor: Int
            = -1
        override val styleFile: String
            = ""
        override val value: Int
            = 5
        override val sort: Int
            = 4
        override val showStatus: ShowEnum
            = ShowEnum.ShowAny
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "##FFFF4F61".toColor()
        override val solidColor: Int
            = "#FF0070FF".toColor()
        override val fogColor: Int
            = "#FFFFFFFF".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    /**
     * AutoColor is the only style whose darkness depends on the clock, and that also decides which
     * stored colour slots it reads and writes.
     */
    data object AutoColor : MapStyleResource {
        override val name: String
            = "自动颜色"
        override val background: Int
            = R.drawable.map_style_auto
        override val textColor: Int
            = "#CCFFFFFF".toColor()
        /**
         * Joins White's and Black's style file names with a comma instead of naming a single file.
         */
        override val styleFile: String
            = "custom_map_shanhe.sty,custom_map_deepnight_blue.sty"
        override val value: Int
            = 11
        override val sort: Int
            = 2
        override val showStatus: ShowEnum
            = ShowEnum.ShowHome
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FFF3EC01".toColor()
        override val solidColor: Int
            = "##FFF3EC01".toColor()
        override val fogColor: Int
            = "##FF000000".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }


    /**
     * GreyWhite and TreeGreen are the only styles with demLayer true. GreyWhite, CloudBlue and
     * TreeGreen have no colour slots of their own: the getters read White's slots for them, and
     * the setters store nothing.
     */
    data object GreyWhite : MapStyleResource {
        override val name: String
            = "雾霭白"
        override val background: Int
            = R.drawable.haze_white_map
        override val textColor: Int
            = "#CCFFFFFF".toColor()
        override val styleFile: String
            = "custom_map_haze_white.sty"
        override val value: Int
            = 8
        override val sort: Int
            = 8
        override val showStatus: ShowEnum
            = ShowEnum.ShowShare
        override val demLayer: Boolean
            = true
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FF333333".toColor()
        override val solidColor: Int
            = "##FF333333".toColor()
        override val fogColor: Int
            = "##FF000000".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }


    data object CloudBlue : MapStyleResource {
        override val name: String
            = "云海蓝"
        override val background: Int
            = R.drawable.cloud_blue_map
        override val textColor: Int
            = "#CCFFFFFF".toColor()
        override val styleFile: String
            = "custom_map_cloud_blue.sty"
        override val value: Int
            = 9
        override val sort: Int
            = 9
        override val showStatus: ShowEnum
            = ShowEnum.ShowShare
        override val demLayer: Boolean
            = false
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FF6E7DFF".toColor()
        override val solidColor: Int
            = "#FF6E7DFF".toColor()
        override val fogColor: Int
            = "#FFFFFFFF".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    data object TreeGreen : MapStyleResource {
        override val name: String
            = "森林绿"
        override val background: Int
            = R.drawable.tree_green_map
        override val textColor: Int
            = "#CCFFFFFF".toColor()
        override val styleFile: String
            = "custom_map_tree_green.sty"
        override val value: Int
            = 10
        override val sort: Int
            = 10
        override val showStatus: ShowEnum
            = ShowEnum.ShowShare
        override val demLayer: Boolean
            = true
        override val operateLayer: Boolean
            = false
        override val pointColor: Int
            = "#FF6E7DFF".toColor()
        override val solidColor: Int
            = "#FF6E7DFF".toColor()
        override val fogColor: Int
            = "#FFFFFFFF".toColor()
        override val fogDensity: Float
            = 0.5f
        override val pointSize: Float
            = 10f
        override val segmentWidth: Float
            = 8f
    }

    companion object {
        var shareMapIsDark = false
        // Callers also read and write it in accessor form.
        @JvmName("shareMapIsDarkValue")
        fun getShareMapIsDark() = shareMapIsDark
        @JvmName("shareMapIsDarkValue")
        fun setShareMapIsDark(isDark: Boolean) { shareMapIsDark = isDark }

        /**
         * Rebuilt through Kotlin reflection on every read, not cached. objectInstance!! requires
         * every direct subtype to be an object, because a class subtype would make it throw.
         * sortedBy is stable, so entries with equal sort keep the order sealedSubclasses gives.
         */
        val resource: List<MapStyleResource>
            get() = MapStyleResource::class.sealedSubclasses.map { it.objectInstance!! }
                .sortedBy { it.sort }

        /**
         * Example: for the home list (isShare false) the result is White, Black, AutoColor,
         * SateLite. For the share list it is White, Black, Pink, SateLite, Empty, GreyWhite,
         * CloudBlue, TreeGreen, in sort order.
         */
        fun getResource(isShare: Boolean): List<MapStyleResource> {
            return resource.filter {
                if (!isShare) {
                    it.showStatus == ShowEnum.ShowHome || it.showStatus == ShowEnum.ShowAny
                } else {
                    it.showStatus == ShowEnum.ShowShare || it.showStatus == ShowEnum.ShowAny
                }
            }
        }

        /**
         * Returns the stored mapMode only when some style owns that code, otherwise White's code
         * 1. For example, stored 7 yields 1 and stored 11 yields 11. The get function is renamed
         * on the JVM for the same signature clash as shareMapIsDark.
         */
        val selectResource: Int
            get() = BaseValueStorage.run { resource.find { it.value == mapMode }?.value ?: White.value }
        @JvmName("selectResourceValue")
        fun getSelectResource() = selectResource

        /**
         * A linear scan over a freshly built list. contains(3) is true even though Blue never
         * appears in getResource.
         */
        fun contains(value: Int): Boolean {
            return resource.find { it.value == value } != null
        }

        /**
         * Maps a code to its style, for example 9 to CloudBlue. Any unmatched code, including
         * negative ones, gives White.
         */
        fun format(value: Int): MapStyleResource {
            return kotlin.run { resource.find { it.value == value } ?: MapStyleResource.White }
        }


        /**
         * @return true 深色地图  false 浅色地图
         */
        fun isDark(mode: Int): Boolean {
            // The hour comes from the hourOfDay extension applied to the current epoch
            // milliseconds.
            val hour = System.currentTimeMillis().hourOfDay()
            // Day is hours 6 through 17 inclusive, because 6..<18 excludes 18. At 17 AutoColor
            // counts as light; at 18 or at 5 it counts as dark.
            val isNightTime = if (hour in 6..<18) false else true
            // Black, Empty and SateLite are dark at any hour. White, Pink, Blue, GreyWhite,
            // CloudBlue, TreeGreen and unknown codes are never dark.
            return (Black.value == mode
                    || Empty.value == mode
                    || SateLite.value == mode
                    || (AutoColor.value == mode && isNightTime))
        }

        /**
         * Compares the given code with SateLite's code 5, regardless of what is stored.
         */
        fun isSatellite(mode: Int): Boolean {
            return SateLite.value == mode
        }

        /**
         * Reads the stored mapMode directly, so an unknown code gives false without first being
         * mapped to White.
         */
        fun isSatellite(): Boolean {
            return SateLite.value == BaseValueStorage.mapMode
        }

        /**
         * @return true 深色地图  false 浅色地图
         */
        fun isDark(mode: MapStyleResource): Boolean {
            val hour = System.currentTimeMillis().hourOfDay()
            val isNightTime = if (hour in 6..<18) false else true
            // Same rule as the Int overload but compares style objects, and each data object is
            // equal only to itself.
            return (Black == mode
                    || Empty == mode
                    || SateLite == mode
                    || (AutoColor == mode && isNightTime))
        }


        /**
         * Resolved again on every read, so the colour accessors below always follow the current
         * stored mapMode.
         */
        val storageMode: MapStyleResource
            get() = format(BaseValueStorage.mapMode)


        // Also read in accessor form.
        @JvmName("defaultColorValue")
        fun getDefaultColor() = defaultColor

        /***
         * 获取/设置点颜色，这个颜色与地图模式、夜间模式有关
         */
        var defaultColor: Int
            get() = BaseValueStorage.run {
                // Each listed mode has its own stored point colour. AutoColor reads Black's slot
                // at night and White's by day, and any other mode reads White's slot.
                when (storageMode) {
                    Black -> pointColorDark
                    Blue -> pointColorBlue
                    Empty -> pointColorEmpty
                    Pink -> pointColorPink
                    White -> lightPointLightColor
                    SateLite -> pointColorSatellite
                    AutoColor -> if (isDark(AutoColor)) pointColorDark else lightPointLightColor
                    else -> lightPointLightColor
                }
            }
            set(pointColor) = (storageMode.run {
                // Writes to the slot the getter would read at this moment, so for AutoColor the
                // target depends on the hour of the write. A colour set at 20:00 lands in Black's
                // slot, and AutoColor does not return it at noon. For GreyWhite, CloudBlue and
                // TreeGreen the else branch stores nothing.
                when (this) {
                    Black -> BaseValueStorage.pointColorDark = pointColor
                    Blue -> BaseValueStorage.pointColorBlue = pointColor
                    Empty -> BaseValueStorage.pointColorEmpty = pointColor
                    Pink -> BaseValueStorage.pointColorPink = pointColor
                    White -> BaseValueStorage.lightPointLightColor = pointColor
                    SateLite -> BaseValueStorage.pointColorSatellite = pointColor
                    AutoColor -> if (isDark(AutoColor)) BaseValueStorage.pointColorDark = pointColor else BaseValueStorage.lightPointLightColor =
                        pointColor

                    else -> {}
                }
            })


        val solidColorValue: Int
            get() {
                return BaseValueStorage.run {
                    // Only Black, White and SateLite have solid colour slots. AutoColor borrows
                    // Black's or White's by hour, and Blue, Pink, Empty and the remaining styles
                    // read White's.
                    when (storageMode) {
                        Black -> solidColorDark
                        White -> solidColorWhite
                        SateLite -> solidColorSateLite
                        AutoColor -> if (isDark(AutoColor)) solidColorDark else solidColorWhite
                        else -> solidColorWhite
                    }
                }
            }

        /**
         * Counterpart of solidColorValue, choosing the slot at write time by the same rules. Modes
         * that reach the else branch store nothing, and the outer parentheses only make the when
         * the expression body, which returns Unit.
         */
        fun emitSolidColor(solidColor: Int) = (storageMode.run {
            when (this) {
                Black -> BaseValueStorage.solidColorDark = solidColor
                White -> BaseValueStorage.solidColorWhite = solidColor
                SateLite -> BaseValueStorage.solidColorSateLite = solidColor
                AutoColor -> if (isDark(AutoColor)) BaseValueStorage.solidColorDark = solidColor else BaseValueStorage.solidColorWhite =
                    solidColor

                else -> {}
            }
        })


         var fogColorValue: Int
            get() =
                BaseValueStorage.run {
                    // Fog colour uses the same three-slot scheme as solid colour, and AutoColor
                    // uses Black's fog slot at night.
                    when (storageMode) {
                        Black -> fogBlackColor
                        White -> fogWhiteColor
                        SateLite -> fogSateLiteColor
                        AutoColor -> if (isDark(AutoColor)) fogBlackColor else fogWhiteColor
                        else -> fogWhiteColor
                    }
                }
            set(value) = storageMode.run {
                // Because the slot is chosen at write time, setting fogColorValue while Empty is
                // stored writes nothing, and a later read returns White's fog slot.
                when (this) {
                    Black -> BaseValueStorage.fogBlackColor = value
                    White -> BaseValueStorage.fogWhiteColor = value
                    SateLite -> BaseValueStorage.fogSateLiteColor = value
                    AutoColor -> if (isDark(AutoColor)) BaseValueStorage.fogBlackColor = value else BaseValueStorage.fogWhiteColor = value
                    else -> {}
                }
            }

    }
}
