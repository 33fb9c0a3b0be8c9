/*
 * Click handler that opens the more screen, with the binding's more entry view as router source,
 * not the clicked view.
 */
package com.dorrerix.footprint.ui.home

import android.view.View
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.more.MoreActivityRouter
import com.dorrerix.router.getRouterSource

/**
 * 打开更多点击
 *
 */
class OpenMoreClick(private val binding: ActivityMainBinding) :
    (View) -> Unit {
    override fun invoke(it: View) {
        MoreActivityRouter.launch(binding.lnMore.getRouterSource())
    }
}
