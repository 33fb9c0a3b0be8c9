/*
 * Library-independent repeat modes, mapped to Baidu's by the repeatMode extension.
 */
package com.calraro.map.animation

enum class RepeatMode {
    // 重复从头播放
    Restart,

    // 重复倒序播放
    Reverse
}
