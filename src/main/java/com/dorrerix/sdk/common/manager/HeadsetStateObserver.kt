/*
 * Callback that HeadsetStateManager invokes with each new headset state.
 */
package com.dorrerix.sdk.common.manager

interface HeadsetStateObserver {
    fun change(state: HeadsetState)
}
