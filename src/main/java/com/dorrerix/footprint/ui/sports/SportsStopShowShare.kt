/*
 * Builds one tall share image from several views and opens the share dialog with it. The source
 * bitmap sits at the top, and consTop is drawn 20 dp down over it. The backColor strip starts at
 * the root's height, and resourceContent starts minHeight above that line and overlaps both. When
 * the dialog calls back, the back and play buttons become visible again.
 */
package com.dorrerix.footprint.ui.sports

import android.graphics.Bitmap
import android.graphics.Canvas

import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.ActivitySportsStopLayoutBinding
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.view.dialog.SportsShareDialog

internal fun SportsStopActivity.showShareDialog(
    binding: ActivitySportsStopLayoutBinding,
    sourceBitmap: Bitmap,
) {
    // Extra height added below the root for the chart area. For example, 2 + 48 + 300 − 50 + 120
    // (40 dp at 3x density) gives 420 px.
    val chartHeight =
        binding.tvSplitLine.height + binding.ivIconAltitude.height + binding.chart1.height - walkMoreHeight + getRoundDp(
            40
        )
    val totalHeight = binding.root.height + chartHeight
    // Only the top minHeight plus chartHeight pixels of resourceContent are captured into this
    // bitmap.
    val resourceBitmap = Bitmap.createBitmap(
        binding.resourceContent.width,
        minHeight.toInt() + chartHeight,
        Bitmap.Config.ARGB_8888
    )
    val resourceCanvas = Canvas(resourceBitmap)
    binding.resourceContent.draw(resourceCanvas)

    val consTopBitmap =
        Bitmap.createBitmap(binding.consTop.width, binding.consTop.height, Bitmap.Config.ARGB_8888)
    val consTopCanvas = Canvas(consTopBitmap)
    binding.consTop.draw(consTopCanvas)

    val backColorBitmap = Bitmap.createBitmap(
        binding.backColor.width, chartHeight, Bitmap.Config.ARGB_8888
    )
    val backColorCanvas = Canvas(backColorBitmap)
    binding.backColor.draw(backColorCanvas)

    val bitmap = Bitmap.createBitmap(
        binding.root.width, totalHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)

    // Draw order decides overlap, because each later bitmap paints over the ones before it.
    canvas.drawBitmap(
        sourceBitmap, 0f, 0f, null
    )
    canvas.drawBitmap(consTopBitmap, 0f, getRoundDp(20).toFloat(), null)

    canvas.drawBitmap(
        backColorBitmap, 0f, binding.root.height.toFloat(), null
    )
    // Drawn last, so it covers the lower source area and the backColor strip. It runs from root
    // height minus minHeight down to about the combined bitmap's bottom edge.
    canvas.drawBitmap(
        resourceBitmap, 0f, binding.root.height - minHeight, null
    )
    SportsShareDialog(this, bitmap) {
        binding.ivBack.visible()
        binding.ivPlay.visible()
    }.show()
}
