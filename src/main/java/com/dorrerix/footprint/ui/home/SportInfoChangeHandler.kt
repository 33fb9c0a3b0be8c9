/*
 * Finding the matching row is left entirely to the segment list's changeItemInfo.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.lglocation.view.model.SportInfo

/*
* SportInfo 发生改变时，更新底部列表中对应条目的信息。
* */
class SportInfoChangeHandler(private val activity: MainActivity) : (SportInfo) -> Unit {

    override fun invoke(info: SportInfo) {
        activity.viewBinding.segmentList.changeItemInfo(info)
    }

}
