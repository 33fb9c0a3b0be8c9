/*
 * Acts as a callable handler for TransferMessageResponse values. It shows a one-button dialog with
 * the response's message only when type equals 1 and ignores every other type.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.dorrerix.footprint.ui.home.DismissOneButtonDialog
import android.content.Context

import com.dorrerix.footprint.entity.TransferMessageResponse
import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog

class TransferVipInfoHandler(val context: Context) :
    (TransferMessageResponse) -> Unit {
    override fun invoke(it: TransferMessageResponse) {
        if (it.type == 1) {
            ContentOneButtonDialog(
                context, it.message, "知道了", DismissOneButtonDialog).show()
        }
    }

}
