/*
 * Click listener that ignores which view was clicked and always calls jumpPlayPage on the
 * binding's setting view.
 */
package com.dorrerix.footprint.ui.share

import android.view.View
import com.dorrerix.footprint.databinding.ActivityShareBinding

class ShareSettingClick(private val binding: ActivityShareBinding) : (View) -> Unit {
    override fun invoke(v: View) {
        binding.setting.jumpPlayPage()
    }
}
