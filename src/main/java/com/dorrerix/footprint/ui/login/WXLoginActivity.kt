/*
 * Shows the WeChat login screen with an immersive status bar; tapping the login image calls
 * UserUtil.wxLogin and then finishes this screen at once, and the day and night theme hooks do
 * nothing here.
 */
package com.dorrerix.footprint.ui.login

import android.os.Bundle
import com.gyf.immersionbar.ktx.immersionBar
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityWxLoginBinding
import com.dorrerix.footprint.util.UserUtil
import timber.log.Timber

/**
 * 微信登录界面
 */
class WXLoginActivity : BaseActivity<ActivityWxLoginBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        immersionBar()

        Timber.tag("WXLoginActivity").d("微信登录")

        viewBinding.ivLogin.setSafeOnClickListener {
            UserUtil.wxLogin()
            finish()
        }
    }

    override fun day() {
    }

    override fun night() {
    }

}
