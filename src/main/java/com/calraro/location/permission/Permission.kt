/*
 * Wraps each runtime permission or system setting the location features depend on in an object
 * implementing Permission, so callers use one requestPermission(activity, then) entry point plus a
 * per-object check. Runtime permissions go through PermissionUtil.request. Settings that cannot be
 * granted in-app (notifications before Android 13, location sources, battery optimisation) are
 * opened with an intent, and the state is read again when the activity resumes. Background
 * location adds a per-vendor schedule kept in BaseValue flags. HMSCore reports HMS location
 * availability asynchronously as an HMSCheckResult.
 */
package com.calraro.location.permission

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
import com.calraro.location.LocationProviderType
import com.dorrerix.lglocation.util.SystemUtil
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.dorrerix.base.BaseValue
import com.dorrerix.base.permission.PermissionUtil
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The callback gets true when the permission or setting ends up granted. Some implementations
 * invoke it only on grant or not at all, so callers cannot count on it firing.
 */
interface Permission {
    fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit)

    /**
     * 通知
     */
    object Notify : Permission {
        // From Android 13 notifications are a runtime permission. Below that they can only be
        // switched in system settings, so the user is sent there and the result is read after
        // coming back.
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val p = listOf(Manifest.permission.POST_NOTIFICATIONS)
                // Only the grant path invokes then; the empty denial lambda means this branch
                // never reports false.
                PermissionUtil.request(activity, "足迹通知", p, true, null, {}) {
                    then.invoke(true)
                }
            } else {
                goSetting(activity)
                // Declared before assignment so the coroutine body can cancel its own job.
                var job: Job? = null
                job = activity.lifecycleScope.launch {
                    var mResumeCount = 0
                    // The block restarts on each RESUMED entry. The pass already running when
                    // settings opens counts 1 and is skipped; the pass after returning counts 2
                    // and reads the setting.
                    activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        mResumeCount++
                        //进入onResume的次数大于1 为到设置界面返回 开始判断权限
                        if (mResumeCount > 1) {
                            val isAllow = NotificationManagerCompat.from(activity).areNotificationsEnabled()
                            then.invoke(isAllow)
                            // Cancelling ends further resume passes, so then fires once per
                            // request.
                            job?.cancel()
                            job = null
                        }
                    }
                }
            }

        }

        // Reads the current app-level notification switch without prompting.
        fun check(context: Context): Boolean {
            val manager = NotificationManagerCompat.from(context)
            return manager.areNotificationsEnabled()
        }

        // If starting the per-app notification screen throws, the catch reuses the same intent for
        // the app details page of this package.
        private fun goSetting(activity: FragmentActivity) {
            val localIntent = Intent()
            try {
                localIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                localIntent.putExtra(
                    Settings.EXTRA_APP_PACKAGE, activity.packageName
                )
                localIntent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    activity.applicationInfo.uid
                )
                localIntent.putExtra("app_package", activity.packageName)
                localIntent.putExtra("app_uid", activity.applicationInfo.uid)
                activity.startActivity(localIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                // The intent keeps the extras already added; only the action and data are
                // replaced.
                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                localIntent.putExtra("package", activity.packageName)
                localIntent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(localIntent)
            }
        }
    }

    /**
     * 位置权限
     *
     */
    sealed class Location : Permission {
        object Background : Location() {
            /**
             * Requests the whole shared permissions list at once, so on Android 10+ background
             * access is asked together with coarse and fine; then fires only on grant.
             */
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                PermissionUtil.request(activity, "记录轨迹", permissions, true, null, {}) {
                    then.invoke(true)
                }
            }

            /**
             * True only when every entry in permissions is granted, so on Android 10+ background
             * access is required too.
             */
            fun check(context: Context): Boolean {
                return permissions.all {
                    ContextCompat.checkSelfPermission(
                        context, it
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }


            /**
             * 按手机厂商决定何时申请权限
             */
            fun initPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Each vendor branch uses a BaseValue flag so the request fires on a fixed call
                // count; any other device requests on every call.
                if (SystemUtil.isXiaomi()) {
                    xiaomi(activity, then)
                } else if (SystemUtil.isVivo()) {
                    vivo(activity, then)
                } else if (SystemUtil.isHuawei()) {
                    huawei(activity, then)
                } else {
                    requestPermission(activity, then)
                }
            }

            private fun xiaomi(activity: FragmentActivity, then: (Boolean) -> Unit) {
                val entry = BaseValue.get("entry_xiaomi", false)
                // The flag is saved before requesting, so once it is set later calls do nothing,
                // even if the request was denied.
                if (!entry) {//没有进入过 申请权限
                    BaseValue.save("entry_xiaomi", true)
                    requestPermission(activity, then)
                }

            }

            private fun huawei(activity: FragmentActivity, then: (Boolean) -> Unit) {
                val isHuawei = BaseValue.get("isHuawei", false)
                // Two flags give the schedule: call 1 only records, call 2 requests, call 3 and
                // later do nothing.
                if (!isHuawei) {//第一次进入 只做记录
                    BaseValue.save("isHuawei", true)
                    return
                }
                val entry = BaseValue.get("entry_huawei", false)
                if (!entry) {//第二次进入 申请权限
                    BaseValue.save("entry_huawei", true)
                    requestPermission(activity, then)
                }
            }

            private fun vivo(activity: FragmentActivity, then: (Boolean) -> Unit) {
                val entry = BaseValue.get("entry_vivo", false)
                // Call 1 only sets the flag; call 2 and every later call request again.
                if (!entry) {
                    BaseValue.save("entry_vivo", true)
                } else {
                    requestPermission(activity, then)
                }
            }
        }

        object Precise : Location() {
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                val p = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                // Unlike Background, denial here reports false through then.
                PermissionUtil.request(activity, "轨迹记录", p, true, null, { then.invoke(false) }) {
                    then.invoke(true)
                }
            }

            fun check(context: Context): Boolean {
                // Below Android 12 there is no separate approximate-location choice, so this
                // returns true without checking. From 12 on, both fine and coarse must be granted.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                } else true
            }
        }

        object Gps : Location() {
            override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
                // Opens the system location source settings; then is not invoked, so callers read
                // check after returning.
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }

            fun check(context: Context): Boolean {
                // Only the GPS provider counts; network location being on still gives false.
                val lm = context.getSystemService(Context.LOCATION_SERVICE)
                return (lm as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
            }
        }

        /**
         * Defined for every Location subclass but read only by Background.
         * ACCESS_BACKGROUND_LOCATION exists from Android 10 (Q), hence the split.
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
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }

        /**
         * Builds prompt text by putting the given reason in front of a fixed message. messageAuto
         * is for in-app requests; messageManual points the user to the app settings.
         */
        fun messageAuto(reason: String) = "${reason}需要开启以下权限才能正常使用:"
        fun messageManual(reason: String) = "${reason}您需要去应用程序设置当中手动开启"
    }

    object AlbumRead :Permission{
        /**
         * From Tiramisu image access uses READ_MEDIA_IMAGES alone. From Q to 32, ACCESS_MEDIA_LOCATION
         * is added to read the location data stored in photos (as in lglocation's Permission).
         */
        private val permissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
                )
            } else {
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            }

        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            // Denial reports false and grant reports true, so then fires on both outcomes.
            PermissionUtil.request(activity, "照片读取", permissions, false, null, {
               then.invoke(false)
            }) {
                then.invoke(true)
            }
        }

        fun check(context: Context): Boolean {
            // Requires every entry for the running SDK; for example, on Android 10 to 12 both
            // READ_EXTERNAL_STORAGE and ACCESS_MEDIA_LOCATION.
            return permissions.all {
                ContextCompat.checkSelfPermission(
                    context, it
                ) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    object IgnoreSaveBattery : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {
            val localPowerManager =
                activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Returns early when the app is already exempt, so the system dialog appears only when
            // needed.
            if (localPowerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
                then.invoke(true)
                return
            }
            // The package: URI targets this app in the exemption dialog. startActivity returns no
            // result, so the state is read again on the next resume.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:${activity.packageName}")
            }
            activity.startActivity(intent)
            activity.runOnNextResume {
                localPowerManager.isIgnoringBatteryOptimizations(activity.packageName)
                val isIgnoring = localPowerManager.isIgnoringBatteryOptimizations(activity.packageName)
                then.invoke(isIgnoring)
            }
        }


        /**
         * Same exemption check as requestPermission, without showing any dialog.
         */
        fun checkPermission(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
    }


      object HMSCore : Permission {
        override fun requestPermission(activity: FragmentActivity, then: (Boolean) -> Unit) {

        }

        fun check(context: Context, result: (HMSCheckResult) -> Unit) {
            // This is the app's own LocationManager, fully qualified to avoid the android.location
            // one imported above. Any provider type other than HUAWEI ends at once with NOHUAWEI.
            if (com.calraro.location.LocationManager.locationProviderType != LocationProviderType.HUAWEI){
                result.invoke(HMSCheckResult.NOHUAWEI)
                return
            }
            // Builds a settings request around a default LocationRequest and asks HMS
            // asynchronously. result is called once, from whichever listener fires.
            val mSettingsClient = LocationServices.getSettingsClient(context)
            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(LocationRequest())
            val locationSettingsRequest = builder.build()
            val task = mSettingsClient.checkLocationSettings(locationSettingsRequest)
            task.addOnSuccessListener { response ->
                val locationSettingsStates = response.locationSettingsStates
                // Present and usable gives SUCCESS, present but unusable gives FAIL, and absent
                // gives DONTHAVE. The log line runs after the callback.
                if (locationSettingsStates.isHMSLocationPresent) {
                //安装了HMSCore
                    if (locationSettingsStates.isHMSLocationUsable) {
                        //HMSCore提供定位能力可用。
                        result.invoke(HMSCheckResult.SUCCESS)
                    } else {
                        result.invoke(HMSCheckResult.FAIL)
                    }
                    DorrerixLog.log(
                        "华为定位权限检测 安装了HMSCore onComplete:" + locationSettingsStates.isLocationUsable
                    )
                } else {
                    //没有安装HMSCore
                    result.invoke(HMSCheckResult.DONTHAVE)
                }
            }.addOnFailureListener { e ->
                result.invoke(HMSCheckResult.UNKNOW)
                // Any failure of the settings task becomes UNKNOW, and the callback runs before
                // the log line.
                DorrerixLog.log(
                    "华为定位权限检测失败 onFailure:" + e.message
                )
            }

        }

    }

    /**
     * value gives each outcome an integer code, 0 to 4 in declaration order.
     */
    enum class HMSCheckResult(val value: Int) {
        DONTHAVE(0),//未安装HMSCore
        SUCCESS(1),//已安装且定位可用
        FAIL(2),//已安装但定位不可用
        UNKNOW(3),//检测失败
        NOHUAWEI(4)//非华为定位
    }

}
