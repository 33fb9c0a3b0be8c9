/*
 * Converts display modes in both directions between local OverlayMode values and the integer codes
 * used in shared data. Local Line pairs with shared SegmentP, and any input that matches no branch
 * falls back to Point, so shareToLocal(7) gives OverlayMode.Point.
 */
package com.dorrerix.footprint.entity

enum class ShareShowModel(val value: Int) {
    Point(0),
    Fog(1),
    SegmentP(2);

    companion object {
        fun localToShare(mode: Int): Int {
            return if (mode == OverlayMode.Point.value) {
                Point.value
            } else if (mode == OverlayMode.Line.value) {
                SegmentP.value
            } else if (mode == OverlayMode.Fog.value) {
                Fog.value
            } else {
                Point.value
            }
        }

        fun shareToLocal(mode: Int): OverlayMode {
            return if (mode == Point.value) {
                OverlayMode.Point
            } else if (mode == SegmentP.value) {
                OverlayMode.Line
            } else if (mode == Fog.value) {
                OverlayMode.Fog
            } else {
                OverlayMode.Point
            }
        }
    }
}
