/*
 * Lists four display choices, each tagged with a distinct integer from 0 to 3.
 */
package com.dorrerix.footprint.ui.setting

enum class ShowEnum(val value: Int) {
    ShowHome(0),
    ShowShare(1),
    ShowAny(2),
    NotShow(3)
}
