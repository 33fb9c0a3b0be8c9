package com.dorrerix.footprint

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): opens the launcher activity as a user opens the app, saves a picture of the screen,
 * then taps the views named in -Dapp.taps (id names, comma-separated), in turn, saving a picture after each.
 * Not part of the default test run (its name does not end in Test):
 *
 *   mvn test -Dtest=LaunchApp [-Dapp.taps=tvAgree] [-Dapp.screenshots=target/screenshots]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class LaunchApp {

    @Test
    fun launch() {
        com.dorrerix.standin.StandIn.start()
        val dir = File(System.getProperty("app.screenshots")?.takeIf { it.isNotBlank() } ?: "target/screenshots")
        val host = AppHost().launch()
        println("LaunchApp: ${host.top.javaClass.name} -> ${host.screenshot(File(dir, "0-start.png"))}")
        System.getProperty("app.taps").orEmpty().split(',').filter { it.isNotBlank() }.forEachIndexed { i, id ->
            host.tap(id.trim())
            println("LaunchApp: tapped $id, ${host.top.javaClass.name} -> ${host.screenshot(File(dir, "${i + 1}-$id.png"))}")
        }
    }
}
