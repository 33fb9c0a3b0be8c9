package com.dorrerix.footprint.entity

/**
 * 路段类型
 * */
enum class SegmentType {

    // 无路段
    NULL,

    // 停留路段
    STILLNESS,

    // 行进路段
    MOVING,

    // 隐蔽路段
    HIDE,

    /**
     * Declaration order sets ordinal(), so inserting a constant shifts the ordinals of everything
     * after it.
     */
    SOD,

    // 安全路段
    SAFE,

    // 断点
    BREAK_POINT
}
