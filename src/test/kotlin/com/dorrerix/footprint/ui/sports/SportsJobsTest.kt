package com.dorrerix.footprint.ui.sports

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class SportsJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val day = 86_400_000L

    /** A walk recorded by the location service: a fix every 10 s, about 11 m apart. */
    private fun walk(start: Long, count: Int) = (0 until count).map { i ->
        val time = start + i * 10_000L
        LocationEntity(latitude = 39.9 + i * 0.0001, longitude = 116.3, geoTime = time, speed = 1.1f,
            dayTime = time - time % day, groupTime = time)
    }

    @Test
    fun recordASport() {
        StandIn.start()
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        sensors.addSensor(stepSensor)
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val host = AppHost().launch().tap("tvAgree")
        println("TOP " + host.top.javaClass.name + " now " + System.currentTimeMillis() + " real " + Date().time)
        host.tap("start_sport_btn")
        host.find("tv_right").performClick()
        // The sport began ten minutes ago; the location service kept its fixes meanwhile.
        val start = System.currentTimeMillis() - 600_000
        BaseValueStorage.homeStartSportDate = Date(start)
        runBlocking { LocationDataBase.getInstance(app).newLocationDao().insertPoints(walk(start + 1000, 50)) }
        // The system's part: it creates the service that SportsActivity binds, with the sport's type.
        val intent = android.content.Intent(app, com.dorrerix.footprint.service.SportsService::class.java)
            .putExtra(com.dorrerix.footprint.service.SportsService.SPORTS_PARAM_TYPE, BaseValueStorage.selectedSportType!!.type.value)
        val service = org.robolectric.Robolectric.buildService(com.dorrerix.footprint.service.SportsService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        host.settle()
        val sports = host.top as SportsActivity
        println("TOP " + host.top.javaClass.name + " type " + sports.type)
        println("bound " + shadowOf(app).boundServiceConnections)
        repeat(5) { sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(floatArrayOf(1f)).build(), stepSensor) }
        host.settle()
        println("steps " + sports.viewModel.stepNum.value + " locs " + sports.viewModel.currentLocations.value?.size + " info " + sports.viewModel.sportsInfo.value)
        host.find("cons_stop").performLongClick()
        host.settle(3)
        println("TOP " + host.top.javaClass.name)
        Thread.sleep(500)
        host.settle(3)
        println("TOP " + host.top.javaClass.name)
        val stored = runBlocking { LocationDataBase.getInstance(app).sportsInfoDao().queryListByTimeRange(0, Long.MAX_VALUE) }
        println("stored $stored")
    }
}
