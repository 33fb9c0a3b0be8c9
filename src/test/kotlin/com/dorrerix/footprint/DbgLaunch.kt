package com.dorrerix.footprint

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.view.View
import android.view.ViewGroup

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class DbgLaunch {
    fun dump(v: View, d: Int) {
        println("DBG " + " ".repeat(d) + v.javaClass.simpleName + " " + (try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" }) + " vis=${v.visibility} ${v.left},${v.top} ${v.width}x${v.height} bg=${v.background}")
        if (v is ViewGroup && d < 4) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
    }
    @Test
    fun launch() {
        com.dorrerix.standin.StandIn.start()
        val host = AppHost().launch().tap("tvAgree")
        for (w in host.windows()) { println("DBG window ${w.layoutParams}"); dump(w, 1) }
    }
}
