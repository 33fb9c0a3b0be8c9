/*
 * Throttles clicks. A click within defaultInterval ms of the last accepted one is dropped;
 * otherwise the shared BaseClickFilter hook, if set, runs before the callback.
 */
package com.dorrerix.base.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // elapsedRealtime is used so that changes to the wall clock cannot shift the throttle
        // window.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        BaseClickFilter.clickFilter?.invoke(v)
        onSafeCLick(v)
    }
}
