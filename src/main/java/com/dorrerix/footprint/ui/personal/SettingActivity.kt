/*
 * Shows the general settings screen and binds its switches to persisted values in
 * BaseValueStorage. onCreate sets up edge-to-edge drawing and then calls initView. initView copies
 * each stored flag into its switch before attaching that switch's listener, so the initial state
 * fires no callback. The biometric-lock and stop-notification switches are gated by a senior VIP
 * check through VIPUtil, and the biometric one also needs strong biometric support from
 * checkBioSupport. The daily-notification switch schedules or cancels the alarm through
 * AlarmSchedule and shows the time row, whose dialog edits the stored time and reschedules.
 */
package com.dorrerix.footprint.ui.personal

import android.os.Bundle
import android.view.WindowManager
import androidx.biometric.BiometricManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ActivitySettingBinding
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.receive.AlarmSchedule
import com.dorrerix.footprint.util.getH5PathString
import com.dorrerix.footprint.util.minuteToTimeHHmm
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.view.dialog.DailySelectDialog
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.getRouterSource

class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        // Draw edge to edge and pad the root by the system bar insets
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 0 is a fully transparent color, so content drawn behind the navigation bar shows
        // through.
        window.navigationBarColor = 0
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.root.setPadding(0, insets.top, 0, insets.bottom)
            // Only top and bottom are padded, and returning CONSUMED keeps child views from
            // applying the same insets again.
            WindowInsetsCompat.CONSUMED
        }

        initView()
    }

    override fun night() {

    }

    override fun day() {
    }

    /**
     * Returns true only for BIOMETRIC_SUCCESS with strong authenticators. The three listed errors
     * toast a reason, and any other status returns false with no message.
     */
    fun checkBioSupport(): Boolean {
        val canAuthenticate =
            BiometricManager.from(this)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        when (canAuthenticate) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> toast("生物识别硬件不可用", 17)
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> toast("用户未注册生物识别", 17)
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> toast("设备没有生物识别硬件", 17)
            BiometricManager.BIOMETRIC_SUCCESS -> {
                return true
            }
        }
        return false
    }

    private fun initView() {
        val viewBinding = viewBinding
        viewBinding.topBar.initTitle("通用功能设置") {
            finish()
        }
        val user = UserUtil.getUser()
        // A null user skips this block. For a senior VIP, all compound drawables on these two rows
        // are cleared.
        user?.let {
            if (VIPUtil.checkVIP(VIPTypeEnum.SENIOR_VIP, user.vipInfoList)) {
                viewBinding.tvPrivate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                viewBinding.tvStopInform.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        viewBinding.switchFinger.isChecked = BaseValueStorage.isOpenBioLock
        viewBinding.switchFinger.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // One callback opens the VIP center page tagged "AppLock" and reverts the switch.
                // The other reverts it only when strong biometrics are unavailable.
                VIPUtil.validVIP(VIPTypeEnum.SENIOR_VIP, {
                    WebViewActivityRouter.launch(this@SettingActivity.getRouterSource(),
                        getH5PathString(H5Constants.h5_VIP_CENTER, "AppLock")
                    )
                    // The uncheck is posted, so the store below first saves true. The posted
                    // uncheck then fires this listener again with false, which saves false and
                    // skips the VIP branch.
                    button.post {
                        button.isChecked = false
                    }
                }) {
                    if (!checkBioSupport()) {
                        button.post {
                            button.isChecked = false
                        }
                    }
                }
            }
            // Runs on every change, so turning the switch off clears the lock flag at once.
            BaseValueStorage.isOpenBioLock = button.isChecked
        }

        viewBinding.switchStopInform.isChecked = BaseValueStorage.isOpenStopInform
        viewBinding.switchStopInform.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // Only the callback that opens the VIP center and reverts the switch is passed
                // here.
                VIPUtil.validVIP(VIPTypeEnum.SENIOR_VIP, {
                    WebViewActivityRouter.launch(this@SettingActivity.getRouterSource(), H5Constants.h5_VIP_CENTER)
                    button.post {
                        button.isChecked = false
                    }
                })
            }
            // The active timestamp is refreshed on every toggle, on or off, including the posted
            // revert.
            BaseValueStorage.lastActiveTime = System.currentTimeMillis()
            BaseValueStorage.isOpenStopInform = button.isChecked
        }

        viewBinding.switchDaysInform.isChecked = BaseValueStorage.isOpenDaysInform
        viewBinding.consInform.setVisible(BaseValueStorage.isOpenDaysInform)
        viewBinding.tvInformValue.text = minuteToTimeHHmm(BaseValueStorage.dailyInformTime)
        viewBinding.switchDaysInform.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                AlarmSchedule.scheduleDailyNotification(this@SettingActivity)
            } else {
                AlarmSchedule.cancelDailyNotification()
            }
            BaseValueStorage.isOpenDaysInform = button.isChecked
            // The time row is shown only while the switch is on.
            viewBinding.consInform.setVisible(isChecked)
        }

        viewBinding.consInform.setSafeOnClickListener {
            // The stored value is a minute count, split into hour and minute for the dialog: 510
            // gives 8 and 30.
            DailySelectDialog(
                this@SettingActivity,
                BaseValueStorage.dailyInformTime / 60,
                BaseValueStorage.dailyInformTime % 60,
            ) {
                // The row is visible only while daily notifications are on, so the alarm is
                // rescheduled only in that state, after the new value is saved and shown.
                BaseValueStorage.dailyInformTime = it
                viewBinding.tvInformValue.text = minuteToTimeHHmm(it)
                AlarmSchedule.scheduleDailyNotification(this@SettingActivity)
            }.show()
        }

    }
}
