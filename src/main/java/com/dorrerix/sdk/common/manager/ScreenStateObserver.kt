/*
 * Callback that ScreenStateManager invokes on every screen on or off broadcast.
 */
package com.dorrerix.sdk.common.manager

interface ScreenStateObserver {

    fun change(state: ScreenState)
}
