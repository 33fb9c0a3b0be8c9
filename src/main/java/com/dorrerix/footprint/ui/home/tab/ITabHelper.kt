/*
 * Callback invoked with the index of the newly selected tab.
 */
package com.dorrerix.footprint.ui.home.tab

interface ITabHelper {
    fun selected(position: Int)
}
