/*
 * Shows short messages as restyled Snackbars in place of system toasts. The `Context` extensions
 * pick a view to anchor on, either the given dialog view or `android.R.id.content`, and pass it to
 * `buildToast`. `buildToast` shrinks the snackbar to its text, applies the app background and
 * centres at most two lines. On any exception, or when no anchor is found, they fall back to the
 * top-level `toast()`. `toast()` and `longToast()` anchor on `FootPrintApplication`'s top activity
 * and do nothing when there is none.
 */
package com.dorrerix.footprint.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.dorrerix.base.utils.toast
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication
import timber.log.Timber

object ToastUtil {
    // The call forms in which callers use showToastOnDialog and showToast.
    @JvmName("showToastOnDialogOf") fun showToastOnDialog(context: Context, contentView: View, text: String) = context.showToastOnDialog(contentView, text)
    @JvmName("showToastOf") fun showToast(context: Context, text: String) = context.showToast(text)

    /**
     * Anchors on the dialog's own view so the message draws over the dialog. On failure it falls
     * back to `toast`, which anchors on the top activity instead.
     */
    fun Context.showToastOnDialog(contentView: View, text: String) {
        try {
            contentView.buildToast(text)
        } catch (e: Exception) {
            toast(text)
        }
    }

    /**
     * An `Activity` anchors on its content frame, and a `Fragment` on the content view found
     * inside its own view. Any other context shows the text through `toast` and yields null, so
     * the safe call skips `buildToast`.
     */
    fun Context.showToast(text: String) {
        try {
            (when (this) {
                is Activity -> {
                    Timber.d("获取到的类型:Activity")
                    findViewById(android.R.id.content)
                }

                is Fragment -> {
                    Timber.d("获取到的类型:Fragment")
                    requireView().findViewById(android.R.id.content)
                }

                else -> {
                    Timber.d("获取到的类型:其他")
                    toast(text)
                    null
                }
            })?.buildToast(text)
        } catch (e: Exception) {
            toast(text)
        }
    }

    /**
     * Resolves the anchor the same way as `showToast` and differs only in passing bottom gravity.
     */
    fun Context.showToastBottom(text: String) {
        try {
            (when (this) {
                is Activity -> {
                    Timber.d("获取到的类型:Activity")
                    findViewById(android.R.id.content)
                }

                is Fragment -> {
                    Timber.d("获取到的类型:Fragment")
                    requireView().findViewById(android.R.id.content)
                }

                else -> {
                    Timber.d("获取到的类型:其他")
                    toast(text)
                    null
                }
            })?.buildToast(text, gravity = Gravity.BOTTOM)
        } catch (e: Exception) {
            toast(text)
        }
    }

    /**
     * Replacing the layout params with `WRAP_CONTENT` `FrameLayout` params sizes the snackbar to
     * its text and places it by gravity. With the default `CENTER` it sits mid-parent;
     * `showToastBottom` passes `BOTTOM`.
     */
    private fun View.buildToast(text: String, gravity : Int = Gravity.CENTER) {
        val snackBar = Snackbar.make(this, text, Snackbar.LENGTH_SHORT)
        val view = snackBar.view
        val param = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        param.gravity = gravity
        view.setBackgroundResource(R.drawable.toast_bg)
        view.layoutParams = param
        val tipText = view.findViewById<TextView>(R.id.snackbar_text)
        // `TEXT_ALIGNMENT_GRAVITY` makes the text follow the `TextView` gravity set next, and
        // `maxLines` cuts longer messages to two lines.
        tipText.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        tipText.gravity = Gravity.CENTER
        tipText.maxLines = 2
        snackBar.show()
    }
}

/**
 * Anchors on the top activity's decor view, bottom-centred by default and raised by `10.roundDp`.
 */
fun toast(text: String, gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
    runCatching {
        // A null top activity, window or decor view makes the call a no-op, and `runCatching`
        // swallows any exception from building or showing the snackbar.
        FootPrintApplication.instance.topActivity?.window?.decorView?.apply {
            Snackbar.make(this, text, Snackbar.LENGTH_SHORT).apply {
                val rootView = this.view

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
                    maxLines = 2
                }

            }.show()
        }
    }
}

/**
 * A long-duration version of `toast` that anchors on the content view rather than the decor view
 * and sets no bottom margin.
 */
fun longToast(text: String, gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
    runCatching {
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
