/*
 * Shows up to three flag images, each loaded by Coil from an SVG asset into one of three fixed
 * image slots. setData hides all three slots, then shows and fills one slot per list entry in
 * order. A shorter list leaves the remaining slots hidden, and entries past the third are dropped.
 */
package com.dorrerix.footprint.ui.accomplish.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.AccomplishImageRoundLayoutBinding
import com.dorrerix.sksh.base.viewbinding.MergeViewViewBindingDelegate

class AccomplishImageRoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: AccomplishImageRoundLayoutBinding by MergeViewViewBindingDelegate(
        this,
        AccomplishImageRoundLayoutBinding::class.java
    )

    fun setData(list: List<String>) {
        val imageLoader = ImageLoader.Builder(context)
            .componentRegistry {
                add(SvgDecoder(context))
            }
            .build()

        val imageViews = listOf<ImageView>(binding.ivRound0, binding.ivRound1, binding.ivRound2)

        // Hiding every slot first clears slots left visible by an earlier call with a longer list.
        imageViews.forEach { it.gone() }

        // take(3) matches the three slots, so the index never runs past imageViews.
        list.take(3).forEachIndexed { index, stringValue ->
            val imageView = imageViews[index]

            imageView.visible()

            // Each entry is used as a file name under the flags asset folder; for example, entry
            // "ab" loads flags/ab.svg.
            val imageUri = "file:///android_asset/flags/$stringValue.svg"

            val request = ImageRequest.Builder(imageView.context)
                .data(imageUri)
                .target(imageView)
                .build()

            imageLoader.enqueue(request)
        }
    }
}
