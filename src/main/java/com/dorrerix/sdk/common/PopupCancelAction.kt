/*
 * Runs the cancel button's action through CommonNetwork, reports the popup id with action code 11,
 * then returns that button's closeAble flag as the result.
 */
package com.dorrerix.sdk.common

import android.content.Context
import com.dorrerix.sdk.common.entity.PopupButtonEntity
import com.dorrerix.sdk.common.entity.PopupEntity

class PopupCancelAction(
    val context: Context,
    val cancelBtn: PopupButtonEntity,
    val openMini: ((String, String) -> Unit)?,
    val openCustomer: (() -> Unit)?,
    val popupEntity: PopupEntity
) : () -> Boolean {
    override fun invoke(): Boolean {
        CommonNetwork.handlePopupAction(context, cancelBtn, openMini, openCustomer)
        CommonNetwork.reportPopup(popupEntity.id, 11)
        return cancelBtn.closeAble
    }

}
