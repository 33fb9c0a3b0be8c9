/*
 * On selecting a sports type, relabels the mileage tip, requests its total mileage and locations,
 * saves it as current and shows its icon.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.util.UserUtil

// 运动类型选中回调
internal fun MainActivity.mainActivitySportsTypeSelected(): (SportsTypeEntity) -> Unit = {
    runOnUiThread {
        // Only this label update is posted through runOnUiThread.
        viewBinding.tvMileageTips.text = it.title + "总里程"
    }
    viewModel.getSumMileage(it)

    UserUtil.saveCurrentSportsType(it)

    viewBinding.sportsIcon.setImageResource(it.resIcon())

    // 获取所选运动的所有位置
    // 显示切换运动类型加载框
    isLoading = true
    viewModel.getSportsLocations(it)
}
