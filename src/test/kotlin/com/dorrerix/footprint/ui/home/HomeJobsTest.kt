package com.dorrerix.footprint.ui.home

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dorrerix.footprint.webview.WebViewActivity
import com.dorrerix.footprint.webview.WebViewActivityRouter
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MultiPoint
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.model.LatLng
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.network.LoginApi
import com.dorrerix.lglocation.view.model.SegmentInfo
import org.json.JSONObject
import com.calraro.storage.MigrateUtil
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.TabType
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.ui.home.dialog.SingleDateTimeDialog
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.SettingDialogFragment
import com.dorrerix.footprint.ui.setting.adapter.MapModeAdapter
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.footprint.view.GPSAccuracyMode
import com.dorrerix.lglocation.service.LocationService
import com.dorrerix.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The home screen's jobs, from the launcher, by the taps a user makes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class HomeJobsTest {
    private val host = AppHost()
    private val app get() = host.app
    private val main get() = host.top as MainActivity

    @Before
    fun server() {
        AppHost.midday()
        StandIn.start()
    }

    private fun launch(permitted: Boolean = true): AppHost {
        if (permitted) shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        host.launch().tap("tvAgree")
        waitFor { BaseValue.token.isNotEmpty() }
        return host.settle(2)
    }

    /** Lets the app's time pass until [done] holds, while its network and store work on their own threads. */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun click(view: View) {
        view.performClick()
        host.settle(2)
    }

    /** The device's own report of the running services (ActivityManager), as the app reads it. */
    private fun serviceRunning(running: Boolean) {
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).setServices(if (!running) emptyList() else listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, LocationService::class.java)
        }))
    }

    /** The system reports where the device is. */
    private fun systemFix(lat: Double, lng: Double, speed: Float = 0f, altitude: Double = 0.0, accuracy: Float = 8f) {
        val systemLocations = app.getSystemService(android.location.LocationManager::class.java)
        shadowOf(systemLocations).simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; this.accuracy = accuracy; this.speed = speed; this.altitude = altitude
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** Taps the home toggle and runs the service it starts, as the system would. */
    private fun startRecording() = run {
        while (shadowOf(app).nextStartedService != null) Unit
        host.tap("location_state")
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started?.component?.className)
        Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1).also {
            serviceRunning(true)
            host.settle(1)
        }
    }

    private fun todayPoints() = runBlocking {
        LocationRepositoryImpl(app).selectPointByTimeRange(todayTime(), todayTime() + 86_400_000)
    }

    @Test
    fun j1TheToggleRecordsTheDaysLocationsAndStopsAfterConfirming() {
        launch()
        val service = startRecording()
        assertTrue(LocationDataBase.isRecording)

        // The system reports a location; the library keeps it and the app stores it for today.
        val since = System.currentTimeMillis()
        systemFix(30.5, 114.3)
        waitFor { todayPoints().any { it.geoTime >= since } }
        val stored = todayPoints().filter { it.geoTime >= since }
        assertTrue(stored.isNotEmpty() && stored.all { it.latitude == 30.5 && it.longitude == 114.3 })
        assertTrue(stored.all { it.dayTime == todayTime() })

        // Stopping asks first (its dialog whole, its confirm button under a finger); the confirm button stops the
        // service and recording stays off.
        host.tap("location_state")
        host.touch("tv_right")
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        assertFalse(LocationDataBase.isRecording)
        service.destroy()
        serviceRunning(false)

        // After a boot, recording restarts only if it was on.
        app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED))
        host.settle(1)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun j1WithoutLocationPermissionNothingRecords() {
        launch(permitted = false)
        // Recording is on, but without the permission the start does not start the service.
        assertTrue(LocationDataBase.isRecording)
        main.recreate()
        host.settle(1)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun j2AnEmptyDayShowsNoSegmentsAndNoTrack() {
        runBlocking { LocationDataBase.getInstance(app).newLocationDao().deletePointByTimeRange(0, Long.MAX_VALUE) }
        launch()
        waitFor { main.viewModel.lastSelectTime != null }
        host.settle(2)
        assertTrue(main.viewModel.isOnTodayTab)
        assertTrue(segments.isEmpty())
        assertEquals(0, main.viewBinding.segmentList.adapter?.itemCount)
        assertTrue(baidu.map.overlays.none { it is Polyline || it is Marker })
    }

    @Test
    fun j3MapSettingsAreKeptAndAppliedPremiumStylesStayGated() {
        launch()
        click(main.findViewById(R.id.menu_setting))
        val sheet = main.supportFragmentManager.findFragmentByTag("setting") as SettingDialogFragment

        // Overlay mode: the track button keeps line mode.
        click(sheet.binding.trackMode)
        assertEquals(OverlayMode.Line.value, BaseValueStorage.overlayMode)
        click(sheet.binding.pointMode)
        assertEquals(OverlayMode.Point.value, BaseValueStorage.overlayMode)

        // Map style: a free style is kept and drawn; a premium one opens the member centre instead.
        val list = sheet.binding.mapStyleList
        val styles = (list.adapter as MapModeAdapter).resources
        fun tapStyle(style: MapStyleResource) {
            list.scrollToPosition(styles.indexOf(style))
            host.settle(1)
            click(list.findViewHolderForAdapterPosition(styles.indexOf(style))!!.itemView)
        }
        tapStyle(MapStyleResource.White)
        assertEquals(MapStyleResource.White.value, BaseValueStorage.mapMode)
        assertEquals(app.getColor(R.color.color_light), (main.viewBinding.mapView.background as ColorDrawable).color)
        tapStyle(MapStyleResource.SateLite)
        assertEquals(MapStyleResource.White.value, BaseValueStorage.mapMode)
        assertTrue(host.top.intent.getStringExtra(WebViewActivityRouter.EXTRA_URL)!!.contains("Settings-Satellitemap"))
    }

    @Test
    fun j22LocationExtras() {
        launch()
        val service = startRecording()
        systemFix(30.5, 114.3, speed = 5f, altitude = 120.0, accuracy = 10f)
        host.settle(2)
        val gps = main.viewBinding.gpsAccuracy
        val mode = gps.javaClass.getDeclaredField("mode").apply { isAccessible = true }.get(gps)
        assertEquals(GPSAccuracyMode.GOOD, mode)
        assertEquals(18, main.viewBinding.clCurSportInfo.curSpeed)
        assertEquals(120.0, main.viewBinding.clCurSportInfo.curAltitude, 0.0)
        service.destroy()
    }

    @Test
    fun j24ClearDataEntriesOnlyInADebugBuild() {
        launch()
        assertFalse(main.viewBinding.lnClearSport.isShown || main.viewBinding.lnClearAll.isShown)
        assertEquals(View.GONE, main.viewBinding.lnClearSport.visibility)

        // A debug build (config.properties isDebug) shows both; clearing all empties the store.
        BaseValue::class.java.getDeclaredField("debug").apply { isAccessible = true }.setBoolean(null, true)
        LocationDataBase.isCompleteUpdate = true
        runBlocking { LocationRepositoryImpl(app).insertPoints(listOf(LocationEntity(latitude = 30.5, longitude = 114.3, geoTime = System.currentTimeMillis(), dayTime = todayTime()))) }
        main.recreate()
        host.settle(2)
        host.tap("home_menu")
        assertEquals(View.VISIBLE, main.viewBinding.lnClearSport.visibility)
        click(main.viewBinding.lnClearSport)
        assertEquals("清理运动数据", ShadowToast.getTextOfLatestToast())
        click(main.viewBinding.lnClearAll)
        assertEquals("清理所有数据", ShadowToast.getTextOfLatestToast())
    }

    private val minute = 60_000L

    /**
     * A morning the recorder stored, ending a minute ago: a walk (a fix every 20 s, about 5 km/h), 20 minutes at a
     * cafe, a drive (about 30 km/h), 20 minutes at work (a fix a minute while still).
     */
    private fun recordDay(): List<LocationEntity> {
        val start = maxOf(todayTime() + minute, System.currentTimeMillis() - 58 * minute)
        fun fix(time: Long, north: Double, east: Double) = LocationEntity(latitude = 30.5 + north / 111_000,
            longitude = 114.3 + east / 96_000, geoTime = time, accuracy = 8f, dayTime = todayTime(), groupTime = time)
        val walk = (0 until 24).map { fix(start + it * 20_000L, it * 27.0, 0.0) }
        val cafe = (0..20).map { fix(start + 8 * minute + it * minute, 650.0, 0.0) }
        val drive = (1 until 24).map { fix(start + 28 * minute + it * 20_000L, 650.0, it * 170.0) }
        val work = (0..20).map { fix(start + 36 * minute + it * minute, 650.0, 4000.0) }
        val day = walk + cafe + drive + work
        val db = LocationDataBase.getInstance(app)
        runBlocking {
            db.newLocationDao().deletePointByTimeRange(0, Long.MAX_VALUE)
            db.sportsInfoDao().clearSportsInfo()
            // the sport types a fresh install seeds (another test may have cleared all data)
            if (db.sportsTypeDao().getAllType().isEmpty()) MigrateUtil.prepareSportsTypes(db.openHelper.writableDatabase)
            db.newLocationDao().insertPoints(day)
        }
        return day
    }

    /** What the recorder stored on each of the [count] days before today: three fixes at nine in the morning. */
    private fun recordPastDays(count: Int): List<List<LocationEntity>> {
        val days = (1..count).map { back ->
            val day = todayTime() - back * 86_400_000L
            (0 until 3).map { val time = day + 9 * 60 * minute + it * minute
                LocationEntity(latitude = 30.5 + back * 0.01, longitude = 114.3 + it * 0.001, geoTime = time, accuracy = 8f, dayTime = day, groupTime = time) }
        }
        runBlocking {
            LocationDataBase.getInstance(app).newLocationDao().deletePointByTimeRange(0, Long.MAX_VALUE)
            LocationDataBase.getInstance(app).newLocationDao().insertPoints(days.flatten())
        }
        return days
    }

    private val strip get() = main.viewBinding.homeTabLayout

    /** A tap on the tab at [position] in the strip: the strip scrolls it to the centre and selects it. */
    private fun selectTab(position: Int) {
        waitFor { main.viewModel.tabList.value.size > 3 }
        host.settle(1)
        strip.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_date).performClick()
        host.settle(2).shot("tab$position")
        assertTrue(main.viewModel.hasSelected(position))
    }

    /** A finger's slow swipe along the strip by [dx] pixels, let go without a fling. */
    private fun swipe(dx: Int) {
        val (x, y, t) = Triple(strip.width / 2f, strip.height / 2f, SystemClock.uptimeMillis())
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..20) strip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 20f, y, 0))
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x + dx, y, 0))
        host.settle(2).shot("swipe")
    }

    @Test
    fun j2EachRecordedDayGetsItsTabAndShowsItsPoints() {
        val days = recordPastDays(16)
        launch()
        selectTab(4)
        // Today (nothing yet) and the 14 latest days; the 15th tab is the end tab, which opens the date picker.
        val tabs = main.viewModel.tabList.value
        assertEquals(listOf("总览", "运动", "今天", "昨天"), tabs.take(4).map { it.title })
        assertEquals(2 + 15, tabs.size)
        assertEquals(TabType.End, tabs.last().type)
        // The day before yesterday: its points.
        waitFor { main.viewModel.footData.value.points.points.isNotEmpty() }
        assertEquals(days[1].map { it.geoTime }, main.viewModel.footData.value.points.points.map { it.geoTime })
        // A swipe by one tab toward the earlier days selects the day it comes to rest on.
        swipe(strip.findViewHolderForAdapterPosition(4)!!.itemView.left - strip.findViewHolderForAdapterPosition(5)!!.itemView.left)
        assertTrue(main.viewModel.hasSelected(5))
        waitFor { main.viewModel.footData.value.points.points.firstOrNull()?.geoTime == days[2].first().geoTime }
        assertEquals(days[2].map { it.geoTime }, main.viewModel.footData.value.points.points.map { it.geoTime })
    }

    @Test
    fun j2TheOverviewFromTheStartShowsTheRecordedDays() {
        val days = recordPastDays(3)
        launch()
        selectTab(0)
        waitFor { !main.viewModel.allPoints.value.isNullOrEmpty() }
        // from the first recorded point to the end of today
        assertEquals(days.last().first().geoTime to todayTime() + 86_400_000L - minute, main.viewModel.datePair)
        assertTrue(main.viewModel.allPoints.value!!.isNotEmpty())
    }

    @Test
    fun j2ADayTabTakesOverFromTheAccomplishTab() {
        recordPastDays(3)
        launch()
        // the accomplish tab is on, as its helper leaves the view model; the user then picks a day
        main.viewModel.isOnAccomplishTab = true
        selectTab(3)
        assertFalse(main.viewModel.isOnAccomplishTab)
    }

    @Test
    fun j2TheStartTimePickerClosesWhenTheScreenIsRecreated() {
        launch()
        // the sport's start-time picker, as the home screen opens it
        val now = System.currentTimeMillis()
        SingleDateTimeDialog.show(main.supportFragmentManager, now, now - 7 * 86_400_000L, now) {}
        host.settle(1)
        assertTrue(main.supportFragmentManager.fragments.any { it is SingleDateTimeDialog })
        // the system recreates the screen (a rotation): the picker, whose caller is gone, closes
        main.recreate()
        host.settle(2)
        assertTrue(main.supportFragmentManager.fragments.none { it is SingleDateTimeDialog })
    }

    private val baidu get() = main.viewBinding.mapView.findViewById<com.baidu.mapapi.map.MapView>(com.calraro.map.R.id.basicMap)

    /** A finger's tap on the map at [at]. */
    private fun tapMap(at: LatLng) {
        val p = baidu.map.projection.toScreenLocation(at)
        val t = SystemClock.uptimeMillis()
        baidu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        baidu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
        host.settle(1)
    }

    private val segments get() = main.viewModel.segmentInfos.value.orEmpty()

    /** The segment list's row of [segment], as laid out. */
    private fun row(segment: SegmentInfo): View {
        val list = main.viewBinding.segmentList.findViewById<RecyclerView>(com.dorrerix.lglocation.R.id.recycler_view)
        val position = segments.indexOfFirst { it.id == segment.id }
        list.scrollToPosition(position)
        host.settle(1)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.child(idName: String): View =
        findViewById(app.resources.getIdentifier(idName, "id", app.packageName))

    private fun vip(businessType: Int) = JSONObject().put("validVip", true).put("vipType", 1)
        .put("expireTime", System.currentTimeMillis() + 86_400_000L).put("vipCount", 1)
        .put("trialPeriod", false).put("businessVipType", businessType)

    private fun storedSports() = runBlocking {
        LocationDataBase.getInstance(app).sportsInfoDao().getAllSportsInfo().values.flatten().sortedBy { it.startTime }
    }

    /** Taps [segment]'s row, then the "more" icon the selected row shows, then [action] in its pop-up. */
    private fun rowAction(segment: SegmentInfo, action: String) {
        click(row(segment))
        click(row(segment).child("iv_more"))
        host.tap(action)
    }

    /** The day as the app shows it: its segments, one list row each, one line on the map per move. */
    private fun assertDayShown(count: Int) {
        waitFor { segments.size == count && main.viewBinding.segmentList.adapter?.itemCount == count }
        assertEquals(count, segments.size)
        assertEquals(count, main.viewBinding.segmentList.adapter?.itemCount)
        val moves = segments.filter { it.isActivity }.map { s -> s.points.map { LatLng(it.latitude, it.longitude) } }
        assertEquals(moves.toSet(), baidu.map.overlays.filterIsInstance<Polyline>().map { it.points }.toSet())
    }

    private fun TextView.shown() = text.toString()

    @Test
    fun j2TodaysTrackIsDrawnAndTheSegmentListSplitsMergesRetypesAndDeletes() {
        val day = recordDay()
        launch()
        // a member (senior VIP) sees the whole list
        StandIn.setVip(UserUtil.getUser()!!.userId, vip(0))
        runBlocking { UserUtil.login(LoginApi()) }

        // Today: newest first, work, the drive, the cafe, the walk; each move drawn as a line, each stay as its marker.
        waitFor { segments.size == 4 }
        val (work, drive, cafe, walk) = segments
        assertEquals(listOf(false, true, false, true), segments.map { it.isActivity })
        assertEquals(day.first().geoTime, walk.startTime)
        assertDayShown(4)
        val stays = baidu.map.overlays.filterIsInstance<Marker>().map { it.position }
        assertEquals(setOf(work, cafe).map { LatLng(it.points[0].latitude, it.points[0].longitude) }.toSet(), stays.toSet())

        // Tapping a stay's marker opens the day's segment list.
        tapMap(LatLng(cafe.points[0].latitude, cafe.points[0].longitude))
        assertTrue(main.viewBinding.consSegment.isShown && main.viewBinding.nestScroll.isShown)

        // Retyping the drive: its label opens the sport types; the chosen one is stored for its time and shown.
        click(row(drive))
        click(row(drive).child("tv_activity"))
        val types = main.viewBinding.typeList
        fun walking() = (0 until types.childCount).map { types.getChildAt(it) }.firstOrNull { (it.child("title") as TextView).shown() == "步行" }
        waitFor { walking() != null }
        click(walking()!!)
        host.tap("tv_confirm")
        waitFor { storedSports().isNotEmpty() }
        assertEquals(listOf(Triple("步行", drive.startTime, drive.endTime)), storedSports().map { Triple(it.title, it.startTime, it.endTime) })
        assertEquals("步行", (row(drive).child("tv_activity") as TextView).shown())

        // The walk is the day's first segment: there is none earlier to merge it with.
        rowAction(walk, "tv_merge_pre")
        assertEquals("没有更早的轨迹了", ShadowToast.getTextOfLatestToast())
        assertEquals(4, segments.size)

        // Splitting the walk at one of its points (tapped on the map): two moves, stored, the day reloaded.
        click(row(walk))
        val at = walk.points[10]
        tapMap(LatLng(at.latitude, at.longitude))
        host.tap("btnSplit")
        host.tap("tv_right")
        assertDayShown(5)
        assertEquals(at.geoTime, segments[4].endTime)
        assertEquals(listOf(walk.startTime to at.geoTime, at.geoTime to walk.endTime),
            storedSports().filter { it.startTime < drive.startTime }.map { it.startTime to it.endTime })

        // Its first half merged with the later one: the walk again, stored as one.
        rowAction(segments[4], "tv_merge_next")
        assertDayShown(4)
        assertEquals(walk.startTime to walk.endTime, segments[3].startTime to segments[3].endTime)
        assertEquals(listOf(walk.startTime to walk.endTime, drive.startTime to drive.endTime),
            storedSports().map { it.startTime to it.endTime })

        // The drive merged with the earlier segment, the cafe (now after the walk's last point): one move from the
        // cafe's start, of the drive's type.
        val stay = segments[2]
        rowAction(segments[1], "tv_merge_pre")
        assertDayShown(3)
        assertEquals(stay.startTime to drive.endTime, segments[1].startTime to segments[1].endTime)
        assertEquals("步行", segments[1].sportInfo.name)

        // Deleting the walk, confirmed: its points and its record are gone.
        rowAction(segments[2], "tv_delete")
        host.tap("tv_right")
        assertDayShown(2)
        assertTrue(todayPoints().none { it.geoTime < stay.startTime })
        assertEquals(listOf(stay.startTime to drive.endTime), storedSports().map { it.startTime to it.endTime })
    }

    @Test
    fun j2WithoutMembershipTheSegmentListStaysMasked() {
        val day = recordDay()
        launch()
        waitFor { segments.size == 4 }
        // In point mode the map shows each of today's points.
        click(main.findViewById(R.id.menu_setting))
        val sheet = main.supportFragmentManager.findFragmentByTag("setting") as SettingDialogFragment
        click(sheet.binding.pointMode)
        val points = baidu.map.overlays.filterIsInstance<MultiPoint>().flatMap { it.multiPointItems }.map { it.point }
        assertEquals(day.map { LatLng(it.latitude, it.longitude) }.toSet(), points.toSet())
        click(sheet.binding.trackMode)
        sheet.dismiss()
        host.settle(1)
        val cafe = segments[2]
        tapMap(LatLng(cafe.points[0].latitude, cafe.points[0].longitude))
        assertTrue(main.viewBinding.consSegment.isShown)
        assertTrue(main.viewBinding.consMask.isShown)
        assertFalse(main.viewBinding.nestScroll.isShown)
        // The mask leads to the member centre.
        click(main.viewBinding.consMask)
        val centre = host.top
        assertEquals(WebViewActivity::class.java, centre.javaClass)
        assertTrue(centre.intent.getStringExtra(WebViewActivityRouter.EXTRA_URL)!!.contains("Trajectorydetails"))
    }
}
