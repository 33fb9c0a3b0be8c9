/*
 * Declares the two animation modes callers choose between: Together and Normal.
 */
package com.calraro.extension

enum class AnimateMode {
    Together, Normal
}
