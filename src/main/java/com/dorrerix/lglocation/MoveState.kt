/*
 * Movement state, with an int value for each constant.
 */
package com.dorrerix.lglocation

/**
 * 运动状态
 */
enum class MoveState(val value: Int) {
    Stop(0),
    Moving(1)
}
