package com.dorrerix.footprint.util

/**
 * 动画模式
 */
enum class AnimateMode {
    /**
     * Any exhaustive when over this enum must handle both modes.
     */
    Together,

    Normal,
}
