package com.dorrerix.lglocation.util

object ColorUtils {
    /**
     * 修改颜色的透明度
     *
     * @param color 颜色值
     * @param alpha 透明度百分比 0~1(透明~不透明)
     *
     * @return 修改透明度后的颜色值
     */
    fun changeColorAlpha(color: Int, alpha: Float): Int {
        // Alpha 0.5 gives 127, so 0xFF112233 becomes 0x7F112233.
        val alphaInt: Int = (alpha * 255).toInt()
        return (color and 0x00FFFFFF) or ((alphaInt and 0xFF) shl 24)
    }
}
