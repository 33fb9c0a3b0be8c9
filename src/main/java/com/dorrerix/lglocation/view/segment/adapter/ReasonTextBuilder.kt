/*
 * Fills a SpannableStringBuilder with the given content and a trailing space, then appends the
 * icon_blue_go drawable through the image extension, using ReasonImagePlaceholder as a no-op
 * configuration block.
 */
package com.dorrerix.lglocation.view.segment.adapter

import android.text.SpannableStringBuilder
import com.dorrerix.lglocation.R
import com.dorrerix.lglocation.util.image

internal class ReasonTextBuilder(
    private val content: String,
    private val adapter: SegmentListAdapter
) : Function1<SpannableStringBuilder, Unit> {
    override fun invoke(click: SpannableStringBuilder) {
        click.append("$content ")
        click.image(
            adapter.context,
            R.drawable.icon_blue_go,
            ReasonImagePlaceholder
        )
    }
}
