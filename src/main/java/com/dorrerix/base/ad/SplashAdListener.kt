package com.dorrerix.base.ad

/**
 * 开屏广告回调
 */
interface SplashAdListener {
    fun success() //加载成功
    fun error(code: Int, message: String) //加载失败
    fun close() //关闭广告
    fun finish() //播放完成
    fun noAd()  // 广告请求数量为 0
}
