/*
 * Picks a color from a gradient image by mapping a 0–1 slider value across the bitmap's width and
 * reading the pixel in its middle row, with a fixed color if anything throws.
 */
package com.calraro.storage.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color

/**
 * 提供了一些与颜色相关的方法。
 *
 * 该对象提供了一个用于获取资源颜色的方法。
 */
object ColorUtils {

    /**
     * 根据滑块的值获取对应的颜色。
     *
     * 该方法通过将滑块的值映射到位图的宽度来获取颜色。
     *
     * @param resourceId 资源ID，用于获取位图。
     * @param value 滑块的值，范围在0到1之间。
     * @param context 上下文对象，用于获取资源。
     * @return 返回根据滑块值计算得到的颜色，获取失败时返回默认颜色。
     */
    fun getSliderValueColor(resourceId: Int, value: Float, context: Context): Int {
        try {
            val bitmap = BitmapFactory.decodeResource(context.resources, resourceId)
            val maxValue = 1.0F
            // With value 0.5 on a 200-pixel-wide bitmap, x is 100; value 1.0 gives 200, which the
            // min clamps to 199.
            val positionX = value / maxValue * bitmap.width
            return bitmap.getPixel(
                kotlin.math.min(positionX.toInt(), bitmap.width - 1),
                bitmap.height / 2
            )
        } catch (e: Exception) {
            return Color.parseColor("#FF24D6CC")
        }
    }
}
