/*
 * Numeric application states, each enum constant carrying its own integer code.
 */
package com.dorrerix.lglocation.entity

enum class AppStatus(val value:Int) {
    Active(0),
    InActive(1),
    Background(2)
}
