/*
 * Screen on or off, as reported by the screen broadcasts.
 */
package com.dorrerix.sdk.common.manager

enum class ScreenState {

    /**
     * 亮屏
     */
    On,

    /**
     * 熄屏
     */
    Off
}
