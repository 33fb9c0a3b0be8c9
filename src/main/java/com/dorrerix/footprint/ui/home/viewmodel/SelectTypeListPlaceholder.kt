/*
 * Declares a function with no parameters and an empty body, so calling it has no effect.
 */
package com.dorrerix.footprint.ui.home.viewmodel

fun selectTypeListPlaceholder(
) {

}
