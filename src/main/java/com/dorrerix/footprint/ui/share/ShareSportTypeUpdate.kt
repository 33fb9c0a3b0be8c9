/*
 * Posts the adapter's newly chosen sport type on the default EventBus, and newType must already be
 * set or the !! throws.
 */
package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.event.SportTypeUpdateEvent
import org.greenrobot.eventbus.EventBus

class ShareSportTypeUpdate(private val activity: ShareActivity) : () -> Unit {
    override fun invoke() {
        EventBus.getDefault()
            .post(SportTypeUpdateEvent(true, activity.typeAdapter.newType!!))
    }
}
