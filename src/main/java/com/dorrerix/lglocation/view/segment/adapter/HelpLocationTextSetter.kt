/*
 * Callback that writes the given string into the help row's location TextView as is, with no
 * filtering.
 */
package com.dorrerix.lglocation.view.segment.adapter

import com.dorrerix.lglocation.databinding.SegmentListItemHelpBinding

internal class HelpLocationTextSetter(
    private val binding: SegmentListItemHelpBinding
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        binding.tvHelpLocation.text = text
    }
}
