/*
 * A text view that always uses the bundled extra-bold font, for numeric figures.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dorrerix.footprint.R

class NumberText(context: Context,
                 attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * The font is loaded and set once at construction; a later typeface set from code replaces it.
     */
    init {
        val akrobatExtrabold = ResourcesCompat.getFont(context, R.font.akrobat_extrabold)
        typeface = Typeface.create(akrobatExtrabold, Typeface.NORMAL)
    }
}
