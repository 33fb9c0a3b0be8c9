/*
 * Shows the given popup just below the "more" icon with its right edge aligned to the icon's right
 * edge. The container is measured by hand because the popup is not yet laid out.
 */
package com.dorrerix.footprint.ui.share

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.databinding.ActivityShareBinding
import com.dorrerix.footprint.util.getDp

internal class PopupPositionAction(
    private val binding: ActivityShareBinding,
    private val containerView: ConstraintLayout,
    private val popupWindow: PopupWindow,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val location = IntArray(2)
        // Posting defers the work until the icon has been laid out, so its screen position and
        // size are valid.
        binding.ivMore.post {
            // UNSPECIFIED specs let the container take its natural size, which makes measuredWidth
            // usable before the popup is shown.
            containerView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            binding.ivMore.getLocationOnScreen(location)
            val offsetY = location[1] + binding.ivMore.height + getDp(4)

            // Right-align the popup with the "more" button, just below it
            val x = location[0] - containerView.measuredWidth + binding.ivMore.width
            popupWindow.showAtLocation(
                binding.ivMore,
                Gravity.NO_GRAVITY,
                x,
                offsetY.toInt(),
            )
        }
    }
}
