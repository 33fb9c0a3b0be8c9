/*
 * Wraps the app's runtime permission and system-setting requests behind one interface. Its
 * requestPermission takes an activity and a Boolean callback, and check helpers read the current
 * state without prompting. Notification, location and battery-optimization cases are objects;
 * Location is a sealed class whose subclasses share a permission list and message builders.
 * Requests go either through the base permission utility or by starting a settings screen and
 * reading the state again once the activity resumes. The vendor branches of Background keep flags
 * in BaseValue, so which prompt a call shows depends on earlier calls.
 */
package com.dorrerix.footprint.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calraro.extension.runOnNextResume
import com.dorrerix.base.BaseValue
import com.dorrerix.base.permission.PermissionUtil as BasePermissionUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface Permission {

    /**
     * Implementations report the outcome through then, but some paths never call it, so callers
     * that need the state should also use the matching check method.
     */
    fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit)

    /**
     * 通知通知
     */
    object Notify : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on older
            // versions notifications can only be changed in the settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BasePermissionUtil.request(
                    activity,
                    "足迹通知",
                    listOf(Manifest.permission.POST_NOTIFICATIONS),
                    true,
                    failed = {}
                ) {
                    // Only the granted path calls then; the failed lambda is empty.
                    then(true)
                }
                return
            }
            goSetting(activity)
            // Declared before launch so the coroutine body can cancel its own job once it has
            // reported.
            var job: Job? = null
            // Report the result on the second resume, i.e. after returning from the settings screen
            job = activity.lifecycleScope.launch {
                // repeatOnLifecycle runs the block on every entry into RESUMED: create is 1 for
                // the resume current when this starts and 2 once the user comes back, and
                // cancelling at 2 stops any further reports.
                var create = 0
                activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    create++
                    if (create > 1) {
                        then(NotificationManagerCompat.from(activity).areNotificationsEnabled())
                        job?.cancel()
                        job = null
                    }
                }
            }
        }

        // Reads the app's notification switch without prompting.
        fun check(context: Context): Boolean {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        // Tries the per-app notification settings page, passing package and uid both under the
        // Settings keys and under plain string keys; if starting it throws, the same intent is
        // reused for the app details page with a package data URI.
        private fun goSetting(activity: FragmentActivity) {
            val intent = Intent()
            try {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.applicationInfo.uid)
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // 出现异常则跳转到应用设置界面
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.putExtra("package", activity.packageName)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }
        }
    }

    sealed class Location : Permission {
        /**
         * ACCESS_BACKGROUND_LOCATION exists from Android 10 (Q), so older versions list only
         * coarse and fine; Background requests and checks this list.
         */
        protected val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        /**
         * Appends the shared MESSAGE prefix from PermissionUtil to the caller's reason.
         */
        fun messageAuto(reason: String): String {
            return "${reason}${PermissionUtil.MESSAGE}"
        }

        fun messageManual(reason: String): String {
            return "${reason}您需要去应用程序设置当中手动开启"
        }

        object Background : Location() {
            override fun requestPermission(
                activity: FragmentActivity,
                then: (Boolean) -> Unit
            ) {
                BasePermissionUtil.request(
                    activity,
                    "记录轨迹",
                    permissions,
                    true,
                    failed = {}
                ) {
                    then(true)
                }
            }

            fun check(context: Context): Boolean {
                // True only when every entry of permissions is granted, so on Android 10 and later
                // a missing background grant makes it false.
                return permissions.all {
                    ContextCompat.checkSelfPermission(
                        context,
                        it
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }

            /**
             * Chooses a vendor branch through SystemUtil; depending on stored flags, those
             * branches may return without prompting or calling then.
             */
            fun initPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                when {
                    SystemUtil.isXiaomi() -> xiaomi(activity, then)
                    SystemUtil.isVivo() -> vivo(activity, then)
                    SystemUtil.isHuawei() -> huawei(activity, then)
                    else -> requestPermission(activity, then)
                }
            }

            private fun xiaomi(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Trace: the first call finds ENTRY_XIAOMI false, saves true and requests; every
                // later call returns at once.
                if (BaseValue.get(PermissionUtil.ENTRY_XIAOMI, false)) {
                    return
                }
                BaseValue.save(PermissionUtil.ENTRY_XIAOMI, true)
                requestPermission(activity, then)
            }

            private fun huawei(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Trace: the first call only records isHuawei and returns, the second saves
                // ENTRY_HUAWEI and requests, and later calls return without prompting.
                if (!BaseValue.get("isHuawei", false)) {
                    BaseValue.save("isHuawei", true)
                    return
                }
                if (BaseValue.get(PermissionUtil.ENTRY_HUAWEI, false)) {
                    return
                }
                BaseValue.save(PermissionUtil.ENTRY_HUAWEI, true)
                requestPermission(activity, then)
            }

            private fun vivo(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Trace: the first call saves ENTRY_VIVO and returns without prompting; from the
                // second call on, each call requests.
                if (!BaseValue.get(PermissionUtil.ENTRY_VIVO, false)) {
                    BaseValue.save(PermissionUtil.ENTRY_VIVO, true)
                    return
                }
                requestPermission(activity, then)
            }
        }

        object Precise : Location() {
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Unlike the shared list, this requests only coarse and fine, and it reports false
                // through then when the request fails.
                BasePermissionUtil.request(
                    activity,
                    "轨迹记录",
                    listOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    true,
                    failed = { then(false) }
                ) {
                    then(true)
                }
            }

            fun check(context: Context): Boolean {
                // The choice between approximate and precise location came with Android 12 (S);
                // below that, nothing is checked and the result is true.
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
            override fun requestPermission(
                activity: FragmentActivity,
                then: (Boolean) -> Unit
            ) {
                // Opens the system location source settings without calling then, so the result
                // has to be read with check.
                activity.startActivity(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                )
            }

            fun check(context: Context): Boolean {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Reports whether the GPS provider is switched on, independent of app permissions.
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }
        }
    }

    object IgnoreSaveBattery : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            // When the app is already exempt, reports true without opening any screen.
            if (powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
                then(true)
                return
            }
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + activity.packageName)
            activity.startActivity(intent)
            // Reads the exemption again in the callback passed to runOnNextResume, after the
            // system request screen has been started.
            activity.runOnNextResume {
                powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                then(powerManager.isIgnoringBatteryOptimizations(activity.packageName))
            }
        }

        fun checkPermission(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
    }
}
