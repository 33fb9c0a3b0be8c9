package com.dorrerix.footprint.ui.home

import android.os.Looper
import com.calraro.extension.todayTime
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel.Companion.queryRange
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * J2: the time span each home tab asks the store for, through HomeViewModel as MainActivity drives it.
 * The day tabs (today, a picked day) load through SportsInfoDao.selectSportsInfosByTimeRange, whose given
 * SQL cannot fill its map (see LocationDataBaseTest), and the sports tab's mileage compares the type column
 * with a title, so those are not run here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FootPrintApplication::class)
class HomeTabRangeTest {

    private val day = 86_400_000L

    /** A recorded point; the store's time column holds the same milliseconds the home screen queries by. */
    private fun point(time: Long) = LocationEntity(
        latitude = 39.9, longitude = 116.3, geoTime = time, dayTime = time - time % day, groupTime = time
    )

    /** Runs the main looper (and its delays) until [done] holds, while the store works on its own threads. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun theOverviewQueriesTheRangeSetInTheDialog() = runBlocking {
        // A stored token, so the view model's delayed login stays off the network.
        BaseValue.saveToken("token")
        val db = LocationDataBase.getInstance(RuntimeEnvironment.getApplication())
        val today = todayTime()
        val picked = today - 3 * day
        db.newLocationDao().insertPoints(
            listOf(point(picked - 60_000), point(picked + 3_600_000), point(picked + day + 60_000), point(today + 600_000))
        )

        // A range picked in the query dialog: exactly its two ends, to the minute.
        val overview = HomeViewModel()
        val start = picked - 2 * day
        val end = picked + 2 * day
        overview.updateQueryDate(HomeViewModel.QueryDate(range = start.queryRange() to end.queryRange()), false)
        waitFor { overview.queryDateState.value.hashCode == 1 }
        assertEquals(start to end, overview.datePair)

        // Overview: every point of that range, and none after it.
        overview.queryAllPoints()
        waitFor { overview.allPoints.value?.size == 3 }
        assertEquals(
            listOf(picked - 60_000, picked + 3_600_000, picked + day + 60_000),
            overview.allPoints.value?.map { it.geoTime }?.sorted()
        )
    }
}
