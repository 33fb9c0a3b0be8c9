/*
 * Boolean predicate object that ignores its argument and always returns false.
 */
package com.dorrerix.footprint.ui.home

object AlwaysFalse : ((Boolean) -> Boolean) {
  override fun invoke(p1: Boolean): Boolean {
    return false
  }
}
