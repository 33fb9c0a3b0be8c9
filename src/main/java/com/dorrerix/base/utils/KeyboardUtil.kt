/*
 * Hides the soft keyboard using the focused view's window token, or a new View's token when
 * nothing has focus.
 */
package com.dorrerix.base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.closeKeyboard() {
    val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
    val imm = systemService as InputMethodManager
    imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}
