/*
 * Handles the follow-up dialog's button by calling jumpToMarket with this app's own package name
 * and then dismissing the dialog.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import android.content.Context

import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog
import com.dorrerix.sdk.common.utils.jumpToMarket

class HomeViewModelRewardWeekVIP111111(private val context: Context) :
    (ContentOneButtonDialog) -> Unit {
    override operator fun invoke(dialog: ContentOneButtonDialog) {
        context.jumpToMarket(context.packageName)
        dialog.dismiss()
    }
}
