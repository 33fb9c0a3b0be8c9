/*
 * Drives background recording end to end under Robolectric. LocationManager.startLocationUpdate
 * starts LocationService, which goes to the foreground and listens to the system location manager.
 * Fixes simulated on that manager's shadow then come out through
 * LocationManagerCallBack.hasNewLocation into received. setUp saves a token, agrees to privacy,
 * grants fine, coarse and background location and initialises the library with a notification
 * before every test. tearDown clears the callback and restores recordState, which the boot test
 * changes. The main looper is idled after each step, because the tests only see listener
 * registration and fix delivery after it runs.
 */
package com.dorrerix.lglocation

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import com.dorrerix.base.BaseValue
import com.dorrerix.base.ui.PrivacyAgreementDialog
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.entity.NotifyInfo
import com.dorrerix.lglocation.reveiver.AutoStartReceiver
import com.dorrerix.lglocation.service.LocationService
import com.dorrerix.lglocation.service.provider.LocationProviderType
import com.dorrerix.lglocation.util.CoorUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Recording footprints in the background, from LocationManager.startLocationUpdate as the app calls it. */
@RunWith(RobolectricTestRunner::class)
class RecordLocationTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The framework LocationManager, whose shadow both simulates fixes and lists the registered
     * update listeners.
     */
    private val systemLocations get() = app.getSystemService(android.location.LocationManager::class.java)
    private val received = mutableListOf<LGLocation>()

    @Before
    fun setUp() {
        BaseValue.init(app, "footprint", "", appIconRes = 0)
        BaseValue.saveToken("token")
        PrivacyAgreementDialog.agreePrivacy()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        LocationInitializer.initialize(app, NotifyInfo("location", "定位", "记录足迹", android.R.drawable.ic_menu_mylocation))
        LocationManagerCallBack.hasNewLocation = { received += it }
        LocationManager.moveState = MoveState.Stop
    }

    @After
    fun tearDown() {
        LocationManagerCallBack.hasNewLocation = null
        LocationManagerCallBack.recordState = true
    }

    /**
     * A GPS fix with 8 m accuracy, stamped with both wall-clock time and elapsed realtime.
     */
    private fun fix(lat: Double, lng: Double) = Location(android.location.LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 8f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /** The system location manager hands on fixes no more often than the interval asked for. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    @Test
    fun recordingRunsInTheForegroundHandsOnLocationsAndStops() {
        LocationManager.startLocationUpdate(app)
        // Robolectric records the start intent but does not run the service, so the intent is
        // taken here and the service is built from it below.
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component?.className)

        // Runs onCreate, then onStartCommand with flags 0 and startId 1, as the system would.
        val service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertNotNull("the service runs in the foreground", notification)
        // Idling first lets the service register its location request before any fix is simulated.
        shadowOf(Looper.getMainLooper()).idle()

        // before and after bracket the delivery, so the recorded geoTime must come from the moment
        // of the fix.
        val before = System.currentTimeMillis()
        shadowOf(systemLocations).simulateLocation(fix(31.2304, 121.4737))
        shadowOf(Looper.getMainLooper()).idle()
        val after = System.currentTimeMillis()

        // The first fix after a start is reported at once, and again by the movement filter.
        assertTrue(received.isNotEmpty())
        // The fix can arrive more than once, so every copy is checked for the exact coordinates.
        assertTrue(received.all { it.latitude == 31.2304 && it.longitude == 121.4737 })
        assertEquals(31.2304, received[0].latitude, 1e-9)
        assertEquals(121.4737, received[0].longitude, 1e-9)
        assertTrue(received[0].geoTime in before..after)

        // Stopping only queues a stop intent; service.destroy below ends the built service itself.
        LocationManager.stopLocationUpdate(app)
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        service.destroy()
        // Over the next two minutes, past the provider's next checks, nothing asks for fixes again.
        repeat(24) {
            // Twenty-four idles of 5 s cover 120 s, and no listener may be registered at any of
            // them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertTrue(shadowOf(systemLocations).locationUpdateListeners.isEmpty())
        }
    }

    @Test
    fun androidsOwnProviderSkipsTheFirstFixAndRecordsTheNextInGcj02() {
        // With GOOGLE saved, the service uses Android's own provider. Here the service is built
        // without a start intent.
        LocationManager.setLocationProviderType(LocationProviderType.GOOGLE)
        Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(systemLocations).simulateLocation(fix(31.2304, 121.4737))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the first fix after a start is skipped", received.isEmpty())

        // Moves the clock 3 s forward so the second fix is not dropped for coming too soon.
        later()
        shadowOf(systemLocations).simulateLocation(fix(31.2404, 121.4837))
        shadowOf(Looper.getMainLooper()).idle()
        // The expected position is the GCJ-02 conversion of the WGS-84 fix that was simulated.
        val (lat, lng) = CoorUtil.wgs84ToGcj02(31.2404, 121.4837)
        assertTrue(received.isNotEmpty())
        assertEquals(lat, received[0].latitude, 1e-9)
        assertEquals(lng, received[0].longitude, 1e-9)
    }

    @Test
    fun bootRestartsRecordingOnlyWhenRecordingWasOn() {
        LocationManagerCallBack.recordState = false
        // With recordState false, a boot broadcast starts no service.
        AutoStartReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(shadowOf(app).nextStartedService)

        LocationManagerCallBack.recordState = true
        AutoStartReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // With recordState true, the same broadcast starts LocationService.
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
