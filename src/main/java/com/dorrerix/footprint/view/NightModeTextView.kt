/*
 * A text view whose text and background colours follow the same dark or light state as
 * NightModeLayout. The colours and flags are read once in the constructor. The optional number
 * typeface is then set. applyMode then gives the start state, and callers can call it again to
 * switch.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.setting.MapStyleResource

class NightModeTextView(context: Context,
                        attrs: AttributeSet?)
    : AppCompatTextView(context, attrs) {

    private var nightTextColor: Int
    private var lightTextColor: Int
    private var nightTextBackgroundColor: Int
    private var lightTextBackgroundColor: Int
    private var isNumber: Boolean
    private var isUserShareMode: Boolean

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NightModeTextView)
        nightTextColor = typedArray.getColor(R.styleable.NightModeTextView_nightMode_textColor, -1)
        // -0x1000000 is the ARGB int 0xFF000000, opaque black; the night default of -1 is
        // 0xFFFFFFFF, opaque white.
        lightTextColor = typedArray.getColor(R.styleable.NightModeTextView_lightMode_textColor, -0x1000000)
        // A default of 0 is a fully transparent background, so an unset attribute leaves nothing
        // painted behind the text.
        nightTextBackgroundColor = typedArray.getColor(R.styleable.NightModeTextView_nightMode_textBackgroundColor, 0x00000000)
        lightTextBackgroundColor = typedArray.getColor(R.styleable.NightModeTextView_lightMode_textBackgroundColor, 0x00000000)
        isNumber = typedArray.getBoolean(R.styleable.NightModeTextView_isNumber, false)
        isUserShareMode = typedArray.getBoolean(R.styleable.NightModeTextView_isUserShareMode, false)
        typedArray.recycle()

        // When isNumber is set, the text uses the bundled extra-bold numeral font instead of the
        // theme typeface.
        if(isNumber) {
            val akrobatExtrabold = ResourcesCompat.getFont(context, R.font.akrobat_extrabold)
            typeface = Typeface.create(akrobatExtrabold, Typeface.NORMAL)
        }

        applyMode(if (isUserShareMode) {
            MapStyleResource.shareMapIsDark
        }else {
            MapStyleResource.isDark(BaseValueStorage.mapMode)
        })
    }

    /**
     * Unlike NightModeLayout, both colours are always applied here, with no sentinel check,
     * because every field has a usable default.
     */
    fun applyMode(isDark: Boolean) {
        if (isDark) {
            setTextColor(nightTextColor)
            setBackgroundColor(nightTextBackgroundColor)
        } else {
            setTextColor(lightTextColor)
            setBackgroundColor(lightTextBackgroundColor)
        }
        invalidate()
    }
}
