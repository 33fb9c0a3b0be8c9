/*
 * Robolectric tests that drive the app's map wrapper MMap over a real Baidu MapView laid out at
 * 1080x1920. They check that each annotation builder puts the matching Baidu overlay on the map
 * and that remove() takes it off again. They also check that a camera update fits a set of points,
 * sets an exact target and zoom, and runs its end action once. openMap keeps the inner Baidu view
 * in baidu, so the asserts read the SDK's own overlay list and positions rather than the wrapper's
 * state. After an animated move the tests idle the main looper, so the queued camera callbacks run
 * before anything is checked.
 */
package com.calraro.map

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.track.TraceOverlay
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.center
import com.calraro.map.params.color
import com.calraro.map.params.createDefaultCircleAnnotation
import com.calraro.map.params.createDefaultLineAnnotation
import com.calraro.map.params.createDefaultPointAnnotation
import com.calraro.map.params.createDefaultTraceAnnotation
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.radius
import com.calraro.map.params.width
import com.calraro.map.params.animate
import com.calraro.storage.model.MLatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs
import kotlin.math.max

@RunWith(RobolectricTestRunner::class)
class MapDrawingTest {

    /**
     * The Baidu view inside the wrapper, set by each openMap call; the tests read overlays from
     * its map to see what the wrapper actually drew.
     */
    private lateinit var baidu: com.baidu.mapapi.map.MapView

    /** A map screen as the app builds one: a MapView laid out 1080x1920, bound through the lifecycle. */
    private fun openMap(): MMap {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val mapView = MapView(activity, null)
        // Measuring and laying out at exactly 1080x1920 gives the map a real size, which makes the
        // view centre that the camera test checks (540, 960).
        mapView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        mapView.layout(0, 0, 1080, 1920)
        baidu = mapView.findViewById(R.id.basicMap)
        var loaded: MMap? = null
        // The callback has to run inside createMapWithLifecycle: loaded!! is read straight after,
        // so a map delivered later fails the test with a null-pointer error.
        mapView.createMapWithLifecycle(activity, null, activity) { loaded = it }
        return loaded!!
    }

    @Test
    fun annotationsReachTheMapAsOverlaysAndCanBeRemoved() {
        val map = openMap()
        val home = MLatLng(30.27, 120.15)
        val track = listOf(MLatLng(30.26, 120.14), MLatLng(30.27, 120.15), MLatLng(30.28, 120.17))

        // Each builder's result is nullable, and !! makes a null fail here rather than at
        // remove(); the blank 8x8 bitmap only gives the marker an icon.
        val point = createDefaultPointAnnotation(map) {
            center(home)
            icon(StickerIcon.bitmapIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        }!!
        val line = createDefaultLineAnnotation(map) {
            points(track)
            color(Color.RED)
            width(6)
        }!!
        val trace = createDefaultTraceAnnotation(map) {
            points(track)
            animate(false)
        }!!
        val circle = createDefaultCircleAnnotation(map) {
            center(home)
            radius(150)
        }!!

        val overlays = baidu.map.overlays
        // One overlay per annotation; single() below also fails if any overlay type turns up
        // twice.
        assertEquals(4, overlays.size)
        val marker = overlays.filterIsInstance<Marker>().single()
        // Positions are mapped back to MLatLng and compared exactly with the inputs, so any change
        // to the coordinates on the way into the SDK fails these checks.
        assertEquals(home, MLatLng(marker.position.latitude, marker.position.longitude))
        val polyline = overlays.filterIsInstance<Polyline>().single()
        assertEquals(track, polyline.points.map { MLatLng(it.latitude, it.longitude) })
        assertEquals(Color.RED, polyline.color)
        val traceOverlay = overlays.filterIsInstance<TraceOverlay>().single()
        assertEquals(track, traceOverlay.points.map { MLatLng(it.latitude, it.longitude) })
        val drawnCircle = overlays.filterIsInstance<Circle>().single()
        assertEquals(home, MLatLng(drawnCircle.center.latitude, drawnCircle.center.longitude))
        assertEquals(150, drawnCircle.radius)

        point.remove()
        line.remove()
        trace.remove()
        circle.remove()
        // The list has to be empty only after all four removes, so no annotation may leave a stray
        // overlay behind.
        assertTrue(baidu.map.overlays.isEmpty())
    }

    @Test
    fun cameraUpdateFitsThePointsItWasGiven() {
        val map = openMap()
        var finished = 0
        map.addCameraMoveListener(object : OnCameraMoveListener {
            override fun onMoveStart() {}
            override fun onMove() {}
            override fun onMoveFinish() { finished++ }
        })
        val places = listOf(MLatLng(30.20, 120.10), MLatLng(30.35, 120.30), MLatLng(30.25, 120.22))

        // The camera is asked to fit the places inside an 800x600 pixel box; the move is posted,
        // so idling the main looper lets it finish and onMoveFinish run.
        map.updateCameraState { points(places).size(800, 600) }
        shadowOf(Looper.getMainLooper()).idle()

        // Every point lies inside the 800x600 box around the view centre, and the box is filled on
        // its tighter side, so the zoom is the largest that fits.
        val screen = places.map { map.locationTOScreenPosition(it.latitude, it.longitude)!! }
        val dx = screen.maxOf { it.x } - screen.minOf { it.x }
        val dy = screen.maxOf { it.y } - screen.minOf { it.y }
        // One extra pixel on each side allows for rounding in the screen projection.
        assertTrue("$dx x $dy", dx <= 801 && dy <= 601)
        // For example, spans of 800 x 450 give max(1.0, 0.75) = 1.0 and pass, while 700 x 450
        // gives 0.875 and fails because a closer zoom would still fit.
        assertTrue("$dx x $dy", max(dx / 800f, dy / 600f) > 0.99f)
        // The midpoint of the points' screen extent must lie within 1.5 px of the view centre,
        // half of 1080 and 1920.
        assertEquals(540f, (screen.maxOf { it.x } + screen.minOf { it.x }) / 2, 1.5f)
        assertEquals(960f, (screen.maxOf { it.y } + screen.minOf { it.y }) / 2, 1.5f)
        assertTrue(map.getZoom() in 4f..21f)
        assertEquals(1, finished)

        // With animatable(false) the move takes effect at once, so zoom and centre are read here
        // without idling the looper.
        map.updateCameraState { target(30.27, 120.15).zoom(15f).animatable(false) }
        assertEquals(15f, map.getZoom())
        assertTrue(abs(map.getCenter().latitude - 30.27) < 1e-9 && abs(map.getCenter().longitude - 120.15) < 1e-9)
    }

    @Test
    fun cameraUpdateRunsItsEndActionOnceTheMoveFinishes() {
        val map = openMap()
        var ended = 0

        // doOnEnd counts only once the looper has run the finished move.
        map.updateCameraState { target(30.27, 120.15).zoom(15f).doOnEnd { ended++ } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ended)

        // a later move is not this one's end
        map.updateCameraState { target(30.28, 120.16) }
        shadowOf(Looper.getMainLooper()).idle()
        // The end action is not kept for later moves, so the count is still 1.
        assertEquals(1, ended)
    }
}
