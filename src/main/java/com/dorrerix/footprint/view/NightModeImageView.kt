/*
 * Switches an image view's colour filter and image between dark and light versions taken from
 * attributes. It chooses the mode at inflation and again whenever applyMode is called. When
 * isUserShareMode is set, the starting mode comes from the shared map setting instead of the
 * stored map mode.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.setting.MapStyleResource

class NightModeImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    /**
     * Zero and -1 mark an unset filter colour or image, so a fully transparent filter colour of 0
     * cannot be chosen.
     */
    private var nightFilterColor: Int = 0
    private var lightFilterColor: Int = 0
    private var nightImage: Int = -1
    private var lightImage: Int = -1
    private var isUserShareMode:Boolean=false

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.NightModeImageView
        )

        nightFilterColor = typedArray.getColor(R.styleable.NightModeImageView_nightMode_filterColor, 0)
        lightFilterColor = typedArray.getColor(R.styleable.NightModeImageView_lightMode_filterColor, 0)
        nightImage = typedArray.getResourceId(R.styleable.NightModeImageView_nightMode_image, -1)
        lightImage = typedArray.getResourceId(R.styleable.NightModeImageView_lightMode_image, -1)
        isUserShareMode = typedArray.getBoolean(R.styleable.NightModeImageView_isUserShareMode, false)

        typedArray.recycle()

        applyMode(if(isUserShareMode)MapStyleResource.shareMapIsDark else MapStyleResource.isDark(BaseValueStorage.mapMode))
    }

    /**
     * If a mode has no filter or image set, whatever the previous call applied stays in place
     * rather than being cleared.
     */
    fun applyMode(isDark:Boolean) {
        if (isDark) {
            // 应用暗色模式的颜色滤镜
            if (nightFilterColor != 0) {
                setColorFilter(nightFilterColor, PorterDuff.Mode.SRC_ATOP)
            }
            // 应用暗色模式的图像
            if (nightImage != -1) {
                setImageResource(nightImage)
            }
        } else {
            // 应用亮色模式的颜色滤镜
            if (lightFilterColor != 0) {
                setColorFilter(lightFilterColor, PorterDuff.Mode.SRC_ATOP)
            }

            // 应用亮色模式的图像
            if (lightImage != -1) {
                setImageResource(lightImage)
            }
        }
        invalidate() // 强制重绘
    }
}
