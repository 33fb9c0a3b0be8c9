package com.dorrerix.base.utils.widget

import com.google.android.material.imageview.ShapeableImageView

/**
 * Returns the same view so calls can be chained.
 */
fun ShapeableImageView.corner(radius:Float): ShapeableImageView {
    // Start from a copy of the current shape appearance and change only the corners.
    this.shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setAllCornerSizes(radius)
        .build()
    return this
}

/**
 * Any corner not passed is set to 0, which makes it square rather than keeping its previous size.
 */
fun ShapeableImageView.corner(
    topLeft:Float = 0f, topRight:Float = 0f, bottomLeft:Float = 0f, bottomRight:Float = 0f
): ShapeableImageView {
    // Start from a copy of the current shape appearance and change only the corners.
    this.shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setTopLeftCornerSize(topLeft)
        .setTopRightCornerSize(topRight)
        .setBottomLeftCornerSize(bottomLeft)
        .setBottomRightCornerSize(bottomRight)
        .build()
    return this
}
