@file:JvmName("UpdateProcessorKt")

package com.calraro.storage

//连续需要5次可信点
const val MAX_HEIGHT_ACCURACY_TIMES = 5
//运动状态下速度下降判断系数
const val SPEED_INTERVAL_FACTOR = 0.9f
//静止时 距离10分钟时 间隔时间 60秒
const val INTERVAL_LONG_STILL = 60_000L
//静止状态间隔
const val INTERVAL_STILL = 15_000L
//静止状态最大间隔
const val MAX_INTERVAL: Int = 10 * 60 * 1000
//最大误差
const val MISTAKE = 0.0007
