/*
 * Groups the app's permission and system setting requests behind one interface, where each nested
 * object takes a FragmentActivity and answers through a Boolean callback. Most objects also have a
 * check method that reads the current state without prompting. Requests go through PermissionX,
 * the shared PermissionUtil helper, or an Intent that opens a system settings screen; the battery
 * and pre-13 notification routes read the state again when the activity resumes. Permission lists
 * are chosen from the SDK level when each object is initialised. Location grants also start
 * location updates through LocationManager when none are running, and the HMS object reports
 * Huawei location availability asynchronously as an HMSCheckResult.
 */
package com.dorrerix.lglocation.util

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.provider.Settings.Secure
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsStates
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.dorrerix.base.permission.PermissionUtil
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.extension.runOnNextResume
import com.dorrerix.lglocation.service.provider.LocationProviderType
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

interface Permission {
    /**
     * Where an implementation reports an outcome, then receives true when the request ended
     * granted and false otherwise. The call may arrive later, after a dialog closes or after a
     * return from a settings screen.
     */
    fun requestPermission(activity: FragmentActivity, then: (success: Boolean) -> Unit)

    /**
     * The private constructor means only the objects nested here can extend Location, so the set
     * of location variants is fixed in this file.
     */
    abstract class Location private constructor() : Permission {
        // Background location became a separate permission in Android 10 (Q), so it is added only
        // from there. On older releases the two foreground permissions also cover background use.
        protected val permissions: List<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
            else listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

        object Foreground : Location() {
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Asks only for fine and coarse location instead of the shared list, so this path
                // never requests background access.
                PermissionX
                    .init(activity)
                    .permissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request { allGranted, grantedList, deniedList ->
                        Timber.tag("PermissionUtil")
                            .d("location grantedList:" + grantedList + " \n deniedList:" + deniedList);
                        then(allGranted)
                        // then runs first, so the caller gets the result before updates start.
                        // Updates start only if every requested permission was granted and
                        // LocationManager reports no running update, so a running update is not
                        // started a second time.
                        if (!LocationManager.isLocationRunning(activity) && allGranted) {
                            LocationManager.startLocationUpdate(activity)
                        }
                    }
            }

            // Passes if either coarse or fine is granted, so an approximate-only grant counts as
            // foreground access.
            fun check(context: Context): Boolean {
                return (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        object Background : Location() {
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Requests the whole shared list, which includes ACCESS_BACKGROUND_LOCATION from Q
                // on. PermissionUtil reports the outcome through its failed and success callbacks.
                PermissionUtil.request(
                    activity,
                    "记录轨迹",
                    permissions,
                    false,
                    failed = {
                        then(false)
                    },
                    success = {
                        then(true)
                        if (!LocationManager.isLocationRunning(activity)) {
                            LocationManager.startLocationUpdate(activity)
                        }
                    }
                )
            }

            fun check(context: Context): Boolean {
                // From Q the background permission alone decides. Below Q there is no separate
                // background grant, so fine and coarse must both be held instead.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }
        }

        object Precise : Location() {
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Same list and flow as Background; only the label passed to PermissionUtil
                // differs.
                PermissionUtil.request(
                    activity,
                    "轨迹记录",
                    permissions,
                    false,
                    failed = {
                        then(false)
                    },
                    success = {
                        then(true)
                        if (!LocationManager.isLocationRunning(activity)) {
                            LocationManager.startLocationUpdate(activity)
                        }
                    }
                )
            }

            fun check(context: Context): Boolean {
                // From Android 12 (S) users can grant approximate location only, so precise access
                // means fine and coarse are both granted. Earlier releases offer no such choice,
                // so the check passes.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    true
                }
            }
        }

        object Gps : Location() {
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Opens the system location source screen, where the user turns location services
                // on. No runtime permission dialog is involved.
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }

            fun check(context: Context): Boolean {
                val locationManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
                // Reads whether the GPS provider is switched on. This is a device setting, not an
                // app permission, and network-based location being on does not make it true.
                return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
            }
        }
    }

    object CallPhone : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            // With explainReasonBeforeRequest, PermissionX calls onExplainRequestReason before the
            // system dialog. Only that call has beforeRequest set to true and shows the reason
            // dialog, so a later denial gets no second explanation.
            PermissionX.init(activity)
                .permissions(Manifest.permission.CALL_PHONE)
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope: ExplainScope, deniedList, beforeRequest ->
                    if (beforeRequest) {
                        scope.showRequestReasonDialog(
                            deniedList,
                            "使用打电话功能需要向您申请电话权限",
                            "我已明白",
                            "暂不允许"
                        )
                    }
                }
                .request { allGranted, grantedList, deniedList ->
                    then(allGranted)
                }
        }
    }

    object Accessibility : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            // FLAG_ACTIVITY_NEW_TASK starts the accessibility settings screen in its own task. The
            // user enables the service there, and isAccessibilityServiceEnabled reads the outcome
            // afterwards.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }

        /**
         * Builds the flattened package/class component name and looks for it among the enabled
         * services, ignoring case. Example: package com.a with class com.a.Svc gives
         * "com.a/com.a.Svc", which matches the second entry of "x/y.Z:com.a/com.a.Svc".
         */
        fun isAccessibilityServiceEnabled(context: Context, serviceClass: Class<out AccessibilityService>): Boolean {
            val prefString =
                context.packageName + "/" + serviceClass.getName()
            val enabledServicesSetting: String? = Secure.getString(
                context.getContentResolver(),
                Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
            // A missing setting counts as no service being enabled.
            if (enabledServicesSetting == null) {
                return false
            }
            // The setting holds the enabled service components separated by ':'
            return enabledServicesSetting.split(":").any { componentName ->
                componentName.equals(prefString, ignoreCase = true)
            }
        }
    }

    object IgnoreSaveBattery : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            // The app is already exempt, so success is reported at once and no screen is shown.
            if (powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
                then(true)
            } else {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                // The package URI points the system prompt at this app. The prompt does not return
                // a result to the activity, so the state is read from PowerManager again on the
                // next resume.
                intent.setData(Uri.parse("package:" + activity.packageName))
                activity.startActivity(intent)
                activity.runOnNextResume {
                    powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                    then(powerManager.isIgnoringBatteryOptimizations(activity.packageName))
                }
            }
        }

        fun checkPermission(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Same exemption query as requestPermission, without prompting.
            return powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
    }

    object Notify : Permission {
        fun check(context: Context): Boolean {
            // Reflects the app-wide notification switch, which on Android 13 and later also
            // follows the POST_NOTIFICATIONS grant.
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            // POST_NOTIFICATIONS exists as a runtime permission only from Android 13 (TIRAMISU).
            // On earlier releases notifications can only be changed in settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionUtil.request(
                    activity,
                    "时刻守护通知",
                    listOf(Manifest.permission.POST_NOTIFICATIONS),
                    false,
                    failed = {
                        then(false)
                    },
                    success = {
                        then(true)
                    }
                )
            } else {
                goSetting(activity)
                // job is declared before launch so the coroutine can cancel itself. Cancelling
                // ends repeatOnLifecycle, so then runs once: the count reaches 1 on the current
                // resume and 2 when the user returns, and only the second resume reports.
                var job: Job? = null
                job = activity.lifecycleScope.launch {
                    var resumeCount = 0
                    // The first resume is the current one; the next one means the user came back from settings
                    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        resumeCount++
                        if (resumeCount > 1) {
                            then(NotificationManagerCompat.from(activity).areNotificationsEnabled())
                            job?.cancel()
                            job = null
                        }
                    }
                }
            }
        }

        /**
         * Tries the app notification settings screen, passing the package under the platform extra
         * names and also as app_package and app_uid.
         */
        private fun goSetting(activity: FragmentActivity) {
            val intent = Intent()
            try {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.applicationInfo.uid)
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
                activity.startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // If starting the first screen throws, for example because no activity handles the
                // action, the same Intent is reused to open this package's app details screen.
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", activity.packageName, null)
                intent.putExtra("package", activity.packageName)
                activity.startActivity(intent)
            }
        }
    }

    object AlbumRead : Permission {
        /**
         * From Android 13 images need READ_MEDIA_IMAGES. From Q to 12, ACCESS_MEDIA_LOCATION is
         * added so location metadata in photos can be read. Older releases need only read access
         * to external storage.
         */
        private val permissions: List<String> = kotlin.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
                )
            } else {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            PermissionUtil.request(
                activity,
                "照片读取",
                permissions,
                false,
                failed = {
                    then(false)
                },
                success = {
                    then(true)
                }
            )
        }

        fun check(context: Context): Boolean {
            var isPermission = true
            // ANDs the grant of every listed permission, so one missing grant makes the result
            // false. Example: on Q with storage granted but media location denied, true and false
            // give false.
            permissions.forEach { permission ->
                isPermission =
                    isPermission and (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED)
            }
            return isPermission
        }
    }

    object HMSCore : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {

        }

        /**
         * Answers through the result callback, not a return value. NOHUAWEI comes back at once
         * when the active provider is not HUAWEI; every other result arrives later from the
         * settings client listeners.
         */
        fun check(context: Context, result: (result: HMSCheckResult) -> Unit) {
            if (LocationManager.getLocationProviderType() != LocationProviderType.HUAWEI) {
                result(HMSCheckResult.NOHUAWEI)
                return
            }
            val settingsClient = LocationServices.getSettingsClient(context)
            val builder = LocationSettingsRequest.Builder()
            // A default LocationRequest is attached so the settings check has a request to
            // evaluate.
            builder.addLocationRequest(LocationRequest())
            settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener { response ->
                    val locationSettingsStates: LocationSettingsStates =
                        response.getLocationSettingsStates()
                    // Present and usable gives SUCCESS, present but unusable gives FAIL, and
                    // absent gives DONTHAVE. A failed check gives UNKNOW.
                    if (locationSettingsStates.isHMSLocationPresent) {
                        if (locationSettingsStates.isHMSLocationUsable) {
                            result(HMSCheckResult.SUCCESS)
                        } else {
                            result(HMSCheckResult.FAIL)
                        }
                        // The log records isLocationUsable, the device location state. This is
                        // separate from the HMS usability flag that chose the result.
                        DorrerixLog.log("华为定位权限检测 安装了HMSCore onComplete:" + locationSettingsStates.isLocationUsable)
                    } else {
                        result(HMSCheckResult.DONTHAVE)
                    }
                }.addOnFailureListener { e ->
                    result(HMSCheckResult.UNKNOW)
                    DorrerixLog.log("华为定位权限检测失败 onFailure:" + e.message)
                }
        }
    }

    /**
     * value gives each result a fixed integer, 0 to 4 in declaration order, for callers that need
     * a number rather than the enum.
     */
    enum class HMSCheckResult(val value: Int) {
        DONTHAVE(0),
        SUCCESS(1),
        FAIL(2),
        UNKNOW(3),
        NOHUAWEI(4)
    }

    object MulPermission: Permission {
        /**
         * A single combined list for one request. Notifications are added on Android 13 and later
         * and background location on Q and later; each branch contains both foreground location
         * permissions.
         */
        val permissions: List<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS)
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) else listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        /**
         * Success means PermissionUtil reported the whole list as granted. Location updates then
         * start if none are running, even though the list also covers notifications.
         */
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            PermissionUtil.request(
                activity,
                "正常运行",
                permissions,
                false,
                failed = {
                    then(false)
                },
                success = {
                    then(true)
                    if (!LocationManager.isLocationRunning(activity)) {
                        LocationManager.startLocationUpdate(activity)
                    }
                }
            )
        }
    }

    object AlarmPermission: Permission{
        /**
         * SCHEDULE_EXACT_ALARM is the only entry, so check reduces to that single grant.
         */
        private val permissions: List<String> =
            listOf(Manifest.permission.SCHEDULE_EXACT_ALARM)
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            PermissionUtil.request(
                activity,
                "每日通知",
                permissions,
                false,
                failed = {
                    then(false)
                },
                success = {
                    then(true)
                }
            )
        }
        /**
         * Uses the same AND over the list as AlbumRead.check. With one entry, the result equals
         * that permission's grant.
         */
        fun check(context: Context): Boolean {
            var isPermission = true
            permissions.forEach { permission ->
                isPermission =
                    isPermission and (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED)
            }
            return isPermission
        }
    }
}
