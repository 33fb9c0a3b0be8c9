package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.applyModeToAllChildren

/**
 * Bottom panel of the home screen; each redraw gives its night-mode children the current map mode.
 */
class HomeBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    override fun invalidate() {
        applyModeToAllChildren(MapStyleResource.isDark(BaseValueStorage.mapMode))
        super.invalidate()
    }
}
