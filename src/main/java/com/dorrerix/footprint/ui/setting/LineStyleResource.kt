/*
 * Defines the selectable track-line styles as singleton objects of a sealed interface. Each style
 * carries a numeric id, a label, a preview drawable and a list of ARGB colors parsed with toColor.
 * The companion finds the styles by reflecting over the sealed subclasses, sorts them by id, and
 * maps a stored id back to a style, falling back to Standard when no style has that id.
 */
package com.dorrerix.footprint.ui.setting

import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage

sealed interface LineStyleResource {
    val value: Int
    val name: String
    val background: Int
    /**
     * Every style except SolidColor has four ARGB colors; SolidColor's list is empty.
     */
    val colors: List<Int>

    object Standard : LineStyleResource {
        override val value = 1
        // Standard, Fast and Simple share this same label, so only value tells them apart.
        override val name = "速度"
        override val background = R.drawable.map_line_color_standard
        override val colors = listOf("#FFFF0000".toColor(), "#FFFFBE00".toColor(), "#FF00FF3D".toColor(), "#FF0AD1FF".toColor())
    }

    object Fast : LineStyleResource {
        override val value = 2
        override val name = "速度"
        override val background = R.drawable.map_line_color_fast
        override val colors  = listOf("#FFF50C01".toColor(), "#FFFF7B00".toColor(), "#FFF2ED14".toColor(), "#FF16F20E".toColor())
    }

    object Simple : LineStyleResource {
        override val value = 3
        override val name = "速度"
        override val background = R.drawable.map_line_color_simple
        override val colors  = listOf("#FF2C92F7".toColor(), "#FF09CAF8".toColor(), "#FF0BE8ED".toColor(), "#FF3FFFCD".toColor())
    }


    object AltStandard : LineStyleResource {
        override val value = 4
        override val name = "海拔"
        override val background = R.drawable.map_line_color_altitude_standard
        override val colors = listOf("#FF07C334".toColor(), "#FF00FF3D".toColor(), "#FFFFBE00".toColor(), "#FFFF6300".toColor())
    }

    object SolidColor : LineStyleResource {
        /**
         * Id 0 makes SolidColor sort first in resource.
         */
        override val value = 0
        override val name = "纯色"
        override val background = R.drawable.map_line_color_solid
        override val colors = listOf<Int>()
    }

    companion object {
        /**
         * Does a linear search over resource, so each call reflects again; for example, format(4)
         * gives AltStandard and format(9) gives Standard.
         */
        fun format(value: Int): LineStyleResource {
            return resource.firstOrNull { it.value == value } ?: Standard
        }

        val selectResource: Int get() {
            // Returns the stored id only if a style has it; otherwise Standard, as format falls
            // back to. objectInstance!! throws if a subclass is not an object.
            return LineStyleResource::class.sealedSubclasses.map { it.objectInstance!! }.firstOrNull { it.value == BaseValueStorage.lineColor }?.value ?: Standard.value
        }

        // Callers also read these two in function form.
        @JvmName("selectResourceValue")
        fun getSelectResource() = selectResource
        @JvmName("resourceList")
        fun getResource() = resource

        val resource: List<LineStyleResource>  get() {
            // Builds a new list on every read, sorted by ascending id: SolidColor, Standard, Fast,
            // Simple, AltStandard.
            return LineStyleResource::class.sealedSubclasses.map { it.objectInstance!! }.sortedBy { it.value }
        }

    }

}
