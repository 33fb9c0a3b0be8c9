/*
 * Holds the callbacks the tab adapter calls; each one does nothing by default.
 */
package com.dorrerix.footprint.ui.home.adapter

class Option {
    var next: () -> Unit = {}
    var pre: () -> Unit = {}
    var click: (Int) -> Unit = {}
}
