/*
 * Handles a successful claim without reading its value: it posts RefreshVIPInfoEvent(true) on the
 * default EventBus, then opens a follow-up dialog whose button HomeViewModelRewardWeekVIP111111
 * handles.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import android.content.Context

import com.dorrerix.footprint.event.RefreshVIPInfoEvent
import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog

import org.greenrobot.eventbus.EventBus

class HomeViewModelRewardWeekVIP11111(private val context: Context) : (Any) -> Unit {
    override operator fun invoke(it: Any) {
        // The event is posted before the dialog opens, so the VIP refresh does not wait for the
        // user.
        EventBus.getDefault().post(RefreshVIPInfoEvent(true))
        ContentOneButtonDialog(
            context,
            "\u9886\u53d6\u6210\u529f\uff01\u6211\u4eec\u975e\u5e38\u9700\u8981\u4f60\u7684\u9f13\u52b1\u548c\u652f\u6301\uff0c\u671f\u5f85\u4f60\u76845\u661f\u597d\u8bc4!",
            "\u53bb\u597d\u8bc4",
            HomeViewModelRewardWeekVIP111111(context)
        ).show()
    }
}
