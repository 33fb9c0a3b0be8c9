/*
 * Shows the about screen (version, logo, links to the privacy and user agreements) and runs the
 * account-cancellation flow. The screen draws edge to edge, and the root view is padded by the
 * system-bar insets. Cancelling runs in order: fetch the dialog texts from the server, pass a
 * captcha, then wait for the user to confirm. Confirming logs out and logs back in as a tourist.
 * On that login's success it stores the new token and user and posts a VIP refresh event, then
 * closes the screen.
 */
package com.dorrerix.footprint.ui.about

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.dorrerix.base.BaseConstants
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toast
import com.dorrerix.crash.DorrerixCrash
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityAboutBinding
import com.dorrerix.footprint.event.RefreshVIPInfoEvent
import com.dorrerix.footprint.network.LoginApi
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.view.dialog.ConfirmDialog
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.log.LogUpload
import com.dorrerix.network.onSuccess
import com.dorrerix.router.routerSource
import com.dorrerix.sdk.common.captha.CaptchaUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar {
            statusBarDarkFont(false)
        }
        // Content is drawn under the system bars, so the insets listener below must pad the root;
        // dropping either step leaves content hidden under the bars or leaves gaps.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // For example, a 24px status bar and a 48px navigation bar give top padding 24 and
            // bottom padding 48; horizontal insets are ignored.
            viewBinding.root.setPadding(0, insets.top, 0, insets.bottom)
            // Returning CONSUMED keeps child views from applying the same insets a second time.
            WindowInsetsCompat.CONSUMED
        }
        initView()
    }

    private fun initView() {
        // The build-date label is visible only in host debug builds.
        viewBinding.tvPackageDate.isVisible = BaseValue.isHostDebug
        setFitsSystemWindows()

        viewBinding.topBar.initTitle("关于") { finish() }

        // The logo only gets a log-upload click action when a user is stored; otherwise tapping it
        // does nothing.
        UserUtil.getUser()?.apply {
            Timber.tag("用户id").d(BaseValue.deviceId)
            viewBinding.ivLogo.setOnClickListener {
                LogUpload.click(this@AboutActivity, userId)
            }
        }

        // Debug builds show a separate development icon so they can be told apart from release
        // installs.
        viewBinding.ivLogo.setImageResource(if (BaseValue.isDebug) R.drawable.icon_app_dev else R.drawable.logo_round)

        viewBinding.apply {
            tvPackageDate.text = "2024年3月04日"
            tvVersion.text = BaseValue.version
            tvAppName.text = "灵敢足迹"
            consPrivacy.setSafeOnClickListener {
                WebViewActivityRouter.launch(it.routerSource, BaseConstants.privacyAgreementUrl)
            }
            consAgreement.setSafeOnClickListener {
                WebViewActivityRouter.launch(it.routerSource, BaseConstants.userAgreementUrl)
            }
            consCancel.setSafeOnClickListener {
                // Any exception while fetching the dialog texts shows a network-error toast, and
                // neither the captcha nor the dialog is reached.
                lifecycleScope.launchSafe(onError = {
                    toast("网络异常，请稍后再试")
                }) {
                    val mLoginApi = LoginApi()
                    val logoutEntity = mLoginApi.getLogoutDialog()
                    val confirmDialog = ConfirmDialog.newInstance(
                        title = logoutEntity.content,
                        confirmText = logoutEntity.leftButtonText,
                        cancelText = logoutEntity.rightButtonText,
                        warningStr = logoutEntity.title
                    )
                    // The confirm dialog appears only from the captcha callback, so a failed or
                    // dismissed captcha never shows it.
                    CaptchaUtil.captcha(
                        this@AboutActivity,
                        "close_account"
                    ) {
                        // The confirm callback's value is passed straight to logout.
                        confirmDialog.show(supportFragmentManager) {
                            // 注销账号后以游客身份重新登录
                            lifecycleScope.launchSafe {
                                mLoginApi.logout(it)
                                // 刷新用户状态
                                mLoginApi.loginTourist().onSuccess {
                                    FileUtil.deleteAvatarFile(this@AboutActivity)
                                    BaseValue.saveToken(it.token)
                                    UserUtil.saveUser(it.user)
                                    DorrerixCrash.setUserId(it.user.userId)
                                    EventBus.getDefault().post(RefreshVIPInfoEvent())
                                }
                                // The screen closes after logout whether or not the tourist login
                                // succeeded.
                                finish()
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * The night and day theme hooks are empty, so this screen does not react to theme switches.
     */
    override fun night() {
    }

    override fun day() {
    }

}
