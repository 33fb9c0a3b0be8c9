/*
 * Robolectric tests of LocationDataBase opened through getInstance, covering location points,
 * sports records, trips and the rows a fresh database is seeded with. Before and after each test,
 * the static dataBase field is cleared by reflection, so getInstance builds a new database instead
 * of returning the one a previous test closed. All times are in seconds counted from DAY, except
 * geoTime, which is in milliseconds. DAO calls run inside runBlocking.
 */
package com.calraro.storage

import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.TripEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The database as the app opens it: LocationDataBase.getInstance on a fresh install. */
@RunWith(RobolectricTestRunner::class)
class LocationDataBaseTest {

    private lateinit var db: LocationDataBase

    @Before
    fun open() {
        // Clearing first also drops any instance left by another test class in the same process.
        forgetInstance()
        db = LocationDataBase.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        // Close first, then forget, so the next getInstance cannot hand out a closed database.
        db.close()
        forgetInstance()
    }

    /** getInstance keeps one database per process; each test starts as a fresh install. */
    private fun forgetInstance() {
        // set(null, null) works only because the field is static; renaming dataBase makes
        // getDeclaredField throw NoSuchFieldException.
        LocationDataBase::class.java.getDeclaredField("dataBase").apply { isAccessible = true }.set(null, null)
    }

    /**
     * For example, second DAY + 60 gives groupTime DAY + 60 and geoTime (DAY + 60) * 1000; dayTime
     * is DAY for every point.
     */
    private fun point(second: Long, latitude: Double, locateType: Int = 1) = LocationEntity(
        latitude = latitude, longitude = 116.3, geoTime = second * 1000, dayTime = DAY,
        groupTime = second, locateType = locateType
    )

    @Test
    fun savedPointsComeBackForTheirDayInTimeOrder() = runBlocking {
        val dao = db.newLocationDao()
        // The points are inserted out of time order, so the query's ordering is what gets tested.
        dao.insertPoints(listOf(point(DAY + 600, 39.3), point(DAY + 60, 39.1), point(DAY + 300, 39.2)))
        dao.addPoint(point(DAY + 86_400 + 60, 40.0))

        // queryPointByTime's given SQL also filters on line_id/sports_id/selected, which nothing sets
        val day = dao.queryAllPointsPage(DAY, DAY + 86_400, -10_000, 10_000, 0, 50)

        // Only the three points within the range come back, sorted by time; the 40.0 point falls
        // past DAY + 86_400.
        assertEquals(listOf(39.1, 39.2, 39.3), day.map { it.latitude })
        assertEquals(listOf((DAY + 60) * 1000, (DAY + 300) * 1000, (DAY + 600) * 1000), day.map { it.geoTime })
    }

    @Test
    fun sportsInfoKeepsItsTypeAndItsPoints() = runBlocking {
        val start = DAY + 1000
        val end = DAY + 4000
        val id = db.sportsInfoDao().insertInfo(
            SportsInfoEntity(type = SportsType.Run, title = "跑步", startTime = start, endTime = end, mileage = 5.2f)
        )
        // Of the four points, only the first two have locateType 3 and lie inside start..end.
        db.newLocationDao().insertPoints(
            listOf(point(start + 10, 39.1, 3), point(start + 20, 39.2, 3), point(end + 500, 39.9, 3), point(start + 15, 38.0, 1))
        )

        val infos = db.sportsInfoDao().queryListByTimeRange(start, end)
        val points = db.newLocationDao().selectPointByLocateTypeAndGroupTime(start, end, 3)

        // The info's type is looked up among the seeded types, which also checks that a matching
        // type row exists.
        val type = db.sportsTypeDao().getAllType().single { it.type == infos.single().type }
        assertEquals(SportsType.Run, type.type)
        assertEquals("跑步", type.title)
        assertEquals(listOf(id), infos.map { it.id })
        assertEquals(5.2f, infos.single().mileage)
        assertEquals(SportsType.Run, infos.single().type)
        // The end + 500 point is out of range and the 38.0 point has locateType 1; the rest come
        // back newest first, 39.2 (start + 20) then 39.1.
        assertEquals(listOf(39.2, 39.1), points.map { it.latitude })
    }

    @Test
    fun tripIsSavedAndFoundByRangeAndName() = runBlocking {
        val dao = db.tripDao()
        dao.insertTrip(TripEntity(startTime = DAY, endTime = DAY + 86_400, createTime = 1, tripName = "北京周末", distance = 12_000))
        dao.insertTrip(TripEntity(startTime = DAY + 864_000, endTime = DAY + 950_400, createTime = 2, tripName = "上海"))

        assertEquals(listOf("上海", "北京周末"), dao.getAllTrip().map { it.tripName })
        // The second trip starts at DAY + 864_000, beyond DAY + 100_000, so only the trip with
        // createTime 1 matches.
        assertEquals(listOf(1L), dao.getTripInRange(DAY - 1, DAY + 100_000).map { it.createTime })
        // Part of the trip name is enough to find it.
        assertEquals(12_000L, dao.getTripByName("北京").single().distance)
    }

    @Test
    fun freshDatabaseHoldsTheSeededSportsTypesAndAddresses() = runBlocking {
        val types = db.sportsTypeDao().getAllType()
        val addresses = db.addressDao().getAllAddress()

        // A fresh database holds 13 sports types with Walk first, and Walk is the only one in use.
        assertEquals(13, types.size)
        assertEquals(SportsType.Walk, types.first().type)
        assertEquals("步行", types.first().title)
        assertEquals(listOf("步行"), types.filter { it.isUse }.map { it.title })
        assertTrue(types.map { it.type }.containsAll(listOf(SportsType.Run, SportsType.Bike, SportsType.Bus)))
        assertEquals(listOf(1 to "家", 2 to "工作场所"), addresses.map { it.id to it.name })
        assertEquals(500.0, addresses.first().radius, 0.0)
    }

    @Test
    fun newestSportIsTheSportRecordThatStartedLast() = runBlocking {
        db.sportsInfoDao().insertInfo(SportsInfoEntity(type = SportsType.Run, title = "跑步", startTime = DAY + 1000, endTime = DAY + 4000))
        db.sportsInfoDao().insertInfo(SportsInfoEntity(type = SportsType.Bike, title = "单车", startTime = DAY + 9000, endTime = DAY + 9900, mileage = 3.5f))

        // The newest is decided by start time: DAY + 9000 is later than DAY + 1000.
        val newest = db.sportsLocationDao().getNewestSports()!!

        assertEquals("单车", newest.title)
        assertEquals(SportsType.Bike, newest.type)
        assertEquals(3.5f, newest.mileage)
    }

    private companion object {
        /**
         * The base second that every time in these tests is counted from.
         */
        const val DAY = 1_700_006_400L
    }
}
