/*
 * Relays a config item click from the data template view to the share activity's setting view,
 * which selects that item.
 */
package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.ui.share.view.ShareDataTemplateView

class ConfigItemSelectListener(
    private val activity: ShareActivity,
) : ShareDataTemplateView.Listener {
    override fun onTemplateConfigItemClicked(resource: TemplateDataConfigResource) {
        activity.viewBinding.setting.selectConfigItem(resource)
    }
}
