package com.dorrerix.footprint

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import com.suke.widget.SwitchButton
import com.calraro.storage.BaseValueStorage as StorageValues
import com.calraro.storage.cloudstorage.StorageManager
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.CloudCatalogue
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.OssSignRequest
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.network.CloudStorageApi
import com.calraro.storage.utils.getMonthStartAndEndTimestamp
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.base.AppInitializer
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.network.LoginApi
import com.dorrerix.footprint.permission.PermissionCheckActivity
import com.dorrerix.footprint.permission.PermissionSettingActivity
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.footprint.ui.personal.SettingActivity
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.webview.WebViewActivity
import com.dorrerix.footprint.widget.basicinfo.BasicInfoWidgetProvider
import com.dorrerix.footprint.widget.basicinfo.manager.BasicInfoWidgetManager
import com.dorrerix.footprint.widget.ui.AppWidgetListActivity
import com.dorrerix.footprint.widget.ui.dialog.SettingShortcutsDialog
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.MoveState
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.service.autosetting.AutoSettingManager
import com.dorrerix.lglocation.service.autosetting.MyAccessService
import com.dorrerix.lglocation.service.provider.ALocationProvider
import com.dorrerix.lglocation.service.provider.LocationProviderOperator
import com.dorrerix.lglocation.service.provider.LocationState
import com.dorrerix.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadow.api.Shadow
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * Cloud sync, the home-screen widget, the permission guide and the settings, as a user meets them.
 * VIP is set only through the stand-in's test path; the app then signs in and reads it as it does.
 */
@RunWith(RobolectricTestRunner::class)
class SyncWidgetSettingsJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.start()
        // what the start does once the privacy terms are agreed (AppInitializer.init, and a new install's points go
        // to the new location table)
        BaseValue.initDeviceId(app)
        LocationDataBase.isCompleteUpdate = true
        // the database outlives a test: each starts without recorded points
        runBlocking { LocationDataBase.getInstance(app).newLocationDao().deletePointByTimeRange(0, Long.MAX_VALUE) }
    }

    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until [done] holds, while the app works on its own threads. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            idle(50)
            Thread.sleep(10)
        }
    }

    /** The home screen's tourist sign-in (UserUtil.login); with [vip] the test first sets that VIP on the stand-in. */
    private fun signIn(vip: JSONObject? = null) {
        runBlocking { UserUtil.login(LoginApi()) }
        if (vip != null) {
            StandIn.setVip(UserUtil.getUser()!!.userId, vip)
            runBlocking { UserUtil.login(LoginApi()) }
        }
    }

    private fun vip(businessType: Int) = JSONObject().put("validVip", true).put("vipType", 1)
        .put("expireTime", System.currentTimeMillis() + 86_400_000L).put("vipCount", 1)
        .put("trialPeriod", false).put("businessVipType", businessType)

    private fun point(time: Long) = LocationEntity(
        latitude = 39.9, longitude = 116.3, geoTime = time, dayTime = time - time % 86_400_000L, groupTime = time
    )

    @Test
    fun j14CloudSyncUploadsAndDownloadsTheMonthsOfASuperVipOnly() {
        // a point recorded this month, a run of this month (date yyyyMM, as the recorder stores it), a trip around
        // the month and a 3-day trip inside it
        val db = LocationDataBase.getInstance(app)
        val time = System.currentTimeMillis() - 60_000
        val month = SimpleDateFormat("yyyyMM").format(Date(time))
        val monthStart = getMonthStartAndEndTimestamp(month).first
        val trip = TripEntity(time - 40 * 86_400_000L, time + 40 * 86_400_000L, time, "a trip")
        val short = TripEntity(monthStart + 3_600_000L, monthStart + 3 * 86_400_000L, time + 1, "3 days")
        val run = SportsInfoEntity(type = SportsType.Run, title = "跑步", startTime = time - 30_000, endTime = time, mileage = 1f,
            date = month.toInt())
        runBlocking {
            db.sportsInfoDao().clearSportsInfo()
            db.newLocationDao().insertPoints(listOf(point(time)))
            db.tripDao().insertTrips(listOf(trip, short))
            db.sportsInfoDao().insertInfo(run)
        }

        // a tourist is no super VIP: nothing is synced, trips are not written to the temp file
        signIn()
        CloudStorageManager.syncCloudData(isUploadTempData = true, isSyncData = false)
        assertNull(CloudStorageManager.asyncAllJob)
        assertTrue(StorageValues.isUploadCloudTripInfo)

        // after paying (WebViewActivity "paySuccess"): the whole sync uploads the month and enters it in the catalogue
        signIn(vip(1))
        CloudStorageManager.syncCloudData(false, true)
        runBlocking { CloudStorageManager.asyncAllJob!!.join() }
        val operationId = StorageValues.operationMap[month]
        assertNotNull(operationId)
        assertTrue(StorageValues.isCompleteCloudStorage)

        // on another phone, with that month's catalogue entry (the stand-in can't sign the catalogue list, so the
        // test hands the entry over): the download brings the point, the run and both trips back
        runBlocking {
            db.tripDao().cleanTable()
            db.sportsInfoDao().clearSportsInfo()
            db.newLocationDao().deletePointByTimeRange(0, Long.MAX_VALUE)
        }
        StorageValues.operationMap = mutableMapOf()
        val userId = UserUtil.getUser()!!.userId
        val url = CloudStorageApi().getOssSign(OssSignRequest(0, "footprint_storage/$userId", month, "GET"))!!.url
        runBlocking { StorageManager.downloadChangedCloudData(listOf(CloudCatalogue(url, "", month, operationId!!))) }
        assertEquals(listOf(short, trip), runBlocking { db.tripDao().getAllTrip() })
        assertEquals(listOf(time), runBlocking { db.newLocationDao().selectPointByTimeRange(0, Long.MAX_VALUE).map { it.geoTime } })
        assertEquals(listOf(run.startTime), runBlocking { db.sportsInfoDao().selectSportsInfoBySportsType("跑步").map { it.startTime } })
        assertEquals(operationId, StorageValues.operationMap[month])
    }

    @Test
    fun j14WithoutNetworkTheTempRecordsStayForTheNextSync() {
        signIn(vip(1))
        CloudStorageManager.writeToTempFile("{\"type\":1}\n")
        val temp = File(app.filesDir, StorageManager.TEMP_FILE_NAME)
        assertTrue(temp.exists())
        // no network: every connection is refused
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "9")
        try {
            CloudStorageManager.syncCloudData(isUploadTempData = true, isSyncData = false)
            runBlocking { CloudStorageManager.asyncAllJob!!.join() }
        } finally {
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
        assertTrue(temp.exists())
        assertEquals(0, StorageValues.lastReadTempFileIndex)
    }

    @Test
    fun j15TheWidgetIsPinnedFromItsListShowsTodayAndOpensTheApp() {
        // the list screen on a Xiaomi asks the launcher to pin the widget (Robolectric's launcher places it)
        ShadowBuild.setBrand("Xiaomi")
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        val list = Robolectric.buildActivity(AppWidgetListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.shadow_add).performClick()
        idle(1500)
        val ids = widgets.getAppWidgetIds(ComponentName(app, BasicInfoWidgetProvider::class.java))
        assertEquals(1, ids.size)
        assertTrue(list.supportFragmentManager.fragments.none { it is SettingShortcutsDialog })

        // it shows today's figures when the home screen resumes (two points recorded today, a photo's point is
        // not counted), and a tap opens the app
        val now = System.currentTimeMillis()
        runBlocking {
            LocationDataBase.getInstance(app).newLocationDao().insertPoints(
                listOf(point(now - 2000), point(now - 1000), point(now - 500).apply { locateType = 1 })
            )
        }
        val view = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(BasicInfoWidgetProvider::class.java, R.layout.widget_basic_info))
        BasicInfoWidgetManager.update(app)
        waitFor { view.findViewById<TextView>(R.id.tv_date).text.contains("年") }
        assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(Date()), view.findViewById<TextView>(R.id.tv_date).text)
        assertEquals("2", view.findViewById<TextView>(R.id.tv_record).text)
        view.findViewById<View>(R.id.root_view).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** A launcher that answers a pin request with its own prompt: the widget is placed only once the user accepts. */
    @Implements(AppWidgetManager::class)
    class PromptingLauncher : ShadowAppWidgetManager() {
        @Implementation
        override fun requestPinAppWidget(provider: ComponentName, extras: Bundle?, successCallback: PendingIntent?): Boolean {
            requests++
            return true
        }

        companion object {
            var requests = 0
        }
    }

    @Test
    @Config(shadows = [PromptingLauncher::class])
    fun j15WithoutTheWidgetPlacedTheListShowsTheShortcutDialog() {
        ShadowBuild.setBrand("Xiaomi")
        val widgets = AppWidgetManager.getInstance(app)
        // a launcher that can't pin: nothing is requested and nothing shown
        shadowOf(widgets).setRequestPinAppWidgetSupported(false)
        val list = Robolectric.buildActivity(AppWidgetListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.shadow_add).performClick()
        idle(1500)
        assertEquals(0, PromptingLauncher.requests)
        assertTrue(list.supportFragmentManager.fragments.none { it is SettingShortcutsDialog })

        // a Xiaomi launcher that takes the request, and the widget is not there a second later: the dialog guides
        // the user to the shortcut permission, and "done" asks the launcher again
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        list.findViewById<View>(R.id.shadow_add).performClick()
        idle(1500)
        assertEquals(1, PromptingLauncher.requests)
        val dialog = list.supportFragmentManager.fragments.single { it is SettingShortcutsDialog } as SettingShortcutsDialog
        val sheet = dialog.dialog!!.window!!.decorView
        assertFalse(sheet.findViewById<View>(R.id.settingFinish).isShown)
        sheet.findViewById<View>(R.id.goSetting).performClick()
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(app).nextStartedActivity.action)
        sheet.findViewById<View>(R.id.settingFinish).performClick()
        idle(1500)
        assertEquals(2, PromptingLauncher.requests)
        PromptingLauncher.requests = 0
    }

    @Test
    @Config(shadows = [PromptingLauncher::class])
    fun j15TheShortcutDialogClosesWhenTheListIsRecreated() {
        ShadowBuild.setBrand("Xiaomi")
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        val screen = Robolectric.buildActivity(AppWidgetListActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.shadow_add).performClick()
        idle(1500)
        PromptingLauncher.requests = 0
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is SettingShortcutsDialog })
        // the system recreates the screen (a rotation): the dialog, whose caller is gone, closes
        screen.recreate()
        idle()
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is SettingShortcutsDialog })
    }

    @Test
    fun j16TheServerConfiguredAutoSettingRunsTheStepsForThisPhone() {
        // the server's configuration for Huawei phones: open the auto-start page, then go back
        ShadowBuild.setBrand("HUAWEI")
        val steps = JSONArray().put(JSONObject().put("type", 7)).put(JSONObject().put("type", 10))
        val config = JSONObject().put("version", Build.VERSION.RELEASE).put("jumpOption", 6).put("enable", 1)
            .put("permissionTypeList", JSONArray().put(JSONObject().put("permissionType", 3).put("optionList", steps)))
        StandIn.setConfiguration("huawei_permissionConfig", JSONObject().put("data", JSONArray().put(config)))

        // the app fetches it at its start; the guide then offers the one-tap setting
        BaseValueStorage.completePermissionGuide = true
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val host = AppHost().launch().tap("tvAgree").settle(3)
        waitFor { BaseValue.get(AutoSettingManager.PERMISSION_CONFIG_KEY, "").isNotEmpty() }
        val check = host.tap("redBar").top as PermissionCheckActivity
        val checkController = host.activities.last()
        assertTrue(check.findViewById<View>(R.id.llAutoCheck).isShown)

        // the first tap asks for the permissions, the second explains the accessibility service it needs
        host.tap("autoCheck").tap("autoCheck")
        assertTrue(host.top is PermissionSettingActivity)
        host.tap("goSetting")
        // the user turns the app's service on in the system's settings and comes back
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${MyAccessService::class.java.name}")
        host.activities.last().pause().resume()
        idle(500)
        checkController.pause().resume()
        idle(500)
        host.find("tv_lock").performClick()
        assertTrue(AutoSettingManager.isWork)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // the service runs the steps in the settings pages: the auto-start page, then back
        val service = Robolectric.setupService(MyAccessService::class.java)
        shadowOf(service).setRootInActiveWindow(AccessibilityNodeInfo.obtain())
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))
        assertEquals("com.huawei.systemmanager", shadowOf(app).nextStartedActivity.component!!.packageName)
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).globalActionsPerformed)
        assertFalse(AutoSettingManager.isWork)

        // back in the guide, the auto-start row is done
        checkController.pause().resume()
        idle(500)
        assertEquals(View.VISIBLE, check.findViewById<View>(R.id.autoStartPermission).findViewById<View>(R.id.permission_right).visibility)
        AutoSettingManager.isSetSucOfAutoStart = false
    }

    @Test
    fun j16AMissingPermissionShowsTheRedBarAndTheGuide() {
        BaseValueStorage.completePermissionGuide = true
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        val host = AppHost().launch().tap("tvAgree").settle(3)
        assertTrue(host.top is MainActivity)
        assertTrue(host.find("redBar").isShown)
        val check = host.tap("redBar").top as PermissionCheckActivity
        fun mark(row: Int, mark: Int) = check.findViewById<View>(row).findViewById<View>(mark).visibility
        assertEquals(View.VISIBLE, mark(R.id.locationPermission, R.id.permission_error))
        assertEquals(View.VISIBLE, mark(R.id.notifyPermission, R.id.permission_error))
        // the one-tap setting needs the server's configuration for this phone, and the stand-in holds none
        assertFalse(check.findViewById<View>(R.id.llAutoCheck).isShown)

        // granted in the system's screens: the rows turn right when the guide comes back
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        notifications.setNotificationsEnabled(true)
        host.activities.last().pause().resume()
        idle(1000)
        assertEquals(View.VISIBLE, mark(R.id.locationPermission, R.id.permission_right))
        assertEquals(View.VISIBLE, mark(R.id.notifyPermission, R.id.permission_right))

        // a keep-alive row explains its setting first
        check.findViewById<ViewGroup>(R.id.autoStartPermission).getChildAt(0).performClick()
        val setting = host.settle(1).top as PermissionSettingActivity
        assertTrue(setting.findViewById<TextView>(R.id.tv_title).text.isNotEmpty())
    }

    @Test
    fun j19SettingsLockAndStopReminderAreForVipsAndTheDailyReminderPostsItsSummary() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // a tap on a switch toggles it (with its animation)
        fun tap(id: Int) = settings.findViewById<SwitchButton>(id).also { it.toggle(); idle(1000) }
        // no VIP: the VIP centre opens and the lock switches back off
        assertFalse(tap(R.id.switch_finger).isChecked)
        assertEquals(WebViewActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // a VIP with enrolled biometrics: lock and stop reminder stay on
        signIn(vip(0))
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        assertTrue(tap(R.id.switch_finger).isChecked)
        assertTrue(tap(R.id.switch_stop_inform).isChecked)
        assertTrue(BaseValueStorage.isOpenBioLock)
        assertTrue(BaseValueStorage.isOpenStopInform)

        // the daily reminder is on from the start; switched off and on again it schedules itself, at 22:00, but
        // only with the exact-alarm permission
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertFalse(tap(R.id.switch_days_inform).isChecked)
        assertFalse(BaseValueStorage.isOpenDaysInform)
        assertTrue(tap(R.id.switch_days_inform).isChecked)
        assertTrue(BaseValueStorage.isOpenDaysInform)
        assertNull(alarms.peekNextScheduledAlarm())
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        tap(R.id.switch_days_inform)
        tap(R.id.switch_days_inform)
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals("22:00", SimpleDateFormat("HH:mm").format(Date(alarm.triggerAtMs)))
        alarms.fireAlarm(alarm)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        val text = notifications.allNotifications.single().extras.getString("android.text")!!
        assertTrue(text, text.startsWith("您今天共有0次停留"))

        // the stop reminder where the recorded fixes come in (joined at the start once the terms are agreed): a user
        // who was moving stands still a minute, then ten: the stop-move notification comes, with the switch on only
        AppInitializer.init(app)
        val filter = LocationProviderOperator(object : ALocationProvider(app) {
            override fun startLocationUpdateOnce() {}
            override fun startLocationUpdateByContinue() {}
            override fun stopLocationUpdate() {}
            override fun netWorkRestore() {}
            override fun delayWorkForTime(timeMillis: Long) {}
        })
        LocationManager.moveState = MoveState.Moving
        val start = System.currentTimeMillis()
        fun fixAt(millis: Long) = filter.hasLocation(
            LGLocation(latitude = 39.9, longitude = 116.3, geoTime = start + millis, gpsType = 1), LocationState.Continue)
        fun stopNotified() = notifications.allNotifications.filter { it.channelId == app.packageName + "_stopMove" }
        fixAt(0)
        fixAt(61_000)
        assertTrue(stopNotified().isEmpty())
        fixAt(11 * 60_000)
        val stop = stopNotified().single().extras.getString("android.text")!!
        assertTrue(stop, stop.startsWith("你已停留"))
        app.getSystemService(NotificationManager::class.java).cancelAll()
        assertFalse(tap(R.id.switch_stop_inform).isChecked)
        fixAt(22 * 60_000)
        assertTrue(stopNotified().isEmpty())
    }
}
