/*
 * Once makes hasLocation stop updates after accepting a point.
 */
package com.dorrerix.lglocation.service.provider

enum class LocationState {
    /**
     * 一次性
     */
    Once,

    /**
     * 长时持续
     */
    Continue
}
