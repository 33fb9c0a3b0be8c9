/*
 * Offers a small builder for CustomDialog. showCustomDialog wraps a new dialog in a
 * CustomDialogScope, runs the caller's lambda on that scope and then shows the dialog. Each setter
 * writes one property of the wrapped dialog and returns the same scope, so calls can be chained.
 * The String overloads wrap their text in a SpannedString, so both overloads store the same type.
 */
package com.dorrerix.footprint.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.dorrerix.footprint.view.dialog.CustomDialog

/**
 * Holds the dialog that the builder functions below fill in.
 */
class CustomDialogScope(context: Context) {
    val dialog = CustomDialog(context)
}

fun Context.showCustomDialog(buildAction: CustomDialogScope.() -> Unit) {
    val customDialogScope = CustomDialogScope(this)
    buildAction(customDialogScope)
    // show runs only after buildAction returns, so every setting made inside the lambda is in
    // place before the dialog appears.
    customDialogScope.dialog.show()
}

fun CustomDialogScope.title(spannedString: SpannedString): CustomDialogScope {
    this.dialog.titleStr = spannedString
    return this
}

fun CustomDialogScope.content(spannedString: SpannedString): CustomDialogScope {
    this.dialog.contentStr = spannedString
    return this
}

fun CustomDialogScope.title(t: String): CustomDialogScope {
    // Plain text becomes a SpannedString so that it lands in the same property the SpannedString
    // overload sets.
    this.dialog.titleStr = SpannedString(
        SpannableStringBuilder().apply {
            append(t)
        }
    )
    return this
}

fun CustomDialogScope.content(t: String): CustomDialogScope {
    this.dialog.contentStr = SpannedString(
        SpannableStringBuilder().apply {
            append(t)
        }
    )
    return this
}

fun CustomDialogScope.clickConfirm(action: () -> Unit): CustomDialogScope {
    this.dialog.conFirm = action
    return this
}

fun CustomDialogScope.clickCancel(action: () -> Unit): CustomDialogScope {
    this.dialog.cancel = action
    return this
}

fun CustomDialogScope.confirmText(t: String): CustomDialogScope {
    this.dialog.confirmStr = SpannedString(
        SpannableStringBuilder().apply {
            append(t)
        }
    )
    return this
}

fun CustomDialogScope.cancelText(t: String): CustomDialogScope {
    this.dialog.cancelStr = SpannedString(
        SpannableStringBuilder().apply {
            append(t)
        }
    )
    return this
}
fun CustomDialogScope.confirmText(spannedString: SpannedString): CustomDialogScope {
    this.dialog.confirmStr = spannedString
    return this
}

fun CustomDialogScope.cancelText(spannedString: SpannedString): CustomDialogScope {
    this.dialog.cancelStr = spannedString
    return this
}

fun CustomDialogScope.outsideDismiss(b: Boolean): CustomDialogScope {
    this.dialog.cancelOnTouchOutside = b
    return this
}
