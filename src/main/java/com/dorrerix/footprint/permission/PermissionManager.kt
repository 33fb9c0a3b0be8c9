/*
 * Sends a tracking event through umEvent, tagged with a "source" value. The value comes from the
 * permission-guide flag and four permission checks.
 */
package com.dorrerix.footprint.permission

import android.content.Context
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.util.umeng.umEvent
import com.dorrerix.lglocation.util.Permission

object PermissionManager {

    fun uploadUMEvent(context: Context, eventId: String) {
        // Users who have not finished the permission guide are tagged new_user without any check
        // running. Otherwise the four checks choose between other and location_issue.
        val params = if (!BaseValueStorage.completePermissionGuide) {
            mapOf("source" to "new_user")
        } else {
            val backgroundLocationOpen =
                Permission.Location.Background.check(context)
            val isIgnoringBatteryOptimizations =
                Permission.IgnoreSaveBattery.checkPermission(context)
            val isOpenNotification =
                Permission.Notify.check(context)
            val isGpsOpen =
                Permission.Location.Gps.check(context)
            // The source is other only when all four checks pass. A single false, such as GPS off
            // with the rest granted, gives location_issue.
            if (backgroundLocationOpen && isIgnoringBatteryOptimizations && isOpenNotification && isGpsOpen) {
                mapOf("source" to "other")
            } else {
                mapOf("source" to "location_issue")
            }
        }
        umEvent(context, eventId, params)
    }
}
