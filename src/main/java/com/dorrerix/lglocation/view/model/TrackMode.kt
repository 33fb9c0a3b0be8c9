/*
 * Two modes, Light and Night, carrying activity values 0 and 1.
 */
package com.dorrerix.lglocation.view.model

enum class TrackMode(val activity: Int) {
    Light(0),
    Night(1)
}
