/*
 * A plain View with the two-argument constructor and nothing added.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class NightModeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
}
