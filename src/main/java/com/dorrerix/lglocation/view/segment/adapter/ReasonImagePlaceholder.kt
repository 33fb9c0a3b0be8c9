package com.dorrerix.lglocation.view.segment.adapter

import android.text.SpannableStringBuilder

/**
 * This is a stateless shared instance. It is passed to image() and leaves the builder unchanged.
 */
object ReasonImagePlaceholder : Function1<SpannableStringBuilder, Unit> {
    override fun invoke(builder: SpannableStringBuilder) {
        // No extra configuration for the image span
    }
}
