/*
 * Gives subclasses a dialog whose window fills the screen and whose status bar takes the color
 * passed to the constructor. onCreate clears the decor view padding and sets both window
 * dimensions to MATCH_PARENT. It also adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window
 * needs before statusBarColor has any effect.
 */
package com.dorrerix.base.ui

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.dorrerix.base.R

open class FullScreenDialog(context: Context, private val statusBarColor: Int) :
    AppCompatDialog(context, R.style.full_screen_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window!!.statusBarColor = statusBarColor
    }
}
