/*
 * A ConstraintLayout whose background switches between a light and a dark look declared in XML.
 * The constructor reads the four background attributes and the share-mode flag, then calls
 * applyMode once with the dark state. The flag picks the source of that state:
 * MapStyleResource.shareMapIsDark when set, otherwise MapStyleResource.isDark applied to
 * BaseValueStorage.mapMode. Callers can call applyMode again later to switch the look.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.setting.MapStyleResource

class NightModeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Holds a drawable resource id, with -1 meaning the attribute was absent; the colour fields
     * below use -1 the same way.
     */
    private var nightBackground: Int
    private var lightBackground: Int
    private var nightBackgroundColor: Int
    private var lightBackgroundColor: Int
    private var isUserShareMode: Boolean

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NightModeLayout)
        nightBackground = typedArray.getResourceId(R.styleable.NightModeLayout_nightMode_background, -1)
        lightBackground = typedArray.getResourceId(R.styleable.NightModeLayout_lightMode_background, -1)
        nightBackgroundColor = typedArray.getColor(R.styleable.NightModeLayout_nightMode_backgroundColor, -1)
        lightBackgroundColor = typedArray.getColor(R.styleable.NightModeLayout_lightMode_backgroundColor, -1)
        isUserShareMode = typedArray.getBoolean(R.styleable.NightModeLayout_isUserShareMode, false)
        typedArray.recycle()

        // This runs after every field is read and typedArray is recycled, so applyMode sees the
        // final attribute values.
        applyMode(if (isUserShareMode) {
            MapStyleResource.shareMapIsDark
        }else {
            MapStyleResource.isDark(BaseValueStorage.mapMode)
        })
    }

    fun applyMode(isDark: Boolean) {
        if (isDark) {
            // The resource and the colour for a mode may both be set; the colour is applied second
            // and replaces the drawable as the background.
            if (nightBackground != -1) {
                setBackgroundResource(nightBackground)
            }
            if (nightBackgroundColor != -1) {
                setBackgroundColor(nightBackgroundColor)
            }
        } else {
            if (lightBackground != -1) {
                setBackgroundResource(lightBackground)
            }
            if (lightBackgroundColor != -1) {
                setBackgroundColor(lightBackgroundColor)
            }
        }
        invalidate()
    }
}
