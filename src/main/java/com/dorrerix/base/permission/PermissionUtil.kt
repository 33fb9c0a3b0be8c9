/*
 * Runs one shared runtime-permission flow for an Activity. Callers pass a reason and a permission
 * list through request, requestWithReason or their suspend forms, and the object keeps the
 * callbacks, pending list and options in its own fields until the flow ends. Each round refreshes
 * the still-missing permissions, groups them by their permissionMap label and handles only the
 * first group. That group gets either an explanation dialog together with the system prompt, or a
 * go-to-settings dialog. The host Activity must forward onRequestPermissionsResult and
 * onActivityResult here, because both re-enter the loop until success or failure. Starting a new
 * request replaces the state of any unfinished one.
 */
package com.dorrerix.base.permission

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dorrerix.base.ui.CommonConfirmDialog
import com.dorrerix.base.ui.PermissionDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

object PermissionUtil {
    /**
     * These distinct request codes let onRequestPermissionsResult and onActivityResult ignore
     * results that belong to the host Activity's other requests.
     */
    private const val REQUEST_CODE_PERMISSION = 0b01101111
    private const val REQUEST_CODE_SETTING = 0b01110000

    /**
     * These are the callbacks of the current request. Each is cleared after it fires, and the
     * result handlers treat a null in either one as no active request, so a second outcome is
     * never delivered.
     */
    private var success: (() -> Unit)? = null
    private var failed: (() -> Unit)? = null


    /**
     * 协程方式申请权限
     */
    suspend fun requestSync(
        activity: Activity,
        function: String,
        permissions: List<String>,
        showGoSettingDialog: Boolean = true,
        onShowGoSettingDialog: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)? = null,
    ) = requestWithReasonSync(
        activity = activity,
        reason = "${function}需要开启以下权限才能正常使用",
        permissions = permissions,
        showGoSettingDialog = showGoSettingDialog,
        onShowGoSettingDialog = onShowGoSettingDialog
    )

    /**
     * 回调方式申请权限
     */
    fun request(
        activity: Activity,
        function: String,
        permissions: List<String>,
        showGoSettingDialog: Boolean = true,
        onShowGoSettingDialog: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)? = null,
        failed: () -> Unit = {},
        success: () -> Unit,
    ) {
        // Builds the dialog reason from the feature name. For example, function "录音" gives
        // "录音需要开启以下权限才能正常使用".
        requestWithReason(
            activity = activity,
            reason = "${function}需要开启以下权限才能正常使用",
            permissions = permissions,
            showGoSettingDialog = showGoSettingDialog,
            onShowGoSettingDialog = onShowGoSettingDialog,
            failed = failed,
            success = success,
        )
    }

    /**
     * 协程+自定义Reason方式申请权限
     */
    suspend fun requestWithReasonSync(
        activity: Activity,
        reason: String,
        permissions: List<String>,
        showGoSettingDialog: Boolean = true,
        onShowGoSettingDialog: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)? = null
    ) = suspendCancellableCoroutine { continuation ->
        requestWithReason(
            activity = activity,
            reason = reason,
            permissions = permissions,
            showGoSettingDialog = showGoSettingDialog,
            onShowGoSettingDialog = onShowGoSettingDialog,
            failed = { continuation.resume(false) },
            success = { continuation.resume(true) })
    }

    /**
     * 回调+自定义Reason方式申请权限
     */
    fun requestWithReason(
        activity: Activity,
        reason: String,
        permissions: List<String>,
        showGoSettingDialog: Boolean = true,
        onShowGoSettingDialog: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)? = null,
        failed: () -> Unit = {},
        success: () -> Unit,
    ) {
        Timber.e("testccc   " + "requestWithReason:"+reason )
        // Overwrites the callbacks of any request still in progress, so the earlier caller never
        // receives an outcome.
        this.failed = failed
        this.success = success
        // Permissions already granted are dropped. If none remain, including for an empty input
        // list, success fires at once, with no dialog and no check of reason.
        val requestPermissions = getNeedRequestPermissions(activity, permissions)
        if (requestPermissions.isEmpty()) {
            successPermission()
            return
        }
        // An empty reason fails the request only when something still needs asking, because the
        // grant check above runs first.
        if (reason.isEmpty()) {
            Timber.e("PermissionUtil error: reason is empty")
            failedPermission()
            return
        }
        // Every pending permission needs a label in permissionMap, because grouping, dialog titles
        // and the non-null lookup in request all rely on it. A single missing entry fails the
        // whole request.
        val unregisterPermissions =
            requestPermissions.filter { permissionMap[it] == null }
        if (unregisterPermissions.isNotEmpty()) {
            Timber.e("PermissionUtil error: ${unregisterPermissions.joinToString()} is not registered in the permissionMap")
            failedPermission()
            return
        }
        // Saved in fields because the flow continues in onRequestPermissionsResult and
        // onActivityResult, which receive only the activity and the result data.
        permissionList.clear()
        permissionList.addAll(requestPermissions)
        this.reason = reason
        this.showGoSettingDialog = showGoSettingDialog
        this.onShowGoSettingDialog = onShowGoSettingDialog
        request(activity)
    }

    private fun request(activity: Activity) {
        // Returns true once nothing is missing, which ends the flow with success.
        if (updateRequestPermissionGroup(activity)) {
            successPermission()
            return
        }
        // Only the first pending permission's group is handled in each round. For example, pending
        // [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] asks for CAMERA alone first. The
        // next round asks for both storage permissions together, because they share the label 存储.
        val firstPermission = permissionList.first()
        val firstPermissionGroup = permissionMap[firstPermission]
        // This is non-null because updateRequestPermissionGroup has just keyed every pending
        // permission by its label, and requestWithReason rejected permissions without one.
        val permissionGroupList = permissionGroup[firstPermissionGroup]!!
        // Before any request, needGoSetting is true only for SYSTEM_ALERT_WINDOW, and for
        // POST_NOTIFICATIONS below API 33. Neither can be granted through the runtime prompt, so
        // such a group goes straight to settings.
        if (permissionGroupList.any { needGoSetting(activity, it, false) }) {
            showGoSettingDialog(activity, permissionGroupList)
        } else {
            showRequestDialog(activity, permissionGroupList)
        }
    }

    /**
     * Must be called from the host Activity's onRequestPermissionsResult. It judges each answer
     * for the current group, then either sends permanently denied permissions to settings, fails
     * the request, or starts the next round.
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are ignored, and so are results that arrive after the
        // flow has finished.
        if (requestCode != REQUEST_CODE_PERMISSION) return
        if (success == null || failed == null) return
        // Empty arrays, as when the prompt is interrupted, count as failure.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            failedPermission()
            return
        }
        // Closes the explanation dialog that was shown together with the system prompt.
        dialog?.cancel()
        val needGoSettingList = mutableListOf<String>()
        // If the system would still show a rationale after a denial, the user simply refused, so
        // the request fails at once and the return leaves the whole method. A denial with no
        // rationale, as after the user chose not to be asked again, is collected for the settings
        // dialog instead.
        grantResults.forEachIndexed { index, grantResult ->
            val permission = permissions[index]
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                if (!needGoSetting(activity, permission, true)) {
                    failedPermission()
                    return
                }
                needGoSettingList.add(permission)
            } else {
                // If isGranted disagrees with a granted answer, the mismatch is only logged, and
                // the permission still leaves the pending list.
                if (!isGranted(permission, activity)) {
                    Timber.e("PermissionUtil error: $permission onRequestPermissionsResult is PERMISSION_GRANTED, but isGranted == false")
                }
                permissionList.remove(permission)
            }
        }
        // When nothing was permanently denied, request re-checks the grants and either moves on to
        // the next group or finishes with success.
        if (needGoSettingList.isNotEmpty()) {
            showGoSettingDialog(activity, needGoSettingList)
        } else {
            request(activity)
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult. Returning from the settings screen
     * re-runs request, which decides by re-checking grants rather than by resultCode or data.
     */
    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (requestCode != REQUEST_CODE_SETTING) return
        if (success == null || failed == null) return
        request(activity)
    }

    /**
     * The explanation dialog, titled for example 相机权限使用说明, opens right before the system prompt.
     * It stays open until onRequestPermissionsResult or failedPermission cancels it through the
     * dialog field.
     */
    private fun showRequestDialog(activity: Activity, permissionList: List<String>) {
        Timber.d("PermissionUtil showRequestDialog ${permissionList.joinToString()}")
        val permissionGroupName = permissionMap[permissionList.first()]
        dialog = PermissionDialog(
            context = activity,
            title = "${permissionGroupName}权限使用说明",
            content = reason
        )
        dialog!!.show()
        activity.requestPermissions(permissionList.toTypedArray(), REQUEST_CODE_PERMISSION)
    }

    private fun showGoSettingDialog(activity: Activity, permissionList: List<String>) {
        Timber.d("PermissionUtil showGoSettingDialog ${permissionList.joinToString()}")
        // With the settings dialog turned off, any permission that needs settings ends the request
        // with failure.
        if (!showGoSettingDialog) {
            failedPermission()
            return
        }
        val permissionGroupName = permissionMap[permissionList.first()]
        // A caller-supplied dialog receives the permissions and the activity, plus a cancel action
        // that fails the request and a go action that opens settings through goSetting.
        if (onShowGoSettingDialog != null) {
            onShowGoSettingDialog?.invoke(permissionList, activity, {
                failedPermission()
            }, { list, activity ->
                goSetting(list, activity)
            })
        } else {
            // The default prompt shows the reason plus the group label, such as 相机权限. Cancelling
            // fails the request, and confirming opens settings.
            val tips = "${reason}，您需要去应用程序设置当中手动开启\n\n" +
                    "${permissionGroupName}权限"
            CommonConfirmDialog(activity, tips, "去设置", gravity = Gravity.START, clickCancel = {
                failedPermission()
            }, clickConfirm = {
                goSetting(permissionList, activity)
            }).show()
        }
    }

    /**
     * Picks the settings screen to open. The overlay page wins when SYSTEM_ALERT_WINDOW is in the
     * list, then the notification page for POST_NOTIFICATIONS, and otherwise the app details page.
     * The screen is started with REQUEST_CODE_SETTING so that onActivityResult resumes the flow.
     */
    internal fun goSetting(list: List<String>, activity: Activity){
        try {
            val intent = when {
                list.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) -> {
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                }
                list.contains(Manifest.permission.POST_NOTIFICATIONS) -> {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_CHANNEL_ID, activity.applicationInfo.uid)
                    }
                }
                else -> {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                }
            }
            // 悬浮窗设置页不带包名参数
            if (!list.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                // All pages except the overlay page get the package both as an extra and as a
                // package: URI.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                intent.data = Uri.parse("package:${activity.packageName}")
            }
            activity.startActivityForResult(
                intent,
                REQUEST_CODE_SETTING
            )
        } catch (e: ActivityNotFoundException) {
            // If the device has no handler for the chosen screen, it falls back to the app details
            // page.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:${activity.packageName}")
            activity.startActivityForResult(
                intent,
                REQUEST_CODE_SETTING
            )
        }
    }

    /**
     * State of the single flow in progress, shared by every caller of this object.
     */
    private var dialog: PermissionDialog? = null
    private var reason = ""
    /**
     * Pending permissions, replaced with the still-missing ones at the start of every round.
     */
    private var permissionList = mutableListOf<String>()
    /**
     * Maps each permissionMap label to its pending permissions and is rebuilt every round.
     */
    private val permissionGroup = mutableMapOf<String, MutableList<String>>()
    private var showGoSettingDialog = true
    private var onShowGoSettingDialog: ((List<String>, Activity, () -> Unit, (List<String>, Activity) -> Unit) -> Unit)? =
        null

    /**
     * 更新待申请权限，并按 permissionMap 中的分组名归类。
     * @return true 表示已经完成整个请求，无需再继续申请
     */
    private fun updateRequestPermissionGroup(activity: Activity): Boolean {
        permissionList = getNeedRequestPermissions(activity, permissionList).toMutableList()
        if (permissionList.isEmpty()) {
            return true
        }
        // The groups are rebuilt from scratch so that granted permissions drop out of them, and
        // list order is kept within each group.
        permissionGroup.clear()
        permissionList.forEach {
            val key = permissionMap[it]
            if (key != null) {
                permissionGroup[key] = permissionGroup[key] ?: mutableListOf()
                permissionGroup[key]!!.add(it)
            }
        }
        return false
    }

    private fun getNeedRequestPermissions(
        activity: Activity,
        list: List<String>
    ) = list.filterNot { isGranted(it, activity) }

    /**
     * Overlay and notification access are not runtime permissions, so they are checked through
     * Settings.canDrawOverlays and areNotificationsEnabled. Every other permission uses
     * checkSelfPermission.
     */
    private fun isGranted(permission: String, activity: Activity) = when {
        permission == Manifest.permission.SYSTEM_ALERT_WINDOW -> {
            Settings.canDrawOverlays(activity)
        }
        permission == Manifest.permission.POST_NOTIFICATIONS -> {
            NotificationManagerCompat.from(activity).areNotificationsEnabled()
        }
        else -> {
            ContextCompat.checkSelfPermission(
                activity,
                permission,
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * @param afterRequest 用户是否触发了申请权限
     */
    private fun needGoSetting(
        activity: Activity,
        permission: String,
        afterRequest: Boolean
    ): Boolean {
        if (permission == Manifest.permission.SYSTEM_ALERT_WINDOW) {
            return true
        }
        if (permission == Manifest.permission.POST_NOTIFICATIONS && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        // A runtime permission needs settings only after a denial for which no rationale would be
        // shown, so before any request this part is always false.
        return afterRequest && !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            permission,
        )
    }

    /**
     * Only success is cleared here. failed stays set, but the result handlers already stop once
     * either callback is null.
     */
    private fun successPermission() {
        success?.invoke()
        success = null
    }

    /**
     * Cancels the explanation dialog first, so no explanation dialog is left open after a failure.
     */
    private fun failedPermission() {
        dialog?.cancel()
        failed?.invoke()
        failed = null
    }

    /**
     * Gives a label to every supported permission. The label appears in dialog titles and tips,
     * permissions that share a label are requested together, and permissions missing from this map
     * are rejected.
     */
    private val permissionMap = mapOf(
        Manifest.permission.CAMERA to "相机",
        Manifest.permission.RECORD_AUDIO to "麦克风",
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储",
        Manifest.permission.READ_MEDIA_IMAGES to "照片和视频",
        Manifest.permission.READ_MEDIA_VIDEO to "照片和视频",
        Manifest.permission.BLUETOOTH to "蓝牙",
        Manifest.permission.BLUETOOTH_SCAN to "蓝牙",
        Manifest.permission.BLUETOOTH_ADVERTISE to "蓝牙",
        Manifest.permission.BLUETOOTH_CONNECT to "蓝牙",
        Manifest.permission.ACCESS_MEDIA_LOCATION to "位置信息",
        Manifest.permission.ACCESS_FINE_LOCATION to "定位",
        Manifest.permission.ACCESS_COARSE_LOCATION to "定位",
        Manifest.permission.ACCESS_BACKGROUND_LOCATION to "后台定位",
        Manifest.permission.POST_NOTIFICATIONS to "通知",
        Manifest.permission.SYSTEM_ALERT_WINDOW to "悬浮窗",
        Manifest.permission.CALL_PHONE to "打电话",
        Manifest.permission.READ_CONTACTS to "通讯录",
    )
}
