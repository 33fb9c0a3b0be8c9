package com.dorrerix.footprint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * The host's part of a run under Robolectric, and nothing of the app's: sets the device's clock to the real time,
 * starts the launcher activity that the manifest names, lets time pass, starts each activity that the app asks for,
 * finds a view by its id name in the windows on screen (dialogs first), taps it as a user would, and draws the top
 * window into a PNG.
 */
class AppHost {
    companion object {
        /** A zone where now is midday, fixed at a run's start, as android.icu keeps the first zone that it reads. */
        private val middayZone = TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).hour))

        /** Puts the device in [middayZone], so that the hours of a test's day before now lie in today at any hour. */
        fun midday() = TimeZone.setDefault(middayZone)
    }

    val activities = mutableListOf<ActivityController<out Activity>>()
    val app get() = RuntimeEnvironment.getApplication()

    val top: Activity get() = activities.last { !it.get().isFinishing }.get()

    fun launch(): AppHost {
        // Robolectric's device clock (android.icu's Calendar reads it) starts in 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.queryIntentActivities(query, 0).first().activityInfo.name
        start(Intent(query).setClassName(app, name))
        return settle().also { shot("start") }
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Lets [seconds] of the app's time pass, with a little real time for its background threads, and starts the
     * activities that the app started meanwhile.
     */
    fun settle(seconds: Long = 3): AppHost {
        repeat(seconds.toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Pictures draw the screen, which starts its animations (the home's tab changes); a display then draws
            // each frame, and so does the host while it takes pictures (a frame's bitmap is freed once drawn)
            if (shots != null && activities.any { !it.get().isFinishing }) render().recycle()
            Thread.sleep(10)
            var next = shadowOf(app).nextStartedActivity
            for (controller in activities.toList()) {
                next = next ?: shadowOf(controller.get()).nextStartedActivity
            }
            if (next?.component != null) start(next)
        }
        return this
    }

    /**
     * The root views of every window on screen, the topmost first: windows of a higher type (a dialog) above the
     * activity's own, the newest above the older of one type. Finished activities' windows are gone.
     */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val finished = activities.map { it.get() }.filter { it.isFinishing }.map { it.window.decorView }
        return views.filter { it.isShown && finished.none { f -> f === it } }
            .withIndex().sortedWith(compareBy({ (it.value.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }, { it.index }))
            .map { it.value }.reversed()
    }

    fun find(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        check(id != 0) { "no id named $idName" }
        return windows().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
            ?: error("no view $idName on screen")
    }

    fun tap(idName: String): AppHost {
        find(idName).performClick()
        return settle().also { shot(idName) }
    }

    /** A finger's tap at the middle of the view as it shows: the middle must lie inside the view's window. */
    fun touch(idName: String): AppHost {
        val view = find(idName)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        check(x in 0f..view.rootView.width.toFloat() && y in 0f..view.rootView.height.toFloat()) { "the middle of $idName lies outside its window" }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(time, time, action, x, y, 0).also { view.rootView.dispatchTouchEvent(it) }.recycle()
        }
        return settle().also { shot(idName) }
    }

    /** With -Dapp.shots=DIR (and -Drobolectric.graphicsMode=NATIVE), each start and tap saves a picture there. */
    fun shot(what: String) {
        val dir = shots ?: return
        val screen = activities.lastOrNull { !it.get().isFinishing }?.get() ?: return
        screenshot(File(dir, "${System.nanoTime() / 1_000_000}-${screen.javaClass.simpleName}-$what.png"))
    }

    private val shots = System.getProperty("app.shots")?.takeIf { it.isNotBlank() }

    /**
     * Draws every window on screen, the lowest first, each at its place on the screen (a window smaller than the
     * screen where its gravity puts it), dimming what lies behind a window that asks for it.
     */
    fun screenshot(file: File): File {
        val bitmap = render()
        file.absoluteFile.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        return file
    }

    private fun render(): Bitmap {
        // The top activity's windows, and those of no activity (toasts): an activity below keeps its dialogs under it
        fun owner(root: View): Activity? {
            var context = root.context
            while (context is android.content.ContextWrapper && context !is Activity) context = context.baseContext
            return context as? Activity
        }
        val windows = windows().filter { owner(it).let { a -> a == null || a === top } }.reversed()
        val width = (windows.maxOfOrNull { it.width } ?: 1).coerceAtLeast(1)
        val height = (windows.maxOfOrNull { it.height } ?: 1).coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in windows) {
            val params = root.layoutParams as? WindowManager.LayoutParams
            val at = Rect()
            Gravity.apply(params?.gravity ?: Gravity.NO_GRAVITY, root.width, root.height, Rect(0, 0, width, height),
                params?.x ?: 0, params?.y ?: 0, at)
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        canvas.setBitmap(null) // the canvas holds the pixels until it is collected: let recycle() free them
        return bitmap
    }
}
