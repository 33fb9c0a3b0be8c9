/*
 * Makes a Toast whose view is inflated from layout_toast, with the message put in its message
 * TextView. showToast builds that Toast and shows it at once.
 */
package com.dorrerix.base.utils.toast

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.dorrerix.base.R

object ToastHandler {

    @JvmStatic
    fun showToast(context: Context, message: String,@Toast.Duration length: Int) {
        getToastInstance(context, message, length).show()
    }

    @JvmStatic
    fun getToastInstance(
        context: Context,
        message: String,
        @Toast.Duration length: Int
    ): Toast {
        val toast = Toast.makeText(context, message, length)
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null)
        val text = layout.findViewById<TextView>(R.id.message)
        // If the layout has no view with that id, findViewById returns null and the text is
        // skipped.
        text?.text = message
        toast.view = layout
        return toast
    }
}
