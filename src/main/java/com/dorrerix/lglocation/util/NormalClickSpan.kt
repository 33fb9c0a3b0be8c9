/*
 * A text span that runs the given lambda when tapped and draws without an underline.
 */
package com.dorrerix.lglocation.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NormalClickSpan (private val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass applies the default link styling first, and the underline is then turned
        // off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false // 去除下划线
    }
}
