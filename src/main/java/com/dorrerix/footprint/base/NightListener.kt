/*
 * A pair of callbacks an implementer receives to switch between night and day handling.
 */
package com.dorrerix.footprint.base

interface NightListener {

    fun night()

    fun day()

}
