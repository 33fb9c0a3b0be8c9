package com.dorrerix.lglocation.entity

// 定义一个枚举类，表示网络类型
enum class NetWorkType(val value: Int) {
    /**
     * value is an explicit code, so reordering constants leaves it unchanged.
     */
    UnKnown(0),//未知
    SIM(1),//移动网络
    Wifi(2) //wifi
}
