/*
 * Holds a single shared, nullable click callback that takes the clicked View.
 */
package com.dorrerix.base.utils

import android.view.View

object BaseClickFilter {
    var clickFilter: ((View) -> Unit)? = null
}
