/*
 * Click handler that opens the address screen, with the binding's address entry view as router
 * source instead of the clicked view.
 */
package com.dorrerix.footprint.ui.home

import android.view.View
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.address.AddressActivityRouter
import com.dorrerix.router.getRouterSource

/**
 * 打开地址页面点击
 *
 */
class OpenAddressClick(private val binding: ActivityMainBinding) :
    (View) -> Unit {
    override fun invoke(it: View) {
        AddressActivityRouter.launch(binding.lnAddress.getRouterSource())
    }
}
