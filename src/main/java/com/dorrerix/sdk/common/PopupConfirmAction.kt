/*
 * Mirrors the cancel action for the confirm button: runs its action, reports the popup id with
 * action code 12, and returns the confirm button's closeAble flag.
 */
package com.dorrerix.sdk.common

import android.content.Context
import com.dorrerix.sdk.common.entity.PopupButtonEntity
import com.dorrerix.sdk.common.entity.PopupEntity

class PopupConfirmAction(
    val context: Context,
    val confirmBtn: PopupButtonEntity,
    val openMini: ((String, String) -> Unit)?,
    val openCustomer: (() -> Unit)?,
    val popupEntity: PopupEntity
) : () -> Boolean {
    override fun invoke(): Boolean {
        CommonNetwork.handlePopupAction(context, confirmBtn, openMini, openCustomer)
        CommonNetwork.reportPopup(popupEntity.id, 12)
        return confirmBtn.closeAble
    }
}
