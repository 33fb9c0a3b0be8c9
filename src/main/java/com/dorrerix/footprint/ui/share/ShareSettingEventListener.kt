/*
 * Routes setting-view events to the data template view: a template click switches the displayed
 * template, and a config item click updates that item.
 */
package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.ui.share.view.ShareSettingView

class ShareSettingEventListener(
    private val activity: ShareActivity,
) : ShareSettingView.Listener {
    override fun onTemplateClicked(isNull: Boolean, template: TemplateDataResource, isInit: Boolean) {
        activity.viewBinding.shareDataTemplate.changeTemplate(
            isNull,
            template
        )
    }

    override fun onTemplateConfigItemClicked(resource: TemplateDataConfigResource) {
        activity.viewBinding.shareDataTemplate.updateItem(resource)
    }
}
