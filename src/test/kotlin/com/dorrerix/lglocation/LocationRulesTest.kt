/*
 * Checks two rules of the location library: which provider class LocationProviderCreator builds
 * for the saved LocationProviderType, and which fixes LocationProviderOperator hands to
 * LocationManagerCallBack.hasNewLocation. Before each test, setUp initialises BaseValue and
 * LocationInitializer, routes every handed-on fix into received and sets the move state to Stop.
 * tearDown clears the callback afterwards. The operator test drives a CountingProvider directly,
 * so only the trust rule of hasLocation and its calls to stopLocationUpdate are observed.
 */
package com.dorrerix.lglocation

import android.app.Application
import com.baidu.location.BDLocation
import com.dorrerix.base.BaseValue
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.entity.NotifyInfo
import com.dorrerix.lglocation.extension.isSuccess
import com.dorrerix.lglocation.extension.toMLocation
import com.dorrerix.lglocation.service.provider.ALocationProvider
import com.dorrerix.lglocation.service.provider.BDLocationProvider
import com.dorrerix.lglocation.service.provider.FramworkLocationProvider
import com.dorrerix.lglocation.service.provider.GDLocationProvider
import com.dorrerix.lglocation.service.provider.HuaweiLocationProvider
import com.dorrerix.lglocation.service.provider.LocationProviderCreator
import com.dorrerix.lglocation.service.provider.LocationProviderOperator
import com.dorrerix.lglocation.service.provider.LocationProviderType
import com.dorrerix.lglocation.service.provider.LocationState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules recording rests on: which provider type is chosen, and which fixes are trusted. */
@RunWith(RobolectricTestRunner::class)
class LocationRulesTest {
    /**
     * Fetched anew on each access, so the application always comes from the current Robolectric
     * run.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Gathers every LGLocation the callback receives. JUnit makes a new instance per test, so the
     * list starts empty each time.
     */
    private val received = mutableListOf<LGLocation>()

    /** A provider that only counts stops; the filter's next-check scheduling is left out. */
    private class CountingProvider(context: Application) : ALocationProvider(context) {
        // Counts calls to stopLocationUpdate, which the operator makes once a trusted fix ends a
        // one-shot request.
        var stops = 0
        // The start and restore hooks do nothing, so no real location request is ever made.
        override fun startLocationUpdateOnce() {}
        override fun startLocationUpdateByContinue() {}
        override fun stopLocationUpdate() { stops++ }
        override fun netWorkRestore() {}
        override fun delayWorkForTime(timeMillis: Long) {}
    }

    @Before
    fun setUp() {
        BaseValue.init(app, "footprint", "", appIconRes = 0)
        LocationInitializer.initialize(app, NotifyInfo("location", "定位"))
        LocationManagerCallBack.hasNewLocation = { received += it }
        // Stop is set before each test so no earlier movement state carries over.
        LocationManager.moveState = MoveState.Stop
    }

    @After
    fun tearDown() {
        LocationManagerCallBack.hasNewLocation = null
    }

    @Test
    fun baiduIsChosenUntilAnotherKnownTypeIsSaved() {
        // With no type saved, Baidu is chosen, and the creator builds a BDLocationProvider for it.
        assertEquals(LocationProviderType.BAIDU, LocationManager.getLocationProviderType())
        assertTrue(LocationProviderCreator.createProvider(app) is BDLocationProvider)

        // A saved name that matches no known type also falls back to Baidu.
        BaseValue.save("LocationProviderType", "unknown")
        assertEquals(LocationProviderType.BAIDU, LocationManager.getLocationProviderType())

        LocationManager.setLocationProviderType(LocationProviderType.GOOGLE)
        assertTrue(LocationProviderCreator.createProvider(app) is FramworkLocationProvider)
        LocationManager.setLocationProviderType(LocationProviderType.HUAWEI)
        assertTrue(LocationProviderCreator.createProvider(app) is HuaweiLocationProvider)
        LocationManager.setLocationProviderType(LocationProviderType.GAODE)
        assertTrue(LocationProviderCreator.createProvider(app) is GDLocationProvider)
    }

    /**
     * Builds a BDLocation with the given locType and position, stamped with the current time.
     */
    private fun baidu(locType: Int, lat: Double, lng: Double) = BDLocation().apply {
        this.locType = locType
        latitude = lat
        longitude = lng
        timeStamp = System.currentTimeMillis()
    }

    @Test
    fun satelliteFixesAreTrustedAndNetworkFixesOnlyAfterFiveInARow() {
        // locType 167 is not isSuccess, so such a fix never reaches the operator.
        assertFalse("a failed Baidu fix is not handed on", baidu(167, 30.0, 120.0).isSuccess)

        val provider = CountingProvider(app)
        provider.lastUploadLocationTime = 1L
        val operator = LocationProviderOperator(provider)

        val network = baidu(161, 30.0, 120.0).toMLocation()
        // Four identical network fixes (locType 161) are held back, and the provider is not
        // stopped.
        repeat(4) { operator.hasLocation(network, LocationState.Once) }
        assertTrue("four network fixes in a row are not trusted", received.isEmpty())
        assertEquals(0, provider.stops)
        // The fifth fix in a row is handed on, and under LocationState.Once the provider is
        // stopped.
        operator.hasLocation(network, LocationState.Once)
        assertEquals(listOf(network), received)
        assertEquals("a trusted fix ends a one-shot request", 1, provider.stops)

        // Clearing the list means only the satellite fix's hand-on is checked below.
        received.clear()
        // The satellite fix (locType 61) is dated two minutes after the network fix and lies about
        // 0.01° away in each direction.
        val satellite = baidu(61, 30.01, 120.01).toMLocation().copy(geoTime = network.geoTime + 120_000)
        operator.hasLocation(satellite, LocationState.Continue)
        assertEquals("a satellite fix is trusted at once", listOf(satellite), received)
        // Under LocationState.Continue, the stop count stays at the one from the earlier one-shot
        // request.
        assertEquals("a continuous request goes on", 1, provider.stops)
    }
}
