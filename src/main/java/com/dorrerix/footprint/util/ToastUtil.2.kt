package com.dorrerix.footprint.util

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication

/**
 * Shows a short Snackbar styled as a toast on the top activity's decor view. Without a top
 * activity it does nothing, and runCatching swallows any failure while building or styling it.
 */
fun toast(text: String, gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
    runCatching {
        FootPrintApplication.instance.topActivity?.window?.decorView?.apply {
            Snackbar.make(this, text, Snackbar.LENGTH_SHORT).apply {
                val rootView = this.view

                // Replaces the Snackbar's layout params so it wraps its text and sits at the
                // requested gravity, 10dp above the bottom edge.
                rootView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = 10.roundDp
                    this.gravity = gravity
                }
                rootView.setBackgroundResource(R.drawable.toast_bg)

                rootView.findViewById<TextView>(R.id.snackbar_text).apply {
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    this.gravity = Gravity.CENTER
                    // Longer messages are cut off after two lines.
                    maxLines = 2
                }

            }.show()
        }
    }
}

fun longToast(text: String, gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
    runCatching {
        // Anchors on the content view rather than the decor view, and sets no bottom margin.
        FootPrintApplication.instance.topActivity?.findViewById<View>(android.R.id.content)?.apply {
            Snackbar.make(this, text, Snackbar.LENGTH_LONG).apply {
                val rootView = this.view
                rootView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    this.gravity = gravity
                }
                rootView.setBackgroundResource(R.drawable.toast_bg)

                rootView.findViewById<TextView>(R.id.snackbar_text).apply {
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    this.gravity = Gravity.CENTER
                    maxLines = 2
                }
            }.show()
        }
    }
}
