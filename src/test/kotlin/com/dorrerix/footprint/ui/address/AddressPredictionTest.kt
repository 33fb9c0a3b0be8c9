package com.dorrerix.footprint.ui.address

import android.app.Application
import android.os.Looper
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.dorrerix.footprint.util.todayTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The frequent-places screen finds home and work from the last days' points. */
@RunWith(RobolectricTestRunner::class)
class AddressPredictionTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun analyseFindsWhereOneSleepsAndWhereOneWorks() {
        val hour = 3_600_000L
        // a week of nights in one place and working hours in another, 7 km away
        val points = (1..7).flatMap { daysAgo ->
            val day = todayTime() - daysAgo * 24 * hour
            listOf(0, 1, 2, 3, 23).map { LocationEntity(latitude = 22.54, longitude = 114.05, geoTime = day + it * hour) } +
                    (10..16).map { LocationEntity(latitude = 22.60, longitude = 114.10, geoTime = day + it * hour) }
        }
        // the store the app writes once its start is agreed to
        LocationDataBase.isCompleteUpdate = true
        runBlocking { LocationRepositoryImpl(app).insertPoints(points) }
        val activity = Robolectric.buildActivity(AddressActivity::class.java).setup().get()

        activity.viewBinding.tvAnalysis.performClick()
        val until = System.currentTimeMillis() + 10_000
        while (!activity.toastStr.startsWith("为你分析出了") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("为你分析出了2条常在地址标签", activity.toastStr)
    }
}
