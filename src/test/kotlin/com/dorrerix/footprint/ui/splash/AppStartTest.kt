package com.dorrerix.footprint.ui.splash

import com.calraro.storage.database.LocationDataBase
import com.dorrerix.base.ui.PrivacyAgreementDialog
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.lglocation.LocationInitializer
import com.dorrerix.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The launcher, on a first start, asks for the privacy consent and, once agreed, opens the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class AppStartTest {

    @Test
    fun agreeingOpensTheHomeScreenWithDatabaseLocationAndMap() {
        StandIn.start()
        val host = AppHost().launch()
        assertTrue(host.top is AppStartActivity)
        assertFalse(PrivacyAgreementDialog.isAgreedPrivacy())

        host.tap("tvAgree")

        assertTrue(PrivacyAgreementDialog.isAgreedPrivacy())
        val main = host.top as MainActivity
        // The app's own database was created and seeded on the way (its sports types).
        assertTrue(host.app.getDatabasePath("location_db").exists())
        val database = LocationDataBase.getInstance(host.app)
        assertTrue(database.isOpen)
        assertTrue(database.openHelper.readableDatabase.query("SELECT * FROM sports_type_table").use { it.count } > 0)
        // The location library was started after the consent.
        assertEquals(host.app, LocationInitializer.mContext)
        // The home screen shows its map, filling the screen, under the top bar with the tabs.
        val binding = main.viewBinding
        assertTrue(binding.mapView.isShown)
        assertEquals(binding.root.width, binding.mapView.width)
        assertEquals(binding.root.height, binding.mapView.height)
        assertTrue(binding.homeTabLayout.isShown)
        assertFalse(binding.homeDrawerLayout.isDrawerOpen(binding.sideLayout))
    }

    @Test
    fun disagreeingClosesTheApp() {
        val host = AppHost().launch()
        host.tap("tvDisagree")
        assertTrue(host.activities.single().get().isFinishing)
        assertFalse(PrivacyAgreementDialog.isAgreedPrivacy())
    }
}
