/*
 * Converts line-style identifiers between local LineStyleResource values and the integer codes
 * stored with shared tracks, and turns codes back into enum constants. The two conversions are not
 * inverses: shared codes without a local branch fall back to Standard, and both Mountain and Solid
 * map to SolidColor.
 */
package com.dorrerix.footprint.entity

import com.dorrerix.footprint.ui.setting.LineStyleResource

/**
 * 共享轨迹风格
 */
enum class ShareTrackStyle(val value: Int) {
    Normal(0),
    Fast(1),
    Mountain(2),
    Leisure(3),
    Jump(4),
    Simple(5),
    Sport(6),
    Solid(7),

    // alt
    AltNormal(20),
    AltFast(21),
    AltMountain(22),
    AltJump(23),
    AltSimple(24);

    companion object {
        /**
         * Searches all constants one by one, and an unknown code such as 99 yields Normal rather
         * than null.
         */
        fun getStyle(value: Int): ShareTrackStyle {
            return values().find { it.value == value }
                ?: Normal
        }

        fun localToShare(resource: Int): Int {
            return if (resource == LineStyleResource.SolidColor.value) {
                Solid.value
            } else if (resource == LineStyleResource.Standard.value) {
                Normal.value
            } else if (resource == LineStyleResource.Fast.value) {
                Fast.value
            } else if (resource == LineStyleResource.Simple.value) {
                Simple.value
            } else if (resource == LineStyleResource.AltStandard.value) {
                AltNormal.value
            } else {
                Normal.value
            }
        }

        /**
         * In a round trip, Mountain (2) becomes SolidColor, which localToShare then turns into
         * Solid (7), not back into 2.
         */
        fun shareToLocal(style: Int): Int {
            return if (style == Mountain.value) {
                LineStyleResource.SolidColor.value
            } else if (style == Normal.value) {
                LineStyleResource.Standard.value
            } else if (style == Fast.value) {
                LineStyleResource.Fast.value
            } else if (style == Simple.value) {
                LineStyleResource.Simple.value
            } else if (style == AltNormal.value) {
                LineStyleResource.AltStandard.value
            } else if (style == Solid.value) {
                LineStyleResource.SolidColor.value
            } else {
                LineStyleResource.Standard.value
            }
        }
    }
}
