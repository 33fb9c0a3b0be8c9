/*
 * Click handler that opens the foot data screen, using the binding's data entry view rather than
 * the clicked view as router source.
 */
package com.dorrerix.footprint.ui.home

import android.view.View
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.footdata.FootDataActivityRouter
import com.dorrerix.router.getRouterSource

/**
 * 打开足迹数据
 *
 */
class FootDataClick(private val binding: ActivityMainBinding) :
    (View) -> Unit {
    override fun invoke(it: View) {
        FootDataActivityRouter.launch(binding.lnData.getRouterSource())
    }
}
