/*
 * These builder extensions append content in a lambda, then cover exactly the appended range with
 * a click span or an image span.
 */
package com.dorrerix.lglocation.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

inline fun SpannableStringBuilder.click(
    noinline block: () -> Unit,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val clickableSpan = NormalClickSpan(block)
    val index = length
    builderAction()
    // The span starts at the length before builderAction ran; with length 5 and 3 characters
    // appended, it covers 5 to 8.
    setSpan(clickableSpan, index, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

inline fun SpannableStringBuilder.image(
    context: Context,
    id: Int,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val imageSpan = ImageSpan(context, id, ImageSpan.ALIGN_BASELINE)
    val index = length
    // The space ensures the image span covers at least one character, even if builderAction
    // appends nothing.
    append(" ")
    builderAction()
    setSpan(imageSpan, index, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}
