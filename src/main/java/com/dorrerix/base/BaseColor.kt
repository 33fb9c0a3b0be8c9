/*
 * Holds mutable app-wide colours; black is the default accent.
 */
package com.dorrerix.base

import android.graphics.Color

/**
 * 基础颜色
 *
 */
object BaseColor {
    var cancelTextColor: Int? = null
    //黑色常量
    var colorAccent: Int = Color.BLACK
}
