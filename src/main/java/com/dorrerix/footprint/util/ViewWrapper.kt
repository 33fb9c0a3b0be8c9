/*
 * Wraps a view in getter and setter pairs for its laid-out height and width; each setter resizes
 * the view through the base helpers and then requests a new layout.
 */
package com.dorrerix.footprint.util

import android.view.View
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setWidth

class ViewWrapper(private val view: View) {

    fun getTrueHeight(): Int {
        return view.height
    }

    fun setTrueHeight(width: Int) {
        view.setHeight(width)
        view.requestLayout()
    }

    fun getTrueWidth(): Int {
        return view.width
    }

    fun setTrueWidth(width: Int) {
        view.setWidth(width)
        view.requestLayout()
    }
}
