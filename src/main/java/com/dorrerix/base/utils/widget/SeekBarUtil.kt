/*
 * Returns seek bar progress as a fraction of max, for example 30/120 gives 0.25.
 */
package com.dorrerix.base.utils.widget

import android.widget.SeekBar

fun SeekBar.getPercent(): Float {
    return this.progress.toFloat() / this.max
}
