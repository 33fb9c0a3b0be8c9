package com.dorrerix.footprint.ui.share

import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.todayTime
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.impl.TripImpl
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.util.getDayTimeMillis
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel.Companion.queryRange
import com.dorrerix.footprint.ui.share.viewModel.ShareViewModel
import com.dorrerix.footprint.ui.sports.SportsStatisticsActivity
import com.dorrerix.footprint.ui.trip.TripDetailActivity
import com.dorrerix.footprint.ui.trip.TripListActivity
import com.dorrerix.footprint.webview.WebViewActivity
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.segment.SegmentListView
import com.dorrerix.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Instant

/**
 * The share poster and trips as a user runs them from the launcher: the home screen's floating menu opens
 * the share screen or saves a trip, as do a segment's and a sport's share actions; the query dialog opens the trip
 * list; a row opens the trip's detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class ShareTripJobsTest {

    private val day = 86_400_000L
    private val app get() = RuntimeEnvironment.getApplication()
    private val trips get() = runBlocking { TripImpl(app).getAllTrips() }

    @Before
    fun start() {
        AppHost.midday()
        // The host's clock: Robolectric's wall clock (which android.icu's Calendar reads) starts in 1970; set it to now.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        StandIn.start()
        runBlocking {
            LocationDataBase.getInstance(app).tripDao().cleanTable()
            LocationDataBase.getInstance(app).sportsInfoDao().clearSportsInfo()
            LocationDataBase.getInstance(app).newLocationDao().deletePointByTimeRange(0, Long.MAX_VALUE)
        }
    }

    private fun point(time: Long, lat: Double, lng: Double) = LocationEntity(
        latitude = lat, longitude = lng, geoTime = time, dayTime = getDayTimeMillis(time), groupTime = time, speed = 1f
    )

    /** A walk of today's morning, recorded points from [firstDay] days ago on, then the app from its launcher. */
    private fun home(firstDay: Int = 0): AppHost = runBlocking {
        val today = todayTime()
        val walk = (0 until 30).map { point(today + 3_600_000L + it * 60_000L, 39.90 + it * 0.0005, 116.30 + it * 0.0005) }
        val first = listOf(point(today - firstDay * day, 39.8, 116.2))
        LocationDataBase.getInstance(app).newLocationDao().insertPoints(first + walk)
        AppHost().launch().tap("tvAgree")
    }

    /** Runs the app's time until [done] holds, while the store works on its own threads; fails if it never does. */
    private fun AppHost.waitFor(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            settle(1)
            Thread.sleep(20)
        }
        check(done()) { "timed out" }
    }

    /** Opens the home screen's floating menu and taps its [item]. */
    private fun AppHost.menu(item: String): AppHost {
        find("floating_menu").child(R.id.home_menu).performClick()
        settle(1)
        find("floating_menu").child(app.resources.getIdentifier(item, "id", app.packageName)).performClick()
        return settle()
    }

    /** Taps the home screen's tab at [position]: the strip scrolls it to the centre and selects it once it settles. */
    private fun AppHost.tab(position: Int): AppHost {
        val tabs = find("home_tab_layout") as RecyclerView
        tabs.findViewHolderForAdapterPosition(position)!!.itemView.child(R.id.tv_date).performClick()
        return settle()
    }

    /** Taps the overview tab, the first of the home screen's tabs, and waits until it shows its range label. */
    private fun AppHost.overview(): AppHost {
        tab(0)
        assertTrue((top as MainActivity).viewModel.isOnOverViewTab())
        waitFor { (top as MainActivity).viewBinding.queryDate.isShown }
        return this
    }

    /**
     * The range that the query dialog's ensure button hands the home screen. While the range spans all the stored points,
     * the home screen starts a pick at the earliest point, which the tests store at the start of their range.
     */
    private fun AppHost.pickRange(start: Long, end: Long): AppHost {
        val home = (top as MainActivity).viewModel
        home.updateQueryDate(HomeViewModel.QueryDate(range = start.queryRange() to end.queryRange()), false)
        waitFor { home.datePair == start to end }
        assertEquals(start to end, home.datePair)
        return this
    }

    /** Opens the trip list as a user does: the range label opens the query dialog, whose "all trips" opens it. */
    private fun AppHost.tripList(): RecyclerView {
        tap("query_date")
        tap("ll_trip_all")
        val rows = (top as TripListActivity).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows.childCount > 0 }
        return rows
    }

    private fun View.child(id: Int): View = findViewById(id)

    private fun baiduOverlays(root: View): Int {
        if (root is com.baidu.mapapi.map.MapView) return root.map.overlays.size
        return (root as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { baiduOverlays(g.getChildAt(it)) } } ?: 0
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The first list under [root], laid out at the size the screen gives it (Robolectric lays out no panel the home's motion keeps closed). */
    private fun list(root: View): RecyclerView {
        val list = if (root is RecyclerView) root else (0 until (root as ViewGroup).childCount).firstNotNullOf {
            runCatching { list(root.getChildAt(it)) }.getOrNull()
        }
        list.measure(exactly(1080), exactly(2000))
        list.layout(0, 0, 1080, 2000)
        return list
    }

    /** The points of the tracks the share screen drew (the day, segment and sport shares). */
    private fun ShareActivity.trackPoints() =
        viewModel.footData.value.tracks.tracks.filterIsInstance<ShareViewModel.Track.Activity>().flatMap { it.locations.points }

    /** The device's media store, which keeps the pictures saved to the album (a system provider; this host has none). */
    class DeviceMedia : ContentProvider() {
        val saved = mutableListOf<ContentValues>()
        fun file(id: Int) = File(context!!.cacheDir, "media/$id.png").apply { parentFile!!.mkdirs() }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            saved += ContentValues(values)
            return ContentUris.withAppendedId(uri, saved.size.toLong())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri.lastPathSegment!!.toInt()), ParcelFileDescriptor.parseMode(mode))
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun j8_theHomeShareButtonShowsTheChosenRangeAndThePoster() {
        val host = home().overview()
        val today = todayTime()
        host.pickRange(today, today + day - 60_000)
        host.menu("menu_share")
        val share = host.top as ShareActivity
        // The overview's share: every point of the chosen range, drawn on the share map.
        assertEquals(ShareSettingType.Life.value, share.configEntity.settingType)
        assertEquals(today to today + day - 60_000, share.configEntity.date)
        val range = share.configEntity.date.first..share.configEntity.date.second
        host.waitFor { (share.viewModel.allPoints.value?.size ?: 0) >= 30 }
        val drawn = share.viewModel.allPoints.value.orEmpty()
        assertTrue(drawn.size >= 30 && drawn.all { it.geoTime in range })
        assertTrue(baiduOverlays(share.window.decorView) > 1)

        // Templates: a free one applies its map style and colours; a member one leads to the VIP page instead.
        val templates = share.findViewById<RecyclerView>(R.id.recycle_template)
        templates.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        templates.layout(0, 0, 3000, 400)
        templates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.settle(1)
        val chosen = share.configEntity.mapModel
        templates.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = shadowOf(share).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened?.component?.className)
        assertEquals(chosen, share.configEntity.mapModel)
        host.settle(1)

        // 自定义 on the map tab: each control of 配置地图 scrolls into the panel whole; 保存为我的模版 keeps the name
        // typed.
        host.tap("shadow_custom")
        for (id in listOf("map_style_list", "map_setting_list", "scv_point_color", "point_size_slider", "line_style_list",
                "line_width_slider", "scv_track_color")) {
            val control = runCatching { host.find(id) }.getOrNull() ?: continue
            control.requestRectangleOnScreen(android.graphics.Rect(0, 0, control.width, control.height), true)
            host.settle(1).shot(id)
            val seen = android.graphics.Rect()
            assertTrue(id, control.getGlobalVisibleRect(seen) && seen.height() == control.height)
        }
        host.tap("shadowSaveTem")
        (host.find("edit_name") as EditText).setText("西湖晨走")
        host.tap("tv_right")
        host.waitFor { BaseValueStorage.templateList.any { it.name == "西湖晨走" } }
        assertTrue(BaseValueStorage.templateList.any { it.name == "西湖晨走" })

        // The poster: the share button shows it with its save button (saving it: the day tab's test).
        host.tap("iv_share")
        host.find("tv_save")
    }

    @Test
    fun j8_theDayTabAndASegmentShareTheirTrack_thePosterIsSavedToTheAlbum() {
        val host = home()
        val main = host.top as MainActivity
        val today = todayTime()
        val walked = { main.viewModel.segmentInfos.value.orEmpty().firstOrNull { it.activityEnum == SegmentInfo.ACTIVITY.FOOTPRINT } }
        host.waitFor { walked() != null }
        assertTrue(main.viewModel.isOnTodayTab)

        // The day tab's share: the whole day, its walk drawn as a track.
        host.menu("menu_share")
        val share = host.top as ShareActivity
        assertEquals(ShareSettingType.Day.value, share.configEntity.settingType)
        assertEquals(today to today + day - 1000, share.configEntity.date)
        host.waitFor { share.trackPoints().size >= 30 }
        assertTrue(share.trackPoints().all { it.geoTime in today until today + day })
        assertTrue(baiduOverlays(share.window.decorView) > 1)

        // The poster, saved to the album: a picture in Pictures/Zuji.
        val media = Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        host.tap("iv_share")
        host.find("tv_save").performClick()
        host.settle(1)
        assertEquals("保存成功", (host.find("snackbar_text") as android.widget.TextView).text.toString())
        val saved = media.saved.single()
        assertEquals("Pictures/Zuji/", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("地图截屏"))
        assertTrue(media.file(1).length() > 0 && BitmapFactory.decodeFile(media.file(1).path) != null)
        share.finish()
        host.settle(1)

        // A segment's share: the user chooses the walk's row, then its more button's share.
        val segment = walked()!!
        val position = main.viewBinding.segmentList.adapter!!.currentList.indexOf(segment)
        list(main.viewBinding.segmentList).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        host.settle(1)
        list(main.viewBinding.segmentList).findViewHolderForAdapterPosition(position)!!.itemView.child(R.id.iv_more).performClick()
        host.settle(1)
        host.tap("tv_share")
        val segmentShare = host.top as ShareActivity
        assertEquals(ShareSettingType.Segment.value, segmentShare.configEntity.settingType)
        assertEquals(segment.startTime to segment.endTime, segmentShare.configEntity.date)
        host.waitFor { segmentShare.trackPoints().isNotEmpty() }
        assertTrue(segmentShare.trackPoints().all { it.geoTime in segment.startTime..segment.endTime })
    }

    @Test
    fun j8_aSportsShareActionSharesItsRangeAndTrack() {
        // This morning's walk (home() stores its points), kept as a sport.
        val start = todayTime() + 3_600_000L
        val end = start + 29 * 60_000L
        val id = runBlocking {
            LocationDataBase.getInstance(app).sportsInfoDao().insertInfo(SportsInfoEntity().apply {
                type = SportsType.Walk; title = "步行"; icon = "walk"; startTime = start; endTime = end; mileage = 2.5f
                date = com.dorrerix.footprint.util.timeToYearMonth(start).toInt()
            })
        }
        val host = home()
        // The sports tab, its statistics.
        val main = host.top as MainActivity
        host.settle(1).tab(1)
        main.viewBinding.sportsStatistics.performClick()
        host.settle()
        val statistics = host.top as SportsStatisticsActivity
        // The sport's row shares it.
        val rows = { statistics.findViewById<RecyclerView>(R.id.data_list)?.let { list(it) } }
        host.waitFor { (rows()?.childCount ?: 0) > 0 }
        rows()!!.findViewHolderForAdapterPosition(0)!!.itemView.child(R.id.cons_root).performClick()
        host.settle()
        val share = host.top as ShareActivity
        assertEquals(ShareSettingType.Sport.value, share.configEntity.settingType)
        assertEquals(id, share.configEntity.sportInfo.id)
        assertEquals(start to end, share.configEntity.date)
        host.waitFor { share.trackPoints().size >= 25 }
        assertTrue(share.trackPoints().all { it.geoTime in start..end })
        assertTrue(baiduOverlays(share.window.decorView) > 1)
    }

    @Test
    fun j9_aTripIsSavedListedRenamedShownAndDeleted() {
        val host = home(firstDay = 2).overview()
        // The overview's point count shows whole, also once the home's tab change has run
        val home = (host.top as MainActivity).viewBinding
        host.waitFor { home.pointsCount.text.contains(" 31 ") }
        assertEquals(1, home.pointsCount.layout.lineCount)
        host.pickRange(todayTime() - 2 * day, todayTime() + day - 60_000)
        host.menu("home_trip_save")
        // The naming dialog: the trip keeps the name typed; the home shows it, wrapped clear of its menu.
        val name = "A walk through Beijing's western hills and the Summer Palace"
        (host.find("edt_name") as EditText).setText(name)
        host.tap("btn_confirm")
        host.waitFor { trips.isNotEmpty() }
        val saved = trips.single()
        assertEquals(name, saved.tripName)
        assertEquals(name, home.tvTripName.text.toString())
        assertTrue(host.find("home_info_column").right <= home.floatingMenu.left)
        assertEquals(todayTime() - 2 * day to todayTime() + day - 60_000, saved.startTime to saved.endTime)
        assertTrue(File(saved.thumb).exists())

        // The list.
        val rows = host.tripList()
        assertEquals(1, rows.childCount)
        val row = rows.getChildAt(0)

        // Renaming from the row's swipe menu.
        row.child(R.id.btn_rename).performClick()
        host.settle(1)
        (host.find("edt_name") as EditText).setText("Beijing")
        host.tap("btn_confirm")
        host.waitFor { trips.single().tripName == "Beijing" }

        // The detail: its chart of days and its share picture.
        rows.getChildAt(0).child(R.id.cons_content).performClick()
        host.settle()
        val detail = host.top as TripDetailActivity
        host.waitFor { detail.isChartVisible }
        assertEquals(3, detail.chartDates.size)
        host.tap("iv_share")
        host.settle(2)
        host.find("tv_save")
        detail.finish()
        host.settle(1)

        // Deleting from the row's swipe menu, after a confirmation.
        rows.getChildAt(0).child(R.id.btn_delete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.waitFor { trips.isEmpty() }
        assertTrue(trips.isEmpty())
    }

    @Test
    fun errors_aRangeOverThirtyDaysIsNotSaved_aTripWithNoPointsShowsNothing() {
        val host = home(firstDay = 40).overview()
        host.pickRange(todayTime() - 40 * day, todayTime() + day - 60_000)
        host.menu("home_trip_save")
        assertEquals("可保存旅程的时间最多为30天", ShadowToast.getTextOfLatestToast())
        assertTrue(trips.isEmpty())

        val empty = TripEntity().apply {
            tripName = "empty"; startTime = todayTime() - 10 * day; endTime = todayTime() - 9 * day; createTime = 1L
        }
        runBlocking { TripImpl(app).insertTrip(empty) }
        host.tripList().getChildAt(0).child(R.id.cons_content).performClick()
        host.settle()
        val detail = host.top as TripDetailActivity
        host.waitFor { detail.isChartVisible }
        assertEquals(listOf(0.0, 0.0), detail.chartDistances)
        assertEquals("0", (detail.findViewById<android.widget.TextView>(R.id.tv_distance)).text.toString())
    }
}
