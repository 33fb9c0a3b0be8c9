/*
 * Shows a guidance screen for one permission or system setting, chosen by an integer extra, and
 * sends the user to the matching system page. onCreate stores the extra in permissionType before
 * it calls initView and initClick, and both map it through PermissionType.format. initView fills
 * the title, the description and the step list from a PermissionResourceCompat entry. The
 * go-setting button opens the settings flow for that type, then uses runOnNextResume to re-check
 * it when the user comes back and finishes if it is granted. Auto-start and sleep cannot be
 * checked, so settingFinish appears instead and the user confirms by hand.
 */
package com.dorrerix.footprint.permission

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.navigateToHomeScreen
import com.dorrerix.footprint.databinding.ActivityPermissionSettingBinding
import com.dorrerix.footprint.permission.adapter.PermissionSettingAdapter
import com.dorrerix.footprint.permission.compat.PermissionResourceCompat
import com.dorrerix.footprint.permission.compat.PermissionType
import com.dorrerix.footprint.util.toast
import com.dorrerix.lglocation.extension.launchDelay
import com.dorrerix.lglocation.extension.runOnNextResume
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.lglocation.service.autosetting.AutoSettingManager
import com.dorrerix.lglocation.service.autosetting.MyAccessService
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.lglocation.util.SystemUtil
import com.dorrerix.lglocation.util.goDetailSetting
import com.dorrerix.lglocation.util.goIgnoreBatterPage
import com.dorrerix.lglocation.util.goSetting

import kotlinx.coroutines.delay

class PermissionSettingActivity : BaseActivity<ActivityPermissionSettingBinding>() {

    /**
     * Raw integer from the intent, converted with PermissionType.format each time it is read. The
     * Location branch of the click handler can overwrite it, so the next tap follows a different
     * path.
     */
    private var permissionType = 0

    /**
     * Created on first access, which is in initView; both the initial list and the later switch to
     * the Location2 list go through this same instance.
     */
    private val adapter: PermissionSettingAdapter by lazy { PermissionSettingAdapter() }

    companion object {
        /**
         * Key under which callers put the integer type; onCreate reads it before any view setup
         * because initView depends on it.
         */
        const val PERMISSION_TYPE_EXTRA = "permission_type_extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null intent and a missing extra both give 0, which then goes to PermissionType.format.
        permissionType = intent?.getIntExtra(PERMISSION_TYPE_EXTRA, 0) ?: 0
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Pads consTop by the system-bar insets at the top and bottom. Returning CONSUMED keeps
        // the insets from being dispatched further down the view tree.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.consTop.setPadding(0, insets.top, 0, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
        initView()
        initClick()
    }


    private fun initView() {
        viewBinding.apply {
            // This when covers every PermissionType case, so resourceCompat is always assigned. A
            // new type needs a branch here and in both click handlers.
            val resourceCompat = when (PermissionType.format(permissionType)) {
                PermissionType.Location -> {
                    PermissionResourceCompat.LocationPermissionCompat.compat
                }
                PermissionType.AutoStart -> {
                    PermissionResourceCompat.AutoStartPermissionCompat.compat
                }
                PermissionType.Accessibility -> {
                    PermissionResourceCompat.AccessibilityPermissionCompat.compat
                }
                PermissionType.SystemSleep -> {
                    PermissionResourceCompat.SystemSleepCompat.compat
                }
                PermissionType.Location2 -> {
                    PermissionResourceCompat.LocationPermissionCompat2.compat
                }
                PermissionType.Background -> {
                    PermissionResourceCompat.IgnoreSaveBatteryCompat.compat
                }
            }

            // Visibility is reset before the branch because only the auto-start case shows
            // autoStartExplain.
            permissionDescribe.visible()
            autoStartExplain.gone()
            // Each branch reads title and subTitle from the type it matched.
            when (resourceCompat) {
                is PermissionResourceCompat.LocationPermissionCompat -> {
                    tvTitle.text = PermissionResourceCompat.LocationPermissionCompat.title
                    permissionDescribe.text =
                        PermissionResourceCompat.LocationPermissionCompat.subTitle
                }
                is PermissionResourceCompat.LocationPermissionCompat2 -> {
                    tvTitle.text = PermissionResourceCompat.LocationPermissionCompat2.title
                    permissionDescribe.text =
                        PermissionResourceCompat.LocationPermissionCompat2.subTitle
                }
                is PermissionResourceCompat.AutoStartPermissionCompat -> {
                    autoStartExplain.visible()
                    tvTitle.text = PermissionResourceCompat.AutoStartPermissionCompat.title

                    permissionDescribe.text =
                        PermissionResourceCompat.AutoStartPermissionCompat.subTitle
                }
                is PermissionResourceCompat.AccessibilityPermissionCompat -> {
                    tvTitle.text = PermissionResourceCompat.AccessibilityPermissionCompat.title
                    permissionDescribe.text =
                        PermissionResourceCompat.AccessibilityPermissionCompat.subTitle
                }
                is PermissionResourceCompat.SystemSleepCompat -> {
                    tvTitle.text = PermissionResourceCompat.SystemSleepCompat.title
                    permissionDescribe.text =
                        PermissionResourceCompat.SystemSleepCompat.subTitle
                }
                is PermissionResourceCompat.IgnoreSaveBatteryCompat -> {
                    tvTitle.text = PermissionResourceCompat.IgnoreSaveBatteryCompat.title
                    permissionDescribe.text =
                        PermissionResourceCompat.IgnoreSaveBatteryCompat.subTitle
                }
            }

            // An empty subTitle hides the description, so a type without one leaves no blank row.
            if (viewBinding.permissionDescribe.text.isEmpty()) {
                permissionDescribe.gone()
            }

            // The list shows the same compat entry as the header. settingFinish stays hidden until
            // an unverifiable flow returns.
            adapter.setDate(resourceCompat)
            settingFinish.gone()
            resourceList.layoutManager = LinearLayoutManager(this@PermissionSettingActivity,
                LinearLayoutManager.VERTICAL,
                false)
            resourceList.adapter = adapter
        }

    }

    private fun initClick() {
        viewBinding.apply {
            back.setSafeOnClickListener { finish() }
            goSetting.setSafeOnClickListener {
                when (PermissionType.format(permissionType)) {
                    PermissionType.Location -> {
                        PermissionManager.uploadUMEvent(this@PermissionSettingActivity, "LocationPermission")
                        // On a granted result the screen closes. On a refused result the list
                        // switches to the Location2 steps and permissionType becomes Location2, so
                        // the next tap opens the detail settings instead of asking again.
                        Permission.Location.Background.requestPermission(
                            this@PermissionSettingActivity
                        ) { result ->
                            if (result) {
                                finish()
                            } else {
                                adapter.setDate(PermissionResourceCompat.LocationPermissionCompat2.compat)
                                permissionType = PermissionType.Location2.value
                            }
                        }
                    }
                    PermissionType.Location2 -> {
                        PermissionManager.uploadUMEvent(this@PermissionSettingActivity, "LocationPermission")
                        // After the user returns from the detail page, the screen closes only if
                        // both background and precise location are granted; otherwise it stays so
                        // the user can try again.
                        goDetailSetting()
                        runOnNextResume {
                            if (Permission.Location.Background.check(this@PermissionSettingActivity)
                                && Permission.Location.Precise.check(this@PermissionSettingActivity)
                            ) {
                                finish()
                            }
                        }
                    }
                    PermissionType.AutoStart -> {
                        // The flag is set before the settings page opens, whatever the user then
                        // does there. On return, settingFinish is revealed so the user can
                        // confirm.
                        AutoSettingManager.isSetSucOfAutoStart = true
                        autoStartSetting(this@PermissionSettingActivity)
                        runOnNextResume {
                            settingFinish.visible()
                        }
                    }
                    PermissionType.Accessibility -> {
                        // The callback is empty. The real check happens on resume, by testing
                        // whether MyAccessService is enabled.
                        Permission.Accessibility.requestPermission(this@PermissionSettingActivity) {}
                        runOnNextResume {
                            if (Permission.Accessibility.isAccessibilityServiceEnabled(
                                    this@PermissionSettingActivity,
                                    MyAccessService::class.java)
                            ) {
                                finish()
                            }
                        }
                    }
                    PermissionType.SystemSleep -> {
                        // RestrictCheckHelper state is reset before the user leaves, so the values
                        // are fresh when the user comes back.
                        RestrictCheckHelper.resetExceptionNum()
                        RestrictCheckHelper.isSleep = false
                        AutoSettingManager.isSetSucOfSleep = true
                        systemSleepSetting(this@PermissionSettingActivity)
                        runOnNextResume {
                            settingFinish.visible()
                        }
                    }
                    // Like SystemSleep, this resets the exception count and clears one
                    // RestrictCheckHelper flag before opening the battery page.
                    PermissionType.Background -> {
                        RestrictCheckHelper.resetExceptionNum()
                        RestrictCheckHelper.isBackGround = false
                        goIgnoreBatterPage()
                        runOnNextResume {
                            // The check runs 1000 ms after resume rather than at once; the block
                            // suspends, so the delay does not block the main thread.
                            delay(1000)
                            if (Permission.IgnoreSaveBattery.checkPermission(this@PermissionSettingActivity)) {
                                finish()
                            }
                        }
                    }
                }
            }
            // Only AutoStart and SystemSleep close the screen here, and those are the only
            // branches that make settingFinish visible. The other cases do nothing.
            settingFinish.setSafeOnClickListener {

                when (PermissionType.format(permissionType)) {
                    PermissionType.AutoStart -> {
                        finish()
                    }
                    PermissionType.SystemSleep -> {
                        finish()
                    }
                    PermissionType.Location -> {
                    }
                    PermissionType.Accessibility -> {
                    }
                    PermissionType.Background -> {
                    }
                    PermissionType.Location2 -> {
                    }
                }
            }

        }
    }

    /**
     * Opens a vendor-specific auto-start page. On the first vendor check it also shows a toast
     * and, after 800 ms in lifecycleScope, sends the user to the home screen. There is no return
     * after that, so the intent logic below still runs.
     */
    private fun autoStartSetting(context: Context) {
        if (SystemUtil.isSamsung()) {
            toast("请在手机桌面找到“智能管理器”")
            lifecycleScope.launchDelay(800) {
                context.navigateToHomeScreen()
            }
        }

        // For these vendors the generic goSetting page is used. The else branch builds an intent:
        // one vendor gets a named component, and all others get the app details page for this
        // package.
        if (SystemUtil.isHuawei() || SystemUtil.isHonor()) {
            goSetting()
        } else {
            val intent = Intent()
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work with whatever Context is passed in,
            // not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (SystemUtil.isOppo()) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + context.packageName)
            } else if (SystemUtil.isVivo()) {
                intent.component = ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            } else {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + context.packageName)
            }
            try {
                context.startActivity(intent)
            } catch (ignored: Exception) {
                val inte = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                inte.data = Uri.parse("package:" + context.packageName)
                inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(inte)
            }
        }
    }

    /**
     * Sleep settings have no vendor branching; this just calls the context's goSetting page.
     */
    private fun systemSleepSetting(context: Context) {
        context.goSetting()

    }


    /**
     * Empty overrides of BaseActivity theme hooks; this screen does not change for day or night.
     */
    override fun day() {
    }

    override fun night() {
    }
}
