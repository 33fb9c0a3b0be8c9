/*
 * Click handler that opens the widget list screen, using the binding's widget setting view as
 * router source rather than the clicked view.
 */
package com.dorrerix.footprint.ui.home

import android.view.View
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.widget.ui.AppWidgetListActivityRouter
import com.dorrerix.router.getRouterSource

/**
 * 打开组件设置页面点击
 *
 */
class OpenWidgetSettingClick(private val binding: ActivityMainBinding) :
    (View) -> Unit {
    override fun invoke(it: View) {
        AppWidgetListActivityRouter.launch(binding.settingWidget.getRouterSource())
    }
}
