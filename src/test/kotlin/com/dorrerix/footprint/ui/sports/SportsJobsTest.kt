package com.dorrerix.footprint.ui.sports

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.entity.IconEnum
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.service.ScreenRecordingService
import com.dorrerix.footprint.service.SportsService
import com.dorrerix.footprint.ui.play.PlayActivity
import com.dorrerix.footprint.ui.play.PlayActivityLoad3DCheck
import com.dorrerix.footprint.ui.play.PlayActivityRouter
import com.dorrerix.footprint.ui.share.ShareTripJobsTest
import com.dorrerix.footprint.network.LoginApi
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.getDayTimeMillis
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.router.getRouterSource
import com.dorrerix.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.util.Date

/**
 * The sports jobs as a user runs them from the launcher: recording a sport, its result, statistics and sport types,
 * and playback; then the error paths the code checks (a sport too short to keep, a range with no points).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class SportsJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = LocationDataBase.getInstance(app)
    private val day = 86_400_000L

    /** A walk the location service recorded: a fix every 10 s, about 11 m apart. */
    private fun walk(start: Long, count: Int) = (0 until count).map { i ->
        val time = start + i * 10_000L
        LocationEntity(latitude = 39.9 + i * 0.0001, longitude = 116.3, geoTime = time, speed = 1.1f, altitude = 50.0 + i,
            dayTime = getDayTimeMillis(time), groupTime = time)
    }

    @Before
    fun midday() = AppHost.midday()

    /** Lets the app's time pass, while the store works on its own threads, until [done] holds. */
    private fun AppHost.until(done: () -> Boolean): AppHost {
        repeat(100) {
            if (done()) return this
            settle(1)
            Thread.sleep(50)
        }
        error("timed out")
    }

    private fun AppHost.text(id: String) = (find(id) as TextView).text.toString()

    /** The home screen, privacy agreed. */
    private fun home(): AppHost {
        StandIn.start()
        return AppHost().launch().tap("tvAgree")
    }

    /**
     * From the home screen's start button (recording is off, so its dialog first) to SportsActivity, with the
     * system's part done here: the bound SportsService, created with the sport's type. The sport is dated
     * [minutesAgo] back, as if started then.
     */
    private fun AppHost.startSport(minutesAgo: Int, points: Int): SportsActivity {
        val main = top as com.dorrerix.footprint.ui.home.MainActivity
        sportsTab(main)
        main.viewBinding.startSportBtn.performClick()
        settle()
        find("tv_right").performClick()
        val start = System.currentTimeMillis() - minutesAgo * 60_000L
        BaseValueStorage.homeStartSportDate = Date(start)
        runBlocking { db.newLocationDao().insertPoints(walk(start + 1000, points)) }
        val intent = Intent(app, SportsService::class.java)
            .putExtra(SportsService.SPORTS_PARAM_TYPE, BaseValueStorage.selectedSportType!!.type.value)
        val service = Robolectric.buildService(SportsService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        settle()
        return top as SportsActivity
    }

    /** The user made a member (the stand-in's test path), and the app logged in again to learn it. */
    private fun AppHost.member() {
        until { UserUtil.getUser() != null }
        StandIn.setVip(UserUtil.getUser()!!.userId, JSONObject().put("validVip", true).put("vipType", 1))
        runBlocking { UserUtil.login(LoginApi()) }
    }

    private val AppHost.mainScreen
        get() = activities.first { it.get() is com.dorrerix.footprint.ui.home.MainActivity }.get() as com.dorrerix.footprint.ui.home.MainActivity

    /** A tap on the home strip's 运动 tab: the strip scrolls it to the centre and selects it. */
    private fun AppHost.sportsTab(main: com.dorrerix.footprint.ui.home.MainActivity) {
        settle(1)
        main.viewBinding.homeTabLayout.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_date).performClick()
        settle().shot("sportsTab")
    }

    @Test
    fun recordASport() {
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        sensors.addSensor(stepSensor)
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val host = home()
        // A member, whose sports screen has its close button.
        host.member()
        assertEquals(SportsType.Walk, host.startSport(10, 50).type.type)
        assertTrue(BaseValueStorage.homeStartSport)
        // One sports screen; closed, it leaves the sport running and the home's strip on today. Landing on 运动
        // again opens the sports screen once more.
        val main = host.mainScreen
        fun opened() = host.activities.count { it.get() is SportsActivity }
        assertEquals(1, opened())
        host.tap("iv_close").settle()
        assertTrue(main.viewModel.hasSelected(2))
        host.sportsTab(main)
        host.settle(5)
        assertEquals(2, opened())
        assertTrue(main.viewModel.hasSelected(2))
        val sports = host.top as SportsActivity

        // Points, distance and speed from the stored fixes; steps from the step sensor.
        host.until { sports.viewModel.currentLocations.value?.size == 50 }
        repeat(5) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(floatArrayOf(1f)).build(), stepSensor)
        }
        host.until { sports.viewModel.stepNum.value == 5 }
        assertEquals(0.55f, sports.viewModel.sportsInfo.value!!.mileage, 0.01f)

        // Finishing (a long press) stores the sport and opens its result.
        host.find("cons_stop").performLongClick()
        host.until { host.top is SportsStopActivity }
        val stop = host.top as SportsStopActivity
        assertTrue(stop.id > 0)
        host.until { stop.viewModel.info.value != null && stop.viewModel.locations.value != null }
        // (The class's tests share one store, so the row is found by its id.)
        val stored = runBlocking { db.sportsInfoDao().selectSportsInfoBySportsType("步行") }.single { it.id == stop.id }
        assertEquals(5, stored.numberOfSteps)
        assertEquals(0.55f, stored.mileage, 0.02f)
        assertFalse(BaseValueStorage.homeStartSport)
    }

    /** A member leaves the sports screen with 关闭 whichever figures its type shows (walk, run, the others). */
    @Test
    fun closeForEveryType() {
        val host = home()
        host.member()
        host.startSport(1, 0)
        val main = host.mainScreen
        for (type in listOf(SportsType.Run, SportsType.Bike, SportsType.Walk)) {
            val sports = host.top as SportsActivity
            host.touch("iv_close")
            assertTrue(sports.isFinishing && BaseValueStorage.homeStartSport)
            // The sport's type as the home's type list leaves it; landing on 运动 opens its screen again.
            BaseValueStorage.selectedSportType = SportsTypeEntity(type = type, title = type.name)
            host.sportsTab(main)
            host.until { (host.top as? SportsActivity)?.type?.type == type }
        }
        // Ended (too short to keep), so the class's other tests start with no sport.
        host.find("cons_stop").performLongClick()
        host.until { runCatching { host.find("tv_left") }.isSuccess }
        host.touch("tv_left")
        assertFalse(BaseValueStorage.homeStartSport)
    }

    @Test
    fun sportResult() {
        val start = todayTime() - day + 36_000_000
        runBlocking { db.newLocationDao().insertPoints(walk(start, 50)) }
        val id = runBlocking {
            db.sportsInfoDao().insertInfo(com.calraro.storage.entity.SportsInfoEntity().apply {
                type = SportsType.Walk; title = "步行"; icon = "walk"; startTime = start; endTime = start + 500_000
                mileage = 0.55f
            })
        }
        val host = home()
        SportsStopActivityRouter.launch(host.top.getRouterSource(), id, start, start + 500_000)
        host.settle()
        val stop = host.top as SportsStopActivity
        assertEquals(id, stop.id)
        assertEquals(start, stop.start)
        // Its figures (as stored, or as its segments give them once its info has come), its chart and its track.
        host.until { stop.viewModel.locations.value != null && stop.viewModel.info.value != null }
        host.settle(1)
        assertEquals("0.55", host.text("tv_distance"))
        assertEquals("步行", host.text("tv_sports_type"))
        assertTrue(stop.viewModel.trackList.any { it is com.dorrerix.footprint.ui.play.viewModel.PlayViewModel.PlayTrack.Activities })
        assertTrue((host.find("chart1") as com.github.mikephil.charting.charts.LineChart).data.dataSets.single().entries.isNotEmpty())
        // The 3D replay stays behind its VIP gate: unpaid, the member centre opens.
        host.tap("nightmode3DPlay")
        assertEquals(com.dorrerix.footprint.webview.WebViewActivity::class.java, host.top.javaClass)
        host.top.finish()
        host.settle(1)
        // 分享: the sport's share picture (the map's snapshot above its figures), saved to the album.
        val media = Robolectric.setupContentProvider(ShareTripJobsTest.DeviceMedia::class.java, MediaStore.AUTHORITY)
        host.touch("share_cons")
        host.find("tv_save").performClick()
        host.settle(1)
        assertEquals("保存成功", host.text("snackbar_text"))
        assertTrue(media.saved.single().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("运动分享"))
        assertTrue(BitmapFactory.decodeFile(media.file(1).path).height > host.find("mapView").height)
        host.tap("iv_dismiss")
        // The 2D replay: iv_play asks for the speed, then for screen capture; granted, the track plays (the
        // recorder, a system media projection, can't bind here).
        shadowOf(app).declareComponentUnbindable(android.content.ComponentName(app, ScreenRecordingService::class.java))
        host.tap("iv_play").find("tv_medium").performClick()
        val capture = shadowOf(stop).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity // the system's consent screen, answered here
        shadowOf(stop).receiveResult(capture.intent, android.app.Activity.RESULT_OK, Intent())
        host.settle(1)
        assertTrue(host.find("play_bottom").isShown)
    }

    @Test
    fun playADay() {
        val today = todayTime()
        runBlocking { db.newLocationDao().insertPoints(walk(maxOf(today + 60_000, System.currentTimeMillis() - 3_600_000), 50)) }
        val host = home()
        val main = host.top
        PlayActivityRouter.launch(main.getRouterSource(), today, today + day - 1000, true)
        host.settle()
        val play = host.top as PlayActivity
        assertEquals(today, play.start)
        assertTrue(play.isDay)
        // The day's walk as one activity segment, drawn with its distance and speeds.
        host.until { play.viewModel.track.value.isNotEmpty() }
        host.settle(1)
        assertTrue(play.viewModel.segmentList.any { it.type == com.dorrerix.lglocation.view.model.SegmentInfo.TYPE.ACTIVITY.type })
        // (The class's tests share one store: other walks of today may add to the walk here.)
        assertTrue(play.viewModel.finalDis.value >= 540f)
        assertTrue(play.viewModel.maxSpeed.value > 0f)
        assertEquals(play.viewModel.finalDis.value.let { it / 1000f }, host.text("tv_mileage_end").toFloat(), 0.01f)
        // The 3D mode stays behind its VIP gate: unpaid, the member centre opens.
        host.tap("nightmode3DPlay")
        assertEquals(com.dorrerix.footprint.webview.WebViewActivity::class.java, host.top.javaClass)
    }

    @Test
    fun statistics() {
        val start = todayTime() - day + 36_000_000
        runBlocking {
            db.sportsInfoDao().clearSportsInfo() // (the class's tests share one store)
            db.sportsInfoDao().insertInfo(com.calraro.storage.entity.SportsInfoEntity().apply {
                type = SportsType.Walk; title = "步行"; icon = "walk"; startTime = start; endTime = start + 500_000
                mileage = 2.5f; date = com.dorrerix.footprint.util.timeToYearMonth(start).toInt()
            })
        }
        val host = home()
        val walk = runBlocking { db.sportsTypeDao().getAllType() }.first { it.title == "步行" }
        SportsStatisticsActivityRouter.launch(host.top.getRouterSource(), walk)
        host.settle()
        host.until { host.text("mileage") == "2.5" }
        assertEquals("1", host.text("count"))
        // the walk's type lists its month and its year (yyyyMM, yyyy00) with their mileage, as all types do
        val month = com.dorrerix.footprint.util.timeToYearMonth(start).toInt()
        assertEquals(listOf(month to 2.5f, month / 100 * 100 to 2.5f), runBlocking { db.sportsInfoDao().getDateList("步行") }.map { it.time to it.mileage })
    }

    /** A run's result shows its average pace per km, as the share poster writes it. */
    @Test
    fun runPace() {
        // A run whose points are gone, so its figures stay as stored: 10 km/h.
        val start = todayTime() - 3 * day + 36_000_000
        val id = runBlocking {
            db.sportsInfoDao().insertInfo(com.calraro.storage.entity.SportsInfoEntity().apply {
                type = SportsType.Run; title = "跑步"; icon = "run"; startTime = start; endTime = start + 1_800_000
                mileage = 5f; averageSpeed = 10f
            })
        }
        val host = home()
        SportsStopActivityRouter.launch(host.top.getRouterSource(), id, start, start + 1_800_000)
        host.settle()
        val stop = host.top as SportsStopActivity
        host.until { stop.viewModel.info.value != null }
        host.settle(1)
        assertEquals("平均配速", host.text("tv_average_tips"))
        assertEquals("6'00\"", host.text("tv_average_speed"))
    }

    /**
     * A custom type shows the icon chosen for it (the balloon's key is "ballon"); editing a type whose colour is its
     * own leaves the icons' default colours to the other screens and to later new types.
     */
    @Test
    fun customTypeIconAndColour() {
        assertEquals(R.drawable.balloon, SportsTypeEntity(SportsType.Custom, title = "热气球", icon = IconEnum.Ballon.value).resIcon())
        val host = home()
        SportsIconActivityRouter.launch(host.top.getRouterSource(), true,
            SportsTypeEntity(SportsType.Custom, title = "跳绳", icon = IconEnum.Bike.value, color = Color.RED))
        host.settle()
        val edit = host.top as SportsIconActivity
        assertTrue(edit.isEdit)
        assertEquals(Color.parseColor("#FF10E4AF"), IconEnum.Bike.color)
        edit.finish()
    }

    /**
     * Sport types as the home sports tab's type sheet opens them: "自定义" adds one in SportsIconActivity (a name
     * and an icon), the sheet's edit mode renames it there and deletes it; an empty or taken name is refused. Then
     * SportsSettingActivity keeps its auto-pause switch.
     */
    @Test
    fun sportTypesAndSettings() {
        val host = home()
        val main = host.top as com.dorrerix.footprint.ui.home.MainActivity
        host.sportsTab(main)
        // The sheet opens by itself the first time, else from the top list's last cell ("添加").
        fun sheet() = main.supportFragmentManager.findFragmentByTag("sport_types") as? com.dorrerix.footprint.ui.home.fragment.SportsTypeFragment
        if (sheet() == null) {
            main.viewBinding.sportsTypeList.let { it.findViewHolderForAdapterPosition(it.adapter!!.itemCount - 1)!!.itemView }
                .findViewById<View>(R.id.cons_root).performClick()
            host.settle()
        }
        val sheet = sheet()!!
        val list = sheet.binding.typeList
        fun cell(title: String) = (list.adapter as com.dorrerix.footprint.ui.home.adapter.DialogSportsTypeAdapter).dataList
            .indexOfFirst { it.title == title }.let { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.cons_root) }
        fun stored(title: String) = runBlocking { db.sportsTypeDao().getAllType() }.singleOrNull { it.title == title }
        fun name(text: String) = (host.find("sports_name") as EditText).setText(text)
        // Saving: the sheet reloads (and saves its list back) 100 ms of the app's time after the change, time enough
        // on a device for the store's thread. Here frames move the app's clock on as they are posted (Robolectric's
        // default), so it is held until the store holds the change.
        fun save(stored: () -> Boolean) {
            ShadowChoreographer.setPaused(true)
            host.find("tv_preserve").performClick()
            val until = System.currentTimeMillis() + 10_000
            while (!stored()) {
                check(System.currentTimeMillis() < until) { "the change was not stored" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            ShadowChoreographer.setPaused(false)
            host.settle()
        }

        // The one chosen type can't be unchosen; the refusal is a toast, which shows above the sheet.
        cell("步行").performClick()
        assertEquals("至少选择一种轨迹类型", ShadowToast.getTextOfLatestToast())

        // Adding.
        cell("add").performClick()
        host.settle()
        val add = host.top as SportsIconActivity
        assertFalse(add.isEdit)
        host.find("tv_preserve").performClick()
        host.settle(1)
        assertEquals("运动名称不能为空！", host.text("snackbar_text"))
        host.settle()
        name("步行")
        host.tap("tv_preserve")
        host.tap("tv_button")
        assertFalse(add.isFinishing)
        name("跳绳")
        (host.find("recycle_list") as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView
            .findViewById<View>(R.id.cons_root).performClick()
        save { stored("跳绳") != null }
        assertTrue(add.isFinishing)
        assertEquals(SportsType.Custom, stored("跳绳")!!.type)
        assertEquals(IconEnum.Bike.value, stored("跳绳")!!.icon)
        host.until { runCatching { cell("跳绳") }.isSuccess }

        // Editing: renamed.
        sheet.binding.edit.performClick()
        host.settle(1)
        cell("跳绳").performClick()
        host.settle()
        val edit = host.top as SportsIconActivity
        assertTrue(edit.isEdit)
        assertEquals("跳绳", host.text("sports_name"))
        name("花样跳绳")
        save { stored("花样跳绳") != null }
        assertEquals(null, stored("跳绳"))
        assertEquals(IconEnum.Bike.value, stored("花样跳绳")!!.icon)

        // Deleting.
        host.until { runCatching { cell("花样跳绳") }.isSuccess }
        cell("花样跳绳").performClick()
        host.settle()
        host.tap("tv_delete").tap("tv_left")
        host.until { stored("花样跳绳") == null }

        // The sport settings: auto-pause is on until switched off, and stays as set.
        SportsSettingActivityRouter.launch(main.getRouterSource())
        host.settle(1)
        val switch = host.find("btn_auto_pause") as CompoundButton
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(BaseValue.get<Boolean>(SportsSettingActivity.SPORTS_AUTO_PAUSE, true))
        host.top.finish()
        SportsSettingActivityRouter.launch(main.getRouterSource())
        host.settle(1)
        assertFalse((host.find("btn_auto_pause") as CompoundButton).isChecked)
    }

    /**
     * Auto-pause as the service runs it: still readings of the accelerometer for PAUSE_TIME (15 s) pause the sport
     * (its clock stops), the jolts of steps resume it. The service's clock (`System.currentTimeMillis`) is Robolectric's
     * here, so those 15 s pass in the host's settle steps.
     */
    @Test
    @Config(instrumentedPackages = ["com.dorrerix.footprint.service.SportsService"])
    fun autoPause() {
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        fun reading(z: Float) = sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, z)).build(), accelerometer)
        val host = home()
        val sports = host.startSport(1, 3)
        host.until { (sports.viewModel.duration.value ?: 0) > 0 }
        repeat(16) { reading(9.8f); host.settle(1) }
        val paused = sports.viewModel.duration.value
        repeat(3) { host.settle(1); Thread.sleep(400) }
        assertEquals(paused, sports.viewModel.duration.value)
        assertEquals("运动已暂停", sportNotification())
        repeat(5) { reading(if (it % 2 == 0) 30f else -10f); host.settle(1) }
        host.until { sports.viewModel.duration.value!! > paused!! }
        assertEquals("运动记录中", sportNotification())
    }

    private fun sportNotification() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .getNotification(1003).extras.getString(Notification.EXTRA_TEXT)

    @Test
    fun errorPaths() {
        val host = home()
        // A sport too short to keep (under 100 m): its dialog offers to go on, or to end without storing it.
        runBlocking { db.newLocationDao().deletePointByTimeRange(todayTime(), System.currentTimeMillis()) }
        val stored = runBlocking { db.sportsInfoDao().selectSportsInfoBySportsType("步行") }.size
        val sports = host.startSport(1, 3)
        host.find("cons_stop").performLongClick()
        host.until { runCatching { host.find("tv_left") }.isSuccess }
        host.touch("tv_right")
        assertFalse(sports.isFinishing)
        host.find("cons_stop").performLongClick()
        host.until { runCatching { host.find("tv_left") }.isSuccess }
        host.touch("tv_left")
        assertTrue(sports.isFinishing)
        assertFalse(BaseValueStorage.homeStartSport)
        assertEquals(stored, runBlocking { db.sportsInfoDao().selectSportsInfoBySportsType("步行") }.size)
        assertFalse(host.top is SportsStopActivity)

        // A range with no points: nothing to play.
        val main = host.top
        PlayActivityRouter.launch(main.getRouterSource(), 0L, 86_400_000L, false)
        host.settle()
        val play = host.top as PlayActivity
        host.tap("iv_play")
        assertEquals("记录轨迹不足,无法播放", ShadowToast.getTextOfLatestToast())
        assertTrue(play.viewModel.segmentList.isEmpty())
        // 3D, as its VIP gate lets a super VIP through: no segments to load, so no loading stays shown.
        PlayActivityLoad3DCheck(play, play.viewBinding).invoke("")
        assertFalse(play.isLoading)
    }
}
