/*
 * Shows a settings screen with one switch for sports auto-pause, stored in BaseValue under
 * SPORTS_AUTO_PAUSE and read with true as the default. onCreate builds the view after
 * super.onCreate, then logs an analytics event with the current state as "on" or "off". Each
 * toggle is saved straight back, so the next read sees it.
 */
package com.dorrerix.footprint.ui.sports

import android.os.Bundle
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.ActivitySportsSettingLayoutBinding
import com.dorrerix.footprint.util.umeng.UMengEvent

class SportsSettingActivity : BaseActivity<ActivitySportsSettingLayoutBinding>() {

    companion object {
        /**
         * Key shared by the switch, its saved value and the analytics event.
         */
        const val SPORTS_AUTO_PAUSE = "sports_auto_pause"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FootPrintApplication.instance
        super.onCreate(savedInstanceState)
        initView()
        //友盟
        UMengEvent(
            this,
            "sport-setpage",
            mapOf(
                "autopausestatus" to if (BaseValue[SPORTS_AUTO_PAUSE, true]) "on" else "off"
            )
        )
    }

    private fun initView() {
        immersionBar()
        setFitsSystemWindows()

        window.navigationBarColor = getColor(R.color.color_dark)
        viewBinding.title.initTitle("运动设置") {
            finish()
        }
        // Set before the listener is attached, so loading the stored state does not save it again.
        viewBinding.btnAutoPause.isChecked = BaseValue[SPORTS_AUTO_PAUSE, true]
        viewBinding.btnAutoPause.setOnCheckedChangeListener { _, isChecked ->
            BaseValue.save(SPORTS_AUTO_PAUSE, isChecked)
        }
    }

    override fun day() {
    }

    override fun night() {
    }

}
