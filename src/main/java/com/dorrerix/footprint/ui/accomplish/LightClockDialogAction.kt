/*
 * Runs the stored click when called with a LightClockDialog and ignores the dialog argument.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.view.dialog.LightClockDialog

private class LightClockDialogAction(private val click: () -> Unit): (LightClockDialog) -> Unit {
    override fun invoke(it: LightClockDialog) {
        click()
    }
}
