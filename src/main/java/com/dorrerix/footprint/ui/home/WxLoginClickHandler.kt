/*
 * Click handler that calls UserUtil.wxLogin() and hides bindWX as soon as that call returns.
 */
package com.dorrerix.footprint.ui.home

import android.view.View
import com.dorrerix.base.utils.gone
import com.dorrerix.footprint.util.UserUtil

class WxLoginClickHandler(private val activity: MainActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        UserUtil.wxLogin()
        activity.viewBinding.bindWX.gone()
    }
}
