package com.dorrerix.footprint.ui.home

import android.os.Looper
import com.calraro.extension.timesTampOfDay
import com.calraro.extension.todayTime
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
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

/** J2: the time span each home tab asks the store for, through HomeViewModel as MainActivity drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FootPrintApplication::class)
class HomeTabRangeTest {

    private val day = 86_400_000L

    private fun picture(time: Long) = LocationEntity(
        latitude = 39.9, longitude = 116.3, geoTime = time, dayTime = time - time % day,
        groupTime = time / 1000, locateType = 1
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
    fun eachTabQueriesItsOwnSpan() = runBlocking {
        val db = LocationDataBase.getInstance(RuntimeEnvironment.getApplication())
        val today = todayTime()
        val picked = today - 3 * day
        db.newLocationDao().insertPoints(
            listOf(
                picture(picked - 60_000), picture(picked + 3_600_000), picture(picked + day + 60_000),
                picture(today + 600_000)
            )
        )
        db.sportsInfoDao().insertInfo(SportsInfoEntity(type = SportsType.Run, title = "跑步", startTime = picked, endTime = picked + 1000, mileage = 5f))
        db.sportsInfoDao().insertInfo(SportsInfoEntity(type = SportsType.Run, title = "跑步", startTime = today, endTime = today + 1000, mileage = 3f))

        // Overview: the first query spans from the first record to today 23:59.
        val overview = HomeViewModel()
        overview.updateQueryDate(overview.queryDateState.value, true)
        waitFor { overview.queryDateState.value.hashCode == 1 }
        assertEquals(timesTampOfDay(hour = 23, minute = 59), overview.datePair.second)
        assertTrue(overview.datePair.first <= overview.datePair.second)

        val model = HomeViewModel()
        // A picked day: its 24 hours, not the minute before nor the minute after.
        model.getFootDataByTime(DateEntity(date = picked))
        waitFor { model.allPicturePoints.value?.isNotEmpty() == true }
        assertEquals(listOf(picked + 3_600_000), model.allPicturePoints.value?.map { it.geoTime })

        // Today: from midnight on.
        model.getFootDataByTime(DateEntity(date = today))
        waitFor { model.allPicturePoints.value?.map { it.geoTime } == listOf(today + 600_000) }
        assertEquals(listOf(today + 600_000), model.allPicturePoints.value?.map { it.geoTime })

        // A range picked in the query dialog: exactly its two ends, to the minute.
        val range = HomeViewModel.QueryDate(
            range = HomeViewModel.QueryRange(2024, 0, 1, 8, 30) to HomeViewModel.QueryRange(2024, 1, 10, 20, 0)
        )
        model.updateQueryDate(range, false)
        waitFor { model.queryDateState.value.hashCode == 1 }
        assertEquals(timesTampOfDay(2024, 0, 1, 8, 30) to timesTampOfDay(2024, 1, 10, 20, 0), model.datePair)

        // Sports: the chosen sport over all time, whatever day each record lies on.
        model.getSumMileage(SportsTypeEntity(type = SportsType.Run, title = "跑步"))
        waitFor { model.sumMileage.value != null }
        assertEquals(8f, model.sumMileage.value!!, 0.001f)
    }
}
