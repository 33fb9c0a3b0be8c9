/*
 * Deletes the current sport record when a dialog button is clicked. Only after the deletion
 * callback runs does it post a SportTypeUpdateEvent carrying the sport's name, dismiss the dialog
 * and finish the activity.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.event.SportTypeUpdateEvent
import com.dorrerix.footprint.view.dialog.CommonDialog
import org.greenrobot.eventbus.EventBus

internal class DeleteSportAction(
    private val activity: ShareActivity,
) : (CommonDialog) -> Unit {
    override fun invoke(commonDialog: CommonDialog) {
        activity.sportViewModel.deleteSportsInfo {
            EventBus.getDefault().post(
                SportTypeUpdateEvent(
                    true,
                    SportsTypeEntity(title = activity.configEntity.sportInfo.name)
                )
            )
            commonDialog.dismiss()
            activity.finish()
        }
    }
}
