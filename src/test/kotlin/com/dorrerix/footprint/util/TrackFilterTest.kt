/*
 * Checks three track-cleaning steps on hand-built fixes near 30° N, 120° E: the accuracy filter,
 * the acute-angle filter and the search for stays. Each test builds BaseLocationEntity points with
 * point(), whose minute argument spaces geoTime one minute apart, runs one utility and compares
 * the locationIds or track types it returns.
 */
package com.dorrerix.footprint.util

import android.app.Application
import com.calraro.storage.entity.TrackType
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.util.filter.AccuracyFilterUtil
import com.dorrerix.footprint.util.filter.AcuteAngleFilterUtil
import com.dorrerix.footprint.util.filter.AndroidStaticUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackFilterTest {

    // Near 30° N, 0.00045° of latitude is about 50 m and 0.001° of longitude about 96 m.
    private fun point(id: Long, lat: Double, lng: Double, accuracy: Float, minute: Int) =
        BaseLocationEntity(
            locationId = id, accuracy = accuracy, latitude = lat, longitude = lng,
            geoTime = 1_700_000_000_000L + minute * 60_000L
        )

    @Test
    fun accuracyFilterKeepsPreciseFixesAndOnlyMidRangeOnesWithNothingBetterNearby() {
        val precise = point(1, 30.0, 120.0, 10f, 0)
        val coarse = point(2, 30.0, 120.0, 2000f, 1)
        val mid = point(3, 30.01, 120.0, 60f, 2)
        // withinMid lies 0.00045° north of mid, about 50 m, and reports a worse accuracy (80
        // against 60).
        val withinMid = point(4, 30.01045, 120.0, 80f, 3)
        val alone = point(5, 30.2, 120.0, 500f, 4)
        val broken = point(6, 30.0, 120.0, -1f, 5)

        val kept = AccuracyFilterUtil.filterHighAccuracy(listOf(precise, coarse, mid, withinMid, alone, broken))

        // The expected ids keep the 2000 m fix and the lone 500 m fix, but drop withinMid next to
        // the better mid and the fix with negative accuracy.
        assertEquals(listOf(1L, 2L, 3L, 5L), kept.map { it.locationId })
    }

    @Test
    fun acuteAngleFilterDropsAnImpreciseSpikeButKeepsAPreciseOne() {
        val start = point(1, 30.0, 120.0, 10f, 0)
        val end = point(3, 30.0, 120.001, 10f, 2)

        // The spike lies 0.0045°, about 500 m, north of start, while end is only about 96 m east,
        // so the path goes out and back at a sharp angle.
        val spike = point(2, 30.0045, 120.0, 50f, 1)
        assertEquals(listOf(1L, 3L), AcuteAngleFilterUtil.filterAcuteAnglePoints(listOf(start, spike, end)).map { it.locationId })

        val preciseSpike = point(2, 30.0045, 120.0, 10f, 1)
        assertEquals(listOf(1L, 2L, 3L), AcuteAngleFilterUtil.filterAcuteAnglePoints(listOf(start, preciseSpike, end)).map { it.locationId })
    }

    @Test
    fun twentyMinutesInOnePlaceBecomeOneStayAndTheWayOnStaysMoving() {
        // Twenty-one fixes at one spot, minutes 0 to 20, span twenty minutes, above the fifteen
        // minutes asserted below.
        val still = (0..20).map { point(it.toLong(), 30.0, 120.0, 10f, it) }
        // Ids 21 to 23, each about 500 m further north and one minute later.
        val moving = (1..3).map { point(20L + it, 30.0 + 0.0045 * it, 120.0, 10f, 20 + it) }

        val tracks = AndroidStaticUtil.findToBeConfirmedStaticPoints(still + moving)

        val stays = tracks.filter { it.type == TrackType.Static.value }
        assertEquals(1, stays.size)
        assertTrue(stays[0].duration >= 15 * 60_000L)
        // The track after the stay is an Activity, and it ends at the time of the last moving fix.
        assertEquals(TrackType.Activity.value, tracks.last().type)
        assertEquals(moving.last().geoTime, tracks.last().geoTime)
    }
}
