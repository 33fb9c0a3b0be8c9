/*
 * Forwards a VIP status flag to the activity's updateVIPInfo.
 */
package com.dorrerix.footprint.ui.home

/**
 * VIP信息更新1
 *
 */
class VipInfoUpdate1(private val receiver: MainActivity) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        receiver.updateVIPInfo(it)
    }
}
