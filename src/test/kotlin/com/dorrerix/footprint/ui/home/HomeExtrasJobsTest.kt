package com.dorrerix.footprint.ui.home

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.map.Marker
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.TripEntity
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.R
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.footprint.webview.WebViewActivity
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.lglocation.service.LocationService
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

/** The home screen's extras (compass, banner, server pop-ups, rating; debug clear-data entries). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class HomeExtrasJobsTest {
    private val host = AppHost()
    private val app get() = host.app
    private val main get() = homeController().get() as MainActivity

    private fun homeController() = host.activities.last { it.get() is MainActivity }

    @Before
    fun server() = StandIn.start()

    private fun launch(): AppHost {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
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

    /** The user leaves the top screen and the home screen comes back (the host drives the lifecycle). */
    private fun back() {
        host.top.finish()
        homeController().pause().resume()
        host.settle(3)
    }

    private val RATING = "给个五星好评犒劳下程序员小哥哥可以吗？"

    private fun shown(text: String) = host.windows().any { root -> textViews(root).any { it.isShown && it.text.toString() == text } }

    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun j22TheCompassTurnsTheLocationMarker() {
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        launch()
        // Recording runs, and the system reports where the device is: the home map draws the location marker.
        host.tap("location_state")
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        host.settle(1)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            Location(android.location.LocationManager.GPS_PROVIDER).apply {
                latitude = 30.5; longitude = 114.3; accuracy = 8f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        val markers = { main.viewBinding.mapView.findViewById<com.baidu.mapapi.map.MapView>(com.calraro.map.R.id.basicMap).map.overlays.filterIsInstance<Marker>() }
        waitFor { markers().isNotEmpty() }
        assertTrue(markers().none { it.rotate == -90f })

        // The device turns to the east (the rotation-vector sensor reports azimuth 90°): the marker turns with it,
        // by minus the azimuth as the home screen sets it.
        val sensors = app.getSystemService(SensorManager::class.java)
        val half = Math.toRadians(-45.0)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
            .setValues(floatArrayOf(0f, 0f, sin(half).toFloat(), cos(half).toFloat())).build())
        assertTrue(markers().any { Math.abs(it.rotate + 90f) < 0.01f })

        // In the background the compass stops listening.
        homeController().pause()
        assertFalse(shadowOf(sensors).listeners.any { it.javaClass.simpleName == "OrientationSensor" })
        service.destroy()
    }

    @Test
    fun j22TheBannerAndTheServersPopupComeFromTheServer() {
        try {
            StandIn.setState("ad-home.json", JSONObject().put("id", "ad1").put("title", "去看看旅行地图").put("url", "https://www.quthing.com/ad"))
            StandIn.setState("notification.json", JSONObject().put("id", "n1").put("title", "新功能上线").put("content", "足迹海报")
                .put("closeAble", true).put("buttons", org.json.JSONArray()
                    .put(JSONObject().put("text", "知道了").put("type", 4).put("closeAble", true))
                    .put(JSONObject().put("text", "去看看").put("type", 1).put("action", "https://www.quthing.com/news").put("closeAble", true))))
            launch()

            // The banner shows the server's ad; tapping it opens its page.
            val banner = main.findViewById<TextView>(R.id.tv_home_ad)
            waitFor { banner.text.toString() == "去看看旅行地图" }
            assertEquals("去看看旅行地图", banner.text.toString())
            assertTrue(main.findViewById<View>(R.id.cl_home_ad).isShown)
            main.findViewById<View>(R.id.cl_home_ad).performClick()
            host.settle(1)
            assertEquals("https://www.quthing.com/ad", (host.top as WebViewActivity).intent.getStringExtra(WebViewActivityRouter.EXTRA_URL))
            back()

            // Back on the home screen (a signed-in user), the server's pop-up shows; its button opens its page.
            waitFor { shown("新功能上线") }
            assertTrue(shown("新功能上线") && shown("足迹海报") && shown("知道了"))
            host.tap("tvConfirm")
            assertEquals("https://www.quthing.com/news", (host.top as WebViewActivity).intent.getStringExtra(WebViewActivityRouter.EXTRA_URL))
            assertFalse(shown("新功能上线"))

            // A pop-up without buttons is not shown.
            StandIn.setState("notification.json", JSONObject().put("id", "n2").put("title", "无按钮"))
            back()
            assertFalse(shown("无按钮"))
        } finally {
            // The stand-in's banner and pop-up go back to empty, as other tests expect them.
            StandIn.setState("ad-home.json", JSONObject())
            StandIn.setState("notification.json", JSONObject())
        }
    }

    @Test
    fun j22TheRatingPromptAsksOnTheFourthVisitOnce() {
        // Two visits counted: the third counts without asking.
        BaseValue.save("favorable_comment_count", 2)
        launch()
        assertFalse(shown(RATING))
        assertEquals(3, BaseValue.get("favorable_comment_count", 0))

        // The fourth asks; "no thanks" closes it and it stays off.
        homeController().recreate()
        host.settle(1)
        assertTrue(shown(RATING))
        host.tap("tv_left")
        assertFalse(shown(RATING))
        homeController().recreate()
        host.settle(1)
        assertFalse(shown(RATING))

        // Asked again (the flag reset), the good answer opens this app's page in the market.
        BaseValue.save("is_popup_favorable_comment", false)
        homeController().recreate()
        host.settle(1)
        host.find("tv_right").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val market = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=${app.packageName}", market.dataString)
    }

    @Test
    fun j24TheDebugBuildsClearEntriesEmptyTheStore() {
        // A debug build (config.properties isDebug).
        BaseValue::class.java.getDeclaredField("debug").apply { isAccessible = true }.setBoolean(null, true)
        LocationDataBase.isCompleteUpdate = true
        val db = LocationDataBase.getInstance(app)
        val now = System.currentTimeMillis()
        runBlocking {
            db.sportsInfoDao().insertInfo(SportsInfoEntity(title = "跑步", startTime = now - 60_000, endTime = now))
            db.tripDao().insertTrip(TripEntity(startTime = now - 60_000, endTime = now, createTime = now, tripName = "周末"))
            db.dateDao().insertDates(listOf(DateEntity(id = todayTime(), date = todayTime())))
            db.newLocationDao().insertPoints(listOf(
                LocationEntity(latitude = 30.5, longitude = 114.3, geoTime = now - 3000, dayTime = todayTime(), locateType = 3, sportsId = "1"),
                LocationEntity(latitude = 30.5, longitude = 114.3, geoTime = now - 2000, dayTime = todayTime(), locateType = 1, lineId = "7"),
                LocationEntity(latitude = 30.5, longitude = 114.3, geoTime = now - 1000, dayTime = todayTime())))
        }
        fun count(table: String, where: String = "1") =
            db.openHelper.readableDatabase.query("select count(*) from $table where $where").use { it.moveToFirst(); it.getInt(0) }
        val sportPoint = "sports_id = '1'"
        val tripPoint = "line_id = '7'"
        val dayPoint = "geo_time = ${now - 1000}"
        launch()
        host.tap("home_menu")
        assertEquals(View.VISIBLE, main.viewBinding.lnClearSport.visibility)

        // "Clear sport data" empties the sports records only.
        main.viewBinding.lnClearSport.performClick()
        waitFor { count("sport_info") == 0 }
        assertEquals(0, count("sport_info"))
        assertEquals(1, count("trip_infos"))
        assertEquals(listOf(1, 1, 1), listOf(sportPoint, tripPoint, dayPoint).map { count("location", it) })

        // "Clear all data" empties the sport types, trips and dates, and the sports' and trips' points; the day's
        // own points stay (the given query deletes only points of a sport or a trip).
        runBlocking { db.sportsInfoDao().insertInfo(SportsInfoEntity(title = "骑行", startTime = now - 60_000, endTime = now)) }
        host.settle(1)
        main.viewBinding.lnClearAll.performClick()
        waitFor { count("date") == 0 }
        assertEquals(listOf(0, 0, 0, 0), listOf("sport_info", "sports_type_table", "trip_infos", "date").map(::count))
        assertEquals(listOf(0, 0, 1), listOf(sportPoint, tripPoint, dayPoint).map { count("location", it) })
    }
}
