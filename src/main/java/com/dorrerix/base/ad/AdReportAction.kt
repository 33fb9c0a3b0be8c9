package com.dorrerix.base.ad

/**
 * 定义广告上报行为
 */
enum class AdReportAction(val value: Int) {
    /**
     * Codes are explicit, so reordering constants leaves each value unchanged.
     */
    SUCCESS(0), // 广告展示
    CLICK(1), //广告点击
    CLOSE(2), // 广告关闭
    REQUEST(3) // 广告请求
}
