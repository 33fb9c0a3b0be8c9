package com.dorrerix.footprint.util.segment

import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** How a day's points are cut into stays and moves. */
@RunWith(RobolectricTestRunner::class)
class SegmentManagerTest {
    private val day = Calendar.getInstance().apply {
        set(2024, Calendar.MAY, 6, 0, 0, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun at(hour: Int, minute: Int) = day + hour * 3_600_000L + minute * 60_000L

    /** A point so many metres north and east of a place in Shenzhen. */
    private fun point(time: Long, north: Double, east: Double) =
        LGLocation(latitude = 22.54 + north / 111_000, longitude = 114.05 + east / 103_000, geoTime = time)

    private fun segments(points: List<LGLocation>, dayBefore: List<LGLocation> = emptyList()) =
        SegmentManager.getSegmentsByLocations(
            QuerySegParam(locations = points, preLocations = dayBefore, startTime = day, endTime = day + 86_400_000L - 1)
        )

    @Test
    fun aDayWithAStopAWalkAndADrive() {
        val points = (0..60 step 5).map { point(at(8, it), 0.0, 0.0) } +
                (1..20).map { point(at(9, it), it * 75.0, 0.0) } +
                (25..60 step 5).map { point(at(9, it), 1500.0, 0.0) } +
                (1..30).map { point(at(10, it), 1500.0, it * 500.0) } +
                (35..90 step 5).map { point(at(10, it), 1500.0, 15000.0) }

        // newest first, as the home list shows them; the ids are the list's indexes
        val result = segments(points).reversed()

        val still = SegmentInfo.TYPE.STILL.type
        val move = SegmentInfo.TYPE.ACTIVITY.type
        assertEquals(listOf(still, move, still, move, still), result.map { it.type })
        assertEquals(listOf("4", "3", "2", "1", "0"), result.map { it.id })
        val walk = result[1]
        val drive = result[3]
        assertEquals(1500.0, walk.distance.toDouble(), 200.0)
        assertTrue("walk ${walk.speed} km/h", walk.speed in 3.0..7.0)
        // each point's analysed speed (m/s), from the point before: 75 m a minute
        assertEquals(1.25, walk.points[5].analyzeSpeeds, 0.05)
        assertEquals(15000.0, drive.distance.toDouble(), 500.0)
        assertTrue("drive ${drive.speed} km/h", drive.speed > 25.0)
        assertEquals(at(8, 0), result.first().startTime)
        assertEquals(at(11, 30), result.last().endTime)
    }

    @Test
    fun aDayWithOnePointIsOneStay() {
        val only = point(at(12, 0), 0.0, 0.0)

        val result = segments(listOf(only))

        assertEquals(1, result.size)
        assertTrue(result[0].isStill)
        assertEquals(listOf(only), result[0].points)
        assertEquals(0L, result[0].duration)
    }

    @Test
    fun aStayAcrossMidnightCountsTheDayBefore() {
        // 23:50 to 00:10 in one place, then a walk away
        val before = (0..8 step 2).map { point(day - 600_000L + it * 60_000L, 0.0, 0.0) }
        val today = (0..10 step 2).map { point(at(0, it), 0.0, 0.0) } +
                (11..30).map { point(at(0, it), (it - 10) * 80.0, 0.0) }

        val withDayBefore = segments(today, before).reversed()
        val alone = segments(today).reversed()

        // twenty minutes still: a stay, cut at the day's start
        assertTrue(withDayBefore[0].isStill)
        assertEquals(day, withDayBefore[0].startTime)
        assertTrue(withDayBefore[1].isActivity)
        // the ten minutes after midnight alone are shorter than the stay duration
        assertTrue(alone[0].isActivity)
        assertEquals(at(0, 0), alone[0].startTime)
    }
}
