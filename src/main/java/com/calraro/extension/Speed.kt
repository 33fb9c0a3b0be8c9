package com.calraro.extension

import java.math.BigDecimal
import java.math.RoundingMode

/// 	1 m/s 相当于 3.6 km/h
fun Float.kmh(): Float = if (this.isNaN() || this.isInfinite()) 0f else (this * 3600) / 1000

// 关于float精度的问题  
fun Float.keepDecimal(num: Int) =
    if (this.isNaN() || this.isInfinite()) 0f
    else BigDecimal(this.toDouble()).setScale(num, RoundingMode.HALF_UP).toFloat()
