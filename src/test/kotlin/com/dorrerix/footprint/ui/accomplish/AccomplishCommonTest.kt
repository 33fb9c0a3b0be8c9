/*
 * Robolectric tests that feed location points into the shared accomplish service, run its
 * analysis, and check which countries, provinces and cities come out lit, plus how the home level
 * bar shows a cached achievement. Each test starts from setUp, which empties the service and the
 * stored light list. lightUp then runs a fixed order: import the points, mark the reload done, set
 * the stay threshold, refresh the analysis, and run the light update. The tests read their results
 * from the service singleton and from BaseValueStorage.lightCityInfoList, which both outlive a
 * single test.
 */
package com.dorrerix.footprint.ui.accomplish

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.ProgressBar
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.accomplish.adapter.LightStatusEnum
import com.dorrerix.footprint.ui.home.view.AccomplishInfoView
import com.dorrerix.lglocation.entity.LGLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Which countries, provinces and cities the recorded points light up. */
@RunWith(RobolectricTestRunner::class)
class AccomplishCommonTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val service get() = IAccomplishInfoService.instance
    private val hour = 3_600_000L
    private val start = 1_715_000_000_000L

    @Before
    fun setUp() {
        AccomplishCommon.init(app)
        service.clearAllBeforeReload()
        // The light list is static storage, so it is emptied here to keep one test's lit places
        // out of the next.
        BaseValueStorage.lightCityInfoList = mutableListOf()
    }

    /** Imports the points, analyses them with the stay threshold and lights what they visited. */
    private fun lightUp(points: List<LGLocation>, stayMills: Long): List<LightCityInfo> {
        service.importLocation(points, true)
        service.markReloadDone()
        service.setStayMillsThreshold(stayMills)
        service.refreshAnalysis(true, true, true)
        // it posts its dialogs on the main thread, so the main looper turns while it runs
        val job = CoroutineScope(Dispatchers.IO).launch { AccomplishCommon.updateLightInfoAutoLightInfo(app) }
        // Polls every 10 ms with no time limit, so an update that never finishes hangs the test.
        while (job.isActive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Entries with any status other than AutoLight are dropped, so only places the analysis
        // lit are returned.
        return BaseValueStorage.lightCityInfoList.filter { it.status == LightStatusEnum.AutoLight }
    }

    /**
     * The points are a quarter hour apart: 3 hours gives 0..12, which is 13 points spanning 3
     * hours.
     */
    private fun stay(lat: Double, lng: Double, from: Long, hours: Int) =
        (0..hours * 4).map { LGLocation(latitude = lat, longitude = lng, geoTime = from + it * hour / 4) }

    @Test
    fun lightsUpTheCityAndCountryThePointsLieIn() {
        val shenzhen = stay(22.54, 114.05, start, 3)
        // Tokyo starts 10 hours in, well after the Shenzhen stay ends at 3 hours, so the two stays
        // do not overlap.
        val tokyo = stay(35.68, 139.65, start + 10 * hour, 3)

        // Both stays last 3 hours, which is longer than the 2-hour threshold.
        val lit = lightUp(shenzhen + tokyo, 2 * hour)

        assertEquals(setOf("深圳市", "日本"), lit.map { it.cityName }.toSet())
        assertEquals("深圳市", service.locateGeoArea(22.54, 114.05))
        val group = service.groupVisitByType(OpenType.Province.type)
        assertEquals(listOf("44"), group.groupByIdList.map { it.geoAreaId })
        assertEquals("广东省", AccomplishCommon.getNameById(app, OpenType.Province, "44"))
        assertTrue(AccomplishCommon.getCityPoints("深圳市", app).isNotEmpty())
    }

    @Test
    fun aShortVisitLightsNothing() {
        // One hour gives 5 points, which is shorter than the 2-hour threshold.
        val lit = lightUp(stay(22.54, 114.05, start, 1), 2 * hour)

        assertTrue(lit.isEmpty())
        // The visit is still recorded once at city level, even though nothing is lit.
        assertEquals(1, service.listVisitRecordByType(OpenType.City.type).size)
    }

    @Test
    fun aPointOutsideEveryAreaLightsNothing() {
        val atSea = LGLocation(latitude = 0.5, longitude = -30.0, geoTime = start)

        // A zero threshold lets any stay qualify, so nothing is lit only because the point lies
        // outside every area.
        val lit = lightUp(listOf(atSea), 0)

        assertEquals("", service.locateGeoArea(atSea.latitude, atSea.longitude))
        assertTrue(lit.isEmpty())
        // The point is kept in the store all the same.
        assertEquals(1, service.countAll())
        assertTrue(service.groupVisitByType(OpenType.Country.type).groupByIdList.isEmpty())
    }

    @Test
    fun theLevelBarShowsExperienceAboveAHundred() {
        // the achievement the last analysis cached: level 3, 250 of the 500 points to the next level
        BaseValue.save(AccCacheEnum.GetAchievementService.methodName, """{"level":3,"nextLevelExp":500,"currLevelExp":250}""")
        val info = AccomplishInfoView(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        info.setInfo()
        // the bar fills in its 800 ms animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val bar = info.findViewById<ProgressBar>(R.id.progressBar)
        // The bar's max comes from nextLevelExp and its progress from currLevelExp.
        assertEquals(500 to 250, bar.max to bar.progress)
    }
}
