package com.dorrerix.footprint.ui.address

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.R
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.router.RouterSource
import com.dorrerix.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** Frequent places: the screen finds home and work from the last days' points; places are added and edited. */
@RunWith(RobolectricTestRunner::class)
class AddressPredictionTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun analyseFindsWhereOneSleepsAndWhereOneWorks() {
        StandIn.start()
        val hour = 3_600_000L
        // a week of nights in Shenzhen and working hours in Dongguan
        val points = (1..7).flatMap { daysAgo ->
            val day = todayTime() - daysAgo * 24 * hour
            listOf(0, 1, 2, 3, 23).map { LocationEntity(latitude = 22.54, longitude = 114.05, geoTime = day + it * hour) } +
                    (10..16).map { LocationEntity(latitude = 22.97, longitude = 113.75, geoTime = day + it * hour) }
        }
        // the store the app writes once its start is agreed to
        LocationDataBase.isCompleteUpdate = true
        val screen = Robolectric.buildActivity(AddressActivity::class.java).setup()
        val activity = screen.get()

        // no points yet: nothing to analyse
        analyse(activity, "近期没有定位数据，无法分析")

        runBlocking { LocationRepositoryImpl(app).insertPoints(points) }
        analyse(activity, "为你分析出了2条常在地址标签")
        // home and company, named by the geocoder
        val dao = LocationDataBase.getInstance(app).addressDao()
        val named = { runBlocking { dao.getAllAddress() }.take(2).map { it.location } }
        val until = System.currentTimeMillis() + 10_000
        while (named().any { it.isEmpty() } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(named().toString(), named().all { it.startsWith("中国广东省") })
        screen.destroy()
    }

    private fun analyse(activity: AddressActivity, toast: String) {
        activity.viewBinding.tvAnalysis.performClick()
        val until = System.currentTimeMillis() + 10_000
        while (activity.toastStr != toast && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(toast, activity.toastStr)
    }

    @Test
    @Config(shadows = [DeviceGeocoder::class])
    fun placesArePickedOnTheMapAddedAndEdited() = runBlocking {
        val host = AppHost().launch().tap("tvAgree")
        shadowOf(host.app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        // what the device's geocoder knows around the place
        DeviceGeocoder.known = listOf(Address(Locale.CHINA).apply {
            latitude = 22.5431; longitude = 114.0579; featureName = "市民中心"; setAddressLine(0, "深圳市福田区福中三路")
        })
        val locations = host.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        AddressActivityRouter.launch(RouterSource(host.top, "test"))
        host.settle()
        val list = (host.top as AddressActivity).viewBinding.recyclerView
        // the places (home and company first, as stored) and the add row
        val rows = list.adapter!!.itemCount
        assertTrue(rows >= 3)

        /** Picks the place on the map where the device stands, then saves it with [name]. */
        fun pickAndSave(name: String) {
            val add = host.top as AddressAddActivity
            add.viewBinding.et.setText(name)
            add.viewBinding.addressBgView.performClick()
            host.settle()
            val select = host.top as AddressSelectActivity
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 22.5430; longitude = 114.0580; accuracy = 10f; time = System.currentTimeMillis()
            })
            // the geocoder answers from its own thread
            val until = System.currentTimeMillis() + 10_000
            while (select.viewBinding.rcList.adapter!!.itemCount == 0 && System.currentTimeMillis() < until) host.settle(1)
            select.viewBinding.tvFinish.performClick()
            host.settle()
            assertEquals("深圳市福田区福中三路", add.viewBinding.tvLocation.text.toString())
            add.viewBinding.tvFinish.performClick()
            host.settle()
        }

        // add a place from the add row, picked on the map where the device stands
        list.scrollToPosition(rows - 1)
        host.settle(1)
        list.findViewHolderForAdapterPosition(rows - 1)!!.itemView.findViewById<android.view.View>(R.id.add_often_place).performClick()
        host.settle()
        // on the empty form 完成 is off
        assertFalse((host.top as AddressAddActivity).viewBinding.tvFinish.isEnabled)
        pickAndSave("健身房")
        assertTrue(host.top is AddressActivity)
        assertEquals(rows + 1, list.adapter!!.itemCount)
        val dao = LocationDataBase.getInstance(host.app).addressDao()
        val gym = dao.getAllAddress().single { it.name == "健身房" }
        assertEquals("深圳市福田区福中三路", gym.location)
        assertEquals(22.5431 to 114.0579, gym.latitude to gym.longitude)
        assertEquals(500.0, gym.radius, 0.0)

        // renamed in the same visit: the stored place is renamed
        list.findViewHolderForAdapterPosition(rows - 1)!!.itemView.performClick()
        host.settle()
        (host.top as AddressAddActivity).viewBinding.et.setText("羽毛球馆")
        (host.top as AddressAddActivity).viewBinding.tvFinish.performClick()
        host.settle()
        assertEquals("羽毛球馆", dao.getAddressFromId(gym.id).name)

        // open the screen again and rename it
        host.top.finish()
        host.settle()
        AddressActivityRouter.launch(RouterSource(host.top, "test"))
        host.settle()
        val again = (host.top as AddressActivity).viewBinding.recyclerView
        again.scrollToPosition(rows - 1)
        host.settle(1)
        again.findViewHolderForAdapterPosition(rows - 1)!!.itemView.performClick()
        host.settle()
        val edit = host.top as AddressAddActivity
        edit.viewBinding.et.setText("游泳馆")
        edit.viewBinding.tvFinish.performClick()
        host.settle()
        assertEquals("游泳馆" to "深圳市福田区福中三路", dao.getAddressFromId(gym.id).let { it.name to it.location })
    }
}

/** The device's geocoding service: the addresses it knows, whatever point is asked. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = known.take(maxResults)

    companion object {
        var known = emptyList<Address>()
    }
}
