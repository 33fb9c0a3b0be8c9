/*
 * Callback that sets the still row's location text only for non-blank input, so empty or
 * whitespace-only strings leave the current text in place.
 */
package com.dorrerix.lglocation.view.segment.adapter

import com.dorrerix.lglocation.databinding.SegmentListItemStillBinding

internal class StillLocationTextSetter(
    private val binding: SegmentListItemStillBinding
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        if (text.trim().isNotBlank()) {
            binding.tvLocation.text = text
        }
    }
}
