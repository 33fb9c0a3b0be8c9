/*
 * Shows one row per permission or system setting the app needs: GPS switch, location, battery
 * optimization, notifications, auto-start, desktop widget and system sleep. Each row's state is
 * recomputed on every resume. Tapping a row either requests the permission directly or opens
 * PermissionSettingActivity with a type code. The one-tap button works in two phases. Its first
 * press requests several permissions at once. Later presses require the accessibility service and
 * then run AutoSettingManager. Flags in BaseValueStorage, RestrictCheckHelper and
 * AutoSettingManager are shared between onCreate, onResume, the click handlers and onDestroy.
 */
package com.dorrerix.footprint.permission

import android.content.Intent
import android.os.Bundle
import android.util.AndroidRuntimeException
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setMargins
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ActivityPermissionCheckBinding
import com.dorrerix.footprint.permission.compat.PermissionType
import com.dorrerix.footprint.permission.compat.SpecialPermissionResourceCompat
import com.dorrerix.footprint.util.umeng.umEvent
import com.dorrerix.footprint.view.dialog.AutoSettingDialog
import com.dorrerix.footprint.widget.WidgetCommonManager
import com.dorrerix.footprint.widget.ui.AppWidgetListActivity
import com.dorrerix.lglocation.extension.runOnNextResume
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.lglocation.service.autosetting.AutoSettingManager
import com.dorrerix.lglocation.service.autosetting.MyAccessService
import com.dorrerix.lglocation.util.goToNotificationSetting
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.lglocation.util.SystemUtil
import com.dorrerix.log.DorrerixLog

class PermissionCheckActivity : BaseActivity<ActivityPermissionCheckBinding>() {

    override fun day() {
    }

    override fun night() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PermissionManager.uploadUMEvent(this, "permission_guide_entry")
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        // Pads the top container by the system bar heights. Returning CONSUMED stops the same
        // insets from being applied again further down the view tree.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.consTop.setPadding(0, insets.top, 0, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }

        // If background location, notifications and battery exemption are all granted already, the
        // button counts as clicked. initView then shows the second description, and the first tap
        // goes straight to the accessibility and auto-setting branch instead of requesting
        // permissions again.
        if (Permission.Location.Background.check(this) && Permission.Notify.check(this) &&
            Permission.IgnoreSaveBattery.checkPermission(this)
        ) {
            BaseValueStorage.isClickAutoCheckButton = true
        }
        // initView must run after the flag above is set, because it picks the button description
        // from that flag.
        initView()
        initClick()
    }

    /**
     * 从其他页面返回的时候，刷新一次显示
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the rows reflect
        // whatever the user changed in a settings screen.
        refreshStatus()
        // The finish flag is read once and then reset, so a later resume does not report the same
        // auto-setting result twice.
        if (AutoSettingManager.isFinishSetting) {
            AutoSettingManager.isFinishSetting = false
            // Builds one digit per check in this order: GPS, background location, notification,
            // auto-start success. For example, "1101" means notifications are still off; it
            // contains "0", so failure is reported. Only "1111" counts as success.
            val des =
                "" + (if (Permission.Location.Gps.check(this)) "1" else "0") + (if (Permission.Location.Background.check(
                        this
                    )
                ) "1" else "0") + (if (Permission.Notify.check(this)) "1" else "0") + (if (!AutoSettingManager.isSetSucOfAutoStart) "0" else "1")
            if (!des.contains("0")) {
                umEvent(this, "setup_start", mapOf("result" to "success"))
                DorrerixLog.log("PermissionCheckActivity 自动化权限设置成功", true)
            } else {
                umEvent(this, "setup_start", mapOf("result" to "failure"))
            }
        }
    }

    private fun initView() {
        if (!BaseValueStorage.isClickAutoCheckButton) {
            viewBinding.tvAutoBtnDes.setText("将自动弹出权限申请，请按提示操作")
        } else {
            viewBinding.tvAutoBtnDes.setText("帮你一键设置大部分权限（部分机型无法自动完成所有权限，未完成的请手动设置）")
        }
        // Only on the first visit, because onDestroy clears this flag. Marking sleep and
        // restricted as true makes refreshStatus show the system-sleep and auto-start rows as
        // errors until they are resolved.
        if (BaseValueStorage.isFirstOpenPermissionPage) {
            RestrictCheckHelper.isSleep = true
            RestrictCheckHelper.isRestricted = true
            viewBinding.widget.permissionError()
        }

        viewBinding.llAutoCheck.setVisible(AutoSettingManager.isSupportAutoOption())

        viewBinding.systemSleep.setVisible(RestrictCheckHelper.isSleepModels())

        // When GPS is already on, its row is hidden and the location row moves up to a 4dp top
        // margin; otherwise it keeps a 16dp gap below the visible GPS row.
        if (Permission.Location.Gps.check(this)) {
            viewBinding.gpsPermission.gone()
            viewBinding.locationPermission.setMargins(
                top = resources.getDimensionPixelOffset(
                    R.dimen.dp4
                )
            )
        } else {
            viewBinding.gpsPermission.setVisible(true)
            viewBinding.locationPermission.setMargins(
                top = resources.getDimensionPixelOffset(
                    R.dimen.dp16
                )
            )
        }

        // Marks the row right if GPS is already on, but still calls the request either way.
        viewBinding.gpsPermission.setData(SpecialPermissionResourceCompat.GPSSwitch()) {
            if (Permission.Location.Gps.check(this)) {
                viewBinding.gpsPermission.permissionRight()
            }
            Permission.Location.Gps.requestPermission(this) {}
        }

        // With both background and precise location granted, the row is marked right and the
        // Location2 guide opens. Otherwise the Location guide opens and the handler returns early,
        // so only one screen is started.
        viewBinding.locationPermission.setData(SpecialPermissionResourceCompat.OldLocation()) {
            val haveBackLocation = Permission.Location.Background.check(this)
            val havePreciseLocation = Permission.Location.Precise.check(this)
            if (haveBackLocation && havePreciseLocation) {    // 后台与定位精度都开
                viewBinding.locationPermission.permissionRight()
            } else {
                goToPermissionSetting(PermissionType.Location.value)
                return@setData
            }
            goToPermissionSetting(PermissionType.Location2.value)
        }
        viewBinding.backPermission.setData(SpecialPermissionResourceCompat.IgnoreSaveBattery()) {
            // On these three vendors the in-app guide page is used instead of the system
            // battery-exemption request.
            if (SystemUtil.isXiaomi() || SystemUtil.isOppo() || SystemUtil.isVivo()) {
                goToPermissionSetting(PermissionType.Background.value)
            } else {
                Permission.IgnoreSaveBattery.requestPermission(this@PermissionCheckActivity) {
                    if (it) {
                        viewBinding.backPermission.permissionRight()
                    }
                }
            }
        }
        viewBinding.notifyPermission.setData(SpecialPermissionResourceCompat.Notification()) {
            if (Permission.Notify.check(this)) {
                viewBinding.notifyPermission.permissionRight()
            }
            // A denied request falls back to the system notification settings screen.
            Permission.Notify.requestPermission(this) {
                if (it) {
                    viewBinding.notifyPermission.permissionRight()
                } else {
                    goToNotificationSetting()
                }
            }
        }
        viewBinding.autoStartPermission.setData(SpecialPermissionResourceCompat.AutoStart()) {
            goToPermissionSetting(PermissionType.AutoStart.value)
        }
        viewBinding.widget.setData(SpecialPermissionResourceCompat.DesktopWidget()) {
            // 跳转到小部件添加的界面
            val intent = Intent(this@PermissionCheckActivity, AppWidgetListActivity::class.java)
            // If the start fails with AndroidRuntimeException, it is retried once with
            // FLAG_ACTIVITY_NEW_TASK.
            try {
                startActivity(intent)
            } catch (e: AndroidRuntimeException) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            // The row goes back to normal here; refreshStatus turns it right on return only if a
            // widget is installed.
            viewBinding.widget.permissionNormal()
        }
        viewBinding.systemSleep.setData(SpecialPermissionResourceCompat.StopSleep()) {
            goToPermissionSetting(PermissionType.SystemSleep.value)
            // Set to normal after leaving; the next refreshStatus shows an error again while
            // isSleep stays true on a sleep model.
            viewBinding.systemSleep.permissionNormal()
        }
    }

    private fun initClick() {
        viewBinding.back.setSafeOnClickListener {
            finish()
        }
        viewBinding.autoCheck.setSafeOnClickListener {
            PermissionManager.uploadUMEvent(this, "autoSetting_button")
            // First phase: sets the flag so the next tap takes the other branch. After the
            // multi-permission request returns, the battery exemption is requested too, except on
            // Xiaomi, Vivo and OPPO, which use the guide page for it.
            if (!BaseValueStorage.isClickAutoCheckButton) {
                BaseValueStorage.isClickAutoCheckButton = true
                Permission.MulPermission.requestPermission(this) {
                    if (!SystemUtil.isXiaomi() && !SystemUtil.isVivo() && !SystemUtil.isOppo()) {
                        Permission.IgnoreSaveBattery.requestPermission(this@PermissionCheckActivity) {}
                    }
                }
                viewBinding.tvAutoBtnDes.setText("帮你一键设置大部分权限（部分机型无法自动完成所有权限，未完成的请手动设置）")
            } else {
                // Second phase: auto-setting needs the app's own accessibility service, so its
                // state decides whether the dialog opens now or the settings guide opens first.
                var isOpenAccessibility =
                    Permission.Accessibility.isAccessibilityServiceEnabled(
                        this,
                        MyAccessService::class.java
                    )
                if (isOpenAccessibility) {
                    // 无障碍服务开启了
                    AutoSettingDialog(this@PermissionCheckActivity) {
                        startAutoSetting()
                    }.show()
                } else {
                    PermissionManager.uploadUMEvent(
                        this,
                        "accessibility-GoToSettings"
                    )
                    goToPermissionSetting(PermissionType.Accessibility.value)
                    // 监听从无障碍页面返回的时候
                    runOnNextResume {
                        isOpenAccessibility =
                            Permission.Accessibility.isAccessibilityServiceEnabled(
                                this@PermissionCheckActivity,
                                MyAccessService::class.java
                            )
                        if (isOpenAccessibility) {
                            umEvent(
                                this,
                                "accessibility-GoToSettings",
                                mapOf("result" to "success")
                            )
                            // 无障碍服务开启了
                            AutoSettingDialog(this@PermissionCheckActivity) {
                                startAutoSetting()
                            }.show()
                        } else {
                            umEvent(
                                this,
                                "accessibility-GoToSettings",
                                mapOf("result" to "failure")
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始 自动化 权限设置
     */
    private fun startAutoSetting() {
        PermissionManager.uploadUMEvent(this, "setup_start")
        AutoSettingManager.start(this)
    }

    /**
     * Sends the type code to PermissionSettingActivity as an extra. If the start throws
     * AndroidRuntimeException, it retries with FLAG_ACTIVITY_NEW_TASK.
     */
    private fun goToPermissionSetting(type: Int) {
        val intent = Intent(this@PermissionCheckActivity, PermissionSettingActivity::class.java)
        intent.putExtra(PermissionSettingActivity.PERMISSION_TYPE_EXTRA, type)
        try {
            startActivity(intent)
        } catch (e: AndroidRuntimeException) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun refreshStatus() {
        // 刷新权限状态
        val backPermission = Permission.Location.Background.check(this)
        val preciseLocation = Permission.Location.Precise.check(this)
        val ignoreSaveBattery = Permission.IgnoreSaveBattery.checkPermission(this)
        val notification = Permission.Notify.check(this)
        val gpsSwitch = Permission.Location.Gps.check(this)

        // Order matters: when both precise and background location are missing, the OldLocation
        // text is set last and wins.
        if (!preciseLocation) {
            viewBinding.locationPermission.setText(SpecialPermissionResourceCompat.PreciseLocation())
        }
        if (!backPermission) {
            viewBinding.locationPermission.setText(SpecialPermissionResourceCompat.OldLocation())
        }
        if (gpsSwitch) {
            viewBinding.gpsPermission.permissionRight()
        } else {
            viewBinding.gpsPermission.permissionError()
        }
        if (backPermission && preciseLocation) {
            viewBinding.locationPermission.permissionRight()
        } else {
            viewBinding.locationPermission.permissionError()
        }

        // The battery row is right only when the exemption is granted and the combination of
        // background flag and background model from RestrictCheckHelper is not true. If both of
        // those are true, the row shows an error even with the exemption granted.
        if (ignoreSaveBattery && !(RestrictCheckHelper.isBackGround && RestrictCheckHelper.isBackgroundModels())) {
            viewBinding.backPermission.permissionRight()
        } else {
            viewBinding.backPermission.permissionError()
        }
        if (notification) {
            viewBinding.notifyPermission.permissionRight()
        } else {
            viewBinding.notifyPermission.permissionError()
        }
        // A successful auto-start clears the restricted flag. Without success, the row shows an
        // error only while restricted and is otherwise left unchanged.
        if (AutoSettingManager.isSetSucOfAutoStart) {
            viewBinding.autoStartPermission.permissionRight()
            RestrictCheckHelper.isRestricted = false
        } else {
            if (RestrictCheckHelper.isRestricted) {
                viewBinding.autoStartPermission.permissionError()
            }
        }
        // This only ever sets the widget row to right; a missing widget leaves the row in its
        // current state.
        if (WidgetCommonManager.checkWidgetIsInstall(this)) {
            viewBinding.widget.permissionRight()
        }

        // The row shows an error only while the sleep flag is set on a sleep model; in every other
        // case it is marked right.
        if (RestrictCheckHelper.isSleep && RestrictCheckHelper.isSleepModels()) {
            if (RestrictCheckHelper.isSleep) {
                viewBinding.systemSleep.permissionError()
            }
        } else {
            viewBinding.systemSleep.permissionRight()
        }

        // 符合条件就满足完成新手指导
        if (backPermission
            && preciseLocation
            && ignoreSaveBattery
            && notification
            && gpsSwitch
            && AutoSettingManager.isSetSucOfAutoStart
        ) {
            // The widget and system sleep are not required for completion. The flag is only ever
            // set to true here, never reset.
            BaseValueStorage.completePermissionGuide = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the first-visit flag, so later openings skip the first-visit setup in initView.
        BaseValueStorage.isFirstOpenPermissionPage = false
    }
}
