/*
 * Exposes a View's height, width and bottom margin as Int properties; reads give the laid-out
 * size, and writes go through setHeight, setWidth and setMargins.
 */
package com.calraro.extension

import android.view.View
import android.view.ViewGroup
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setWidth

class ViewWrapper(private val view: View) {
    var trueHeight: Int
        get() = view.height
        set(value) {
            view.setHeight(value)
        }

    var trueWidth: Int
        get() = view.width
        set(value) {
            view.setWidth(value)
        }

    /**
     * Reads 0 when the layout params carry no margins; a write keeps the other three margins and
     * replaces only the bottom one.
     */
    var trueMarginBottom: Int
        get() = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        set(value) {
            view.setMargins((view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    value)
        }
}
