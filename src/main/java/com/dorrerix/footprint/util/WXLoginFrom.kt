/*
 * Enumeration with exactly two constants, HOME and INFO, in that order.
 */
package com.dorrerix.footprint.util

enum class WXLoginFrom {
    HOME,INFO
}
