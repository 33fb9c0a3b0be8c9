package com.dorrerix.footprint.ui.home

import android.os.Looper
import com.calraro.extension.todayTime
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel.Companion.queryRange
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.util.UserUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Calendar

/** The time span each home tab asks the store for, through HomeViewModel as MainActivity drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FootPrintApplication::class)
class HomeTabRangeTest {

    private val day = 86_400_000L

    /** A recorded point, as the location providers store it (only its coordinates and time). */
    private fun point(time: Long, east: Double = 0.0) =
        LocationEntity(latitude = 39.9, longitude = 116.3 + east / 85_000, geoTime = time)

    /** Runs the main looper (and its delays) until [done] holds, while the store works on its own threads. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun eachTabQueriesItsOwnSpan() = runBlocking {
        AppHost.midday()
        // A stored token, so the view model's delayed login stays off the network.
        BaseValue.saveToken("token")
        LocationDataBase.isCompleteUpdate = true
        val db = LocationDataBase.getInstance(RuntimeEnvironment.getApplication())
        val today = todayTime()
        val picked = today - 3 * day
        val first = picked - 60_000
        // a ride of today, one point a minute, 400 m apart
        val ride = (0..20).map { point(today + 3_600_000 + it * 60_000L, it * 400.0) }
        db.newLocationDao().insertPoints(
            listOf(point(first), point(picked + 3_600_000), point(picked + day + 60_000), point(today + 600_000)) + ride
        )
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = year * 100 + Calendar.getInstance().get(Calendar.MONTH) + 1
        val lastYear = (year - 1) * 100 + 6
        listOf(today + 3_600_000 to month, today + 7_200_000 to month, today - 400 * day to lastYear).forEach { (start, date) ->
            db.sportsInfoDao().insertInfo(
                SportsInfoEntity(type = SportsType.Bike, title = "单车", startTime = start, endTime = start + 1_200_000, mileage = 4f, date = date)
            )
        }

        val model = HomeViewModel()
        // Sports: the chosen sport's records of every day, and its mileage of this year.
        UserUtil.saveCurrentSportsType(db.sportsTypeDao().getAllType().first { it.title == "单车" })
        model.selectTab(1)
        waitFor { model.sumMileage.value != null && model.sportsTracks.value != null }
        assertEquals(8f, model.sumMileage.value!!, 0.001f)
        val tracks = model.sportsTracks.value!!
        assertTrue(tracks.isNotEmpty())
        assertTrue(tracks.all { it.startTime >= today + 3_600_000 && it.endTime <= today + 4_800_000 })

        val dayPoints = { model.footData.value.points.points.map { it.geoTime } }
        // A picked day: its 24 hours, not the minute before nor the minute after.
        model.getFootDataByTime(DateEntity(date = picked))
        waitFor { dayPoints().isNotEmpty() }
        assertEquals(listOf(picked + 3_600_000), dayPoints())

        // Today: from midnight on, with the ride.
        model.getFootDataByTime(DateEntity(date = today))
        waitFor { dayPoints().size == 22 }
        assertEquals(listOf(today + 600_000) + ride.map { it.geoTime }, dayPoints())

        // A range picked in the query dialog: exactly its two ends, to the minute.
        val ranged = HomeViewModel()
        val start = picked - 2 * day
        val end = picked + 2 * day
        ranged.updateQueryDate(HomeViewModel.QueryDate(range = start.queryRange() to end.queryRange()), false)
        waitFor { ranged.queryDateState.value.hashCode == 1 }
        assertEquals(start to end, ranged.datePair)
        ranged.queryAllPoints()
        waitFor { ranged.allPoints.value?.size == 3 }
        assertEquals(listOf(first, picked + 3_600_000, picked + day + 60_000), ranged.allPoints.value?.map { it.geoTime }?.sorted())

        // Overview: from the first recorded point to the end of today, every point.
        val overview = HomeViewModel()
        overview.updateQueryDate(HomeViewModel.QueryDate(), true)
        waitFor { overview.queryDateState.value.hashCode == 1 }
        assertEquals(first to today + day - 60_000, overview.datePair)
        overview.queryAllPoints()
        waitFor { overview.allPoints.value?.size == 25 }
        assertEquals(25, overview.allPoints.value?.size)

    }
}
