package com.dorrerix.base.ad

/**
 * Implementations must provide all six callbacks; none has a default body.
 */
interface RewardAdListener {
    fun load() // 加载回调
    fun complete() // 播放完成
    fun click() // 点击了广告
    fun reward() // 获取奖励的回调
    fun close() // 关闭
    fun error(code: Int, message: String)// 出现错误

}
