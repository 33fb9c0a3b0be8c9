/*
 * Splash screen that gates entry on the stored privacy-consent flag, then routes the user to the
 * main screen. If consent is missing, a non-dismissable agreement dialog offers the two agreement
 * pages, quits on refusal, and on acceptance initializes the app before continuing. Both consent
 * paths meet in goMain, which waits 500 ms and then either opens the main screen directly or first
 * requires a biometric unlock when the stored lock flag is set.
 */
package com.dorrerix.footprint.ui.splash

import android.os.Bundle
import android.view.Gravity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.calraro.extension.launchDelay
import com.calraro.storage.database.LocationDataBase
import com.gyf.immersionbar.ktx.immersionBar
import com.dorrerix.base.BaseConstants
import com.dorrerix.base.ui.PrivacyAgreementDialog
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.AppInitializer
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.ActivityAppStartBinding
import com.dorrerix.footprint.ui.home.MainActivityRouter
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.lglocation.service.autosetting.AutoSettingManager
import com.dorrerix.router.getRouterSource
import com.dorrerix.sdk.common.utils.StoreReviewUtil
import timber.log.Timber

class AppStartActivity : BaseActivity<ActivityAppStartBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The store-review check runs independently of the consent outcome below.
        lifecycleScope.launchSafe {
            StoreReviewUtil.check()
        }
        immersionBar()
        Timber.tag("AppStartActivity").d("隐私：${PrivacyAgreementDialog.isAgreedPrivacy()}")
        initView()
        if (PrivacyAgreementDialog.isAgreedPrivacy()) {
            goMain()
        } else {
            PrivacyAgreementDialog(this).apply {
                appName = getString(R.string.app_name)
                clickUserAgreement = {
                    WebViewActivityRouter.launch(this@AppStartActivity.getRouterSource(),
                        BaseConstants.userAgreementUrl)
                }
                clickPrivacyAgreement = {
                    WebViewActivityRouter.launch(this@AppStartActivity.getRouterSource(),
                        BaseConstants.privacyAgreementUrl)
                }
                disagree = {
                    finish()
                }
                // On acceptance, the app initializer only runs after a 100 ms delay, and goMain
                // adds its own 500 ms, so the main screen opens about 600 ms after the tap.
                agree = {
                    LocationDataBase.isCompleteUpdate = true
                    this@AppStartActivity.lifecycleScope.launchDelay(100) {
                        AppInitializer.init(FootPrintApplication.instance)
                        goMain()
                    }
                }
                // Back presses cannot dismiss the dialog, so the user must choose agree or
                // disagree.
                setCancelable(false)
                show()
            }
        }
    }


    private fun initView() {
        viewBinding.tvCancel.setSafeOnClickListener {
            finish()
        }
    }

    /**
     * Success launches the main screen and finishes this activity, while errors and failures only
     * show a toast and leave the user on the splash screen.
     */
    private fun authenticateWithBiometrics() {
        val executor = ContextCompat.getMainExecutor(this)
        val biometricPrompt = BiometricPrompt(this,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    toast("认证错误", Gravity.CENTER)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    MainActivityRouter.launch(this@AppStartActivity.getRouterSource())
                    finish()
                }

                // This fires for a single unrecognized attempt while the prompt stays open for
                // another try.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    toast("认证失败", Gravity.CENTER)
                }
            })
        // BiometricPrompt requires a negative button text here, or build() throws. Tapping that
        // button is reported through onAuthenticationError, so it shows the error toast.
        val promptInfo = BiometricPrompt.PromptInfo.Builder().setTitle("指纹解锁")
            .setSubtitle("使用指纹解锁").setNegativeButtonText("取消").build()
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * No theme-dependent styling is applied for day or night.
     */
    override fun day() {
    }

    override fun night() {
    }

    private fun goMain() {
        // Finishing after the launch removes the splash screen from the back stack. The
        // permission-config request runs in both branches, even while the biometric prompt is
        // still showing.
        lifecycleScope.launchDelay(500) {
            if (BaseValueStorage.isOpenBioLock) {
                this@AppStartActivity.authenticateWithBiometrics()
            } else {
                MainActivityRouter.launch(this@AppStartActivity.getRouterSource())
                finish()
            }
            AutoSettingManager.getPermissionConfig()
        }
    }
}
