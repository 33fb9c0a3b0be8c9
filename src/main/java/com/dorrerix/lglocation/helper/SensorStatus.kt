/*
 * Five motion states; each constructor number equals its ordinal, unstored.
 */
package com.dorrerix.lglocation.helper

enum class SensorStatus(status: Int) {
    Stationary(0), Moving(1), ActiveMoving(2), PassiveMoving(3), Unknown(4)
}
