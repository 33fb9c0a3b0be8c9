package com.dorrerix.photopicker

/**
 * Options of one pick in PhotoPickerNew: several pictures at once, compress them, crop the single
 * picture at scale (height / width of the crop frame).
 */
data class PhotoPickerArg(
    val multiple: Boolean = false,
    val compress: Boolean = true,
    val isCrop: Boolean = false,
    val scale: Float = 1f,
)
