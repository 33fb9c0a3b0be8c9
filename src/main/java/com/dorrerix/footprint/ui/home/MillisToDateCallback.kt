/*
 * Adapts a callback taking a Date so it accepts epoch milliseconds.
 */
package com.dorrerix.footprint.ui.home

import java.util.Date

class MillisToDateCallback(private val callBack: (Date) -> Unit) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        callBack(Date(millis))
    }
}
