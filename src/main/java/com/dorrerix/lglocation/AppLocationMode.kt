package com.dorrerix.lglocation

/**
 * Each mode is stored by value under "locationMode", and unknown stored values read back as
 * Whatever.
 */
enum class AppLocationMode(val value: Int) {
    Whatever(0),          // 不管
    Concern(1),       // 应用关注
    Always(2),        // 一直开启
    Never(-1)         //关闭过地图定位
}
