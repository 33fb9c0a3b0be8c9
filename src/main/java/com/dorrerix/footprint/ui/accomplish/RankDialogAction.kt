/*
 * Wraps a no-argument click as an AccomplishRankDialog callback and does not use the dialog
 * instance passed in.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.view.dialog.AccomplishRankDialog

private class RankDialogAction(private val click: () -> Unit): (AccomplishRankDialog) -> Unit {
    override operator fun invoke(it: AccomplishRankDialog) {
        click()
    }
}
