package com.dorrerix.footprint.ui

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import androidx.exifinterface.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.database.Cursor
import android.content.ContentUris
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsType
import com.dorrerix.footprint.util.getDayTimeMillis
import com.dorrerix.footprint.util.toStr
import com.calraro.storage.repository.impl.AlbumPictureImpl
import com.calraro.storage.repository.impl.TripImpl
import com.dorrerix.footprint.ui.setting.MapSettingResource
import com.dorrerix.footprint.ui.setting.adapter.MapSettingAdapter
import org.robolectric.RuntimeEnvironment
import com.dorrerix.footprint.AppHost
import com.dorrerix.footprint.ui.accomplish.AccomplishActivity
import com.dorrerix.footprint.ui.accomplish.AccomplishActivityRouter
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.CityInfoActivity
import com.dorrerix.footprint.ui.accomplish.LightCityActivity
import com.dorrerix.footprint.ui.accomplish.OpenType
import com.dorrerix.footprint.ui.album.AlbumActivity
import com.dorrerix.footprint.ui.footdata.FootDataActivity
import com.dorrerix.footprint.ui.footdata.FootDataActivityRouter
import com.dorrerix.footprint.view.dialog.AlbumPictureDialog
import com.dorrerix.footprint.view.dialog.TitleContentOneButtonDialog
import com.dorrerix.router.RouterSource
import com.dorrerix.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.image.BufferedImage
import java.time.Duration
import java.io.File
import javax.imageio.ImageIO

/** Accomplishments, photos on the map, import and export, as a user runs them. */
@RunWith(RobolectricTestRunner::class)
class PlacesJobsTest {
    private val hour = 3_600_000L
    private val day = 24 * hour

    private fun stay(lat: Double, lng: Double, from: Long, hours: Int) = (0..hours * 4).map {
        val t = from + it * hour / 4
        // the time column holds geoTime, as the app fills it
        LocationEntity(latitude = lat, longitude = lng, geoTime = t, dayTime = getDayTimeMillis(t), groupTime = t)
    }

    @Before
    fun midday() = AppHost.midday()

    /** Turns the main looper (and its delays) until [done] holds, while the app works on its own threads. */
    private fun waitFor(what: String, state: () -> Any? = { null }, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what: ${state()}")
    }

    /** The text of the app's toast (a snackbar) on screen, or "". */
    private fun toast(host: AppHost): String {
        val id = host.app.resources.getIdentifier("snackbar_text", "id", host.app.packageName)
        return host.windows().firstNotNullOfOrNull { it.findViewById<TextView>(id) }?.text?.toString().orEmpty()
    }

    /** The screen a caller opens them from (nothing in this version opens them; MainActivity opens FootData). */
    private fun caller(host: AppHost) =
        RouterSource(Robolectric.buildActivity(Activity::class.java).setup().also { host.activities += it }.get(), "test")

    private fun text(host: AppHost, id: String) = (host.find(id) as TextView).text.toString()

    /** The row at [position], as the list's adapter builds and binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.row(position: Int): View {
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun RecyclerView.tapRow(host: AppHost, position: Int) {
        row(position).performClick()
        host.settle()
    }

    @Test
    // a phone's screen: the map's fit keeps 150 and 350 px clear on each side
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun accomplishmentsShowThePlacesTheRecordedPointsLight() = runBlocking {
        val host = AppHost()
        val start = System.currentTimeMillis() - 3 * day
        LocationDataBase.getInstance(host.app).newLocationDao().deletePointByTimeRange(Long.MIN_VALUE, Long.MAX_VALUE)
        LocationDataBase.getInstance(host.app).newLocationDao()
            .insertPoints(stay(22.54, 114.05, start, 4) + stay(35.68, 139.65, start + day, 4))
        // What the app runs on its IO threads (it posts to the main thread meanwhile).
        val sync = CoroutineScope(Dispatchers.IO).launch {
            AccomplishCommon.syncAccomplishData(isSilentImport = false, isWriteImport = true, isUpd = false)
        }
        waitFor("the accomplishments") { sync.isCompleted }

        AccomplishActivityRouter.launch(caller(host), OpenType.City)
        host.settle()
        val activity = host.top as AccomplishActivity
        assertEquals(OpenType.City, activity.type)
        // The map fits the lit cities' outlines, handed to it before it had a size: every outline point is on it.
        val map = activity.findViewById<com.baidu.mapapi.map.MapView>(com.calraro.map.R.id.basicMap)
        val outline = map.map.overlays.filterIsInstance<com.baidu.mapapi.map.Polygon>().flatMap { it.points }
        assertTrue(outline.isNotEmpty() && outline.all { map.map.projection.toScreenLocation(it).let { p -> p.x in 0..map.width && p.y in 0..map.height } })
        assertEquals("1", text(host, "tvCount"))
        // The overview's sort popup.
        host.tap("llSport")
        assertTrue(host.find("consSortDialog").isShown)
        host.tap("tvLightTime")
        assertEquals("按点亮时间", text(host, "tvSort"))
        assertEquals(View.GONE, activity.findViewById<View>(com.dorrerix.footprint.R.id.consSortDialog).visibility)
        val list = activity.findViewById<RecyclerView>(com.dorrerix.footprint.R.id.oRecycleList)
        assertEquals(2, list.adapter!!.itemCount)
        list.tapRow(host, 0)
        val city = host.top as CityInfoActivity
        assertEquals("深圳市", city.info.cityName)
        city.finish()
        host.settle()

        // The footer opens the lit cities.
        list.row(1).findViewById<View>(com.dorrerix.footprint.R.id.tvLightCity).performClick()
        host.settle()
        val light = host.top as LightCityActivity
        assertEquals("共去过1个城市", (light.findViewById<TextView>(com.dorrerix.footprint.R.id.tvCityNum)).text.toString())
    }

    /** The device's media store: the images table that the album queries. */
    class DeviceMedia : ContentProvider() {
        private val db by lazy {
            SQLiteDatabase.create(null).apply { execSQL("create table images(_id integer primary key, _data text, date_modified integer)") }
        }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            db.query("images", p, s, a, null, null, o)
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("images", null, values))
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private fun picked(host: AppHost, name: String, content: String? = null): Uri {
        content?.let { File(host.app.cacheDir, name).writeText(it) }
        // the document the picker hands back (a file Uri: this host has no documents provider)
        return Uri.fromFile(File(host.app.cacheDir, name))
    }

    /** The user picks [uri] in the document picker the activity opened last. */
    private fun pick(host: AppHost, activity: Activity, action: String, uri: Uri, settle: Boolean = true) {
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        if (settle) host.settle()
    }

    /** What the privacy agreement at the app's first start sets: the points live in the new table. */
    private fun agreed() {
        LocationDataBase.isCompleteUpdate = true
    }

    private fun storedPoints(host: AppHost) = runBlocking {
        LocationDataBase.getInstance(host.app).newLocationDao().getExportPointsByGeoTime(0, Long.MAX_VALUE)
    }

    /** What the store holds, in the form the CSV files carry: points, sports (with their type) and trips. */
    private fun storedRows(host: AppHost) = runBlocking {
        val db = LocationDataBase.getInstance(host.app)
        Triple(storedPoints(host).map { it.toStr() }.sorted(),
            db.sportsInfoDao().getAllSportsInfo().flatMap { (type, infos) -> infos.map { SportsInfoWithType(it, type).toStr() } }.sorted(),
            db.tripDao().getAllTrip().map { it.toStr() }.sorted())
    }

    /** The app's first start: agreed, then the import-data dialog's import button opens the data screen. */
    private fun fromTheImportDialog(): Pair<AppHost, FootDataActivity> {
        StandIn.start()
        val host = AppHost().launch().tap("tvAgree").tap("tv_import")
        return host to host.top as FootDataActivity
    }

    /** The app started and the drawer's data row tapped, as a user comes back to the data screen. */
    private fun fromTheDrawer(): Pair<AppHost, FootDataActivity> {
        StandIn.start()
        val host = AppHost().launch().tap("tvAgree").tap("tv_cancel").tap("home_menu")
        // (the drawer slides in only as frames are drawn: its row is tapped where it stands)
        host.top.findViewById<View>(com.dorrerix.footprint.R.id.ln_data).performClick()
        host.settle()
        return host to host.top as FootDataActivity
    }

    /** The user picks an import file; the import dialog shows until it says done, and is closed. */
    private fun import(host: AppHost, activity: FootDataActivity, uri: Uri) {
        host.tap("cons_import_location")
        pick(host, activity, Intent.ACTION_OPEN_DOCUMENT, uri)
        waitFor("the import of $uri", { toast(host) }) {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.dorrerix.footprint.R.id.tv_import)?.text == "完成"
        }
        host.tap("tv_import")
    }

    @Test
    fun footDataExportsToCsvAndImportsTheFilesBack() = runBlocking {
        val (host, activity) = fromTheImportDialog()
        assertEquals("数据管理", text(host, "tv_title"))
        val db = LocationDataBase.getInstance(host.app)
        val start = System.currentTimeMillis() - 3 * day
        db.newLocationDao().deletePointByTimeRange(Long.MIN_VALUE, Long.MAX_VALUE)
        db.newLocationDao().insertPoints(stay(22.54, 114.05, start, 1))
        db.sportsInfoDao().insertInfo(SportsInfoEntity(type = SportsType.Run, title = "跑步", startTime = start, endTime = start + hour,
            mileage = 5.2f, duration = 3600, maxSpeed = 3.5f, averageSpeed = 1.4f, numberOfSteps = 7000, date = 202405))
        TripImpl(host.app).insertTrip(TripEntity(startTime = start, endTime = start + hour, createTime = start, tripName = "深圳", distance = 1200))
        val stored = storedRows(host)

        // The picker asks where each of the three files goes, then they are written.
        host.tap("cl_export")
        val names = mutableListOf<String>()
        repeat(3) {
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
            val name = request.intent.getStringExtra(Intent.EXTRA_TITLE)!!
            names += name
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked(host, name, "")))
            host.settle()
        }
        waitFor("the export") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.dorrerix.footprint.R.id.tv_import)?.text == "完成" }
        assertEquals(listOf("足迹数据", "运动数据", "旅程数据"), names.map { it.substringBefore('-') })
        val (locations, sports, trips) = names.map { File(host.app.cacheDir, it).readLines() }
        assertTrue(locations[0].startsWith("geoTime,latitude,longitude"))
        assertEquals(stored.first, locations.drop(1).sorted())
        assertTrue(sports[1].contains("跑步"))
        assertEquals("startTime,endTime,createTime,tripName,distance", trips[0])
        assertTrue(trips[1].contains("深圳"))
        host.tap("tv_import")

        // Emptied, then the three files imported back: the store holds the same rows.
        db.newLocationDao().deletePointByTimeRange(Long.MIN_VALUE, Long.MAX_VALUE)
        db.sportsInfoDao().clearSportsInfo()
        db.tripDao().cleanTable()
        names.forEach { import(host, activity, picked(host, it)) }
        assertEquals(stored, storedRows(host))
    }

    @Test
    fun footDataImportsAGpxTrackAndAnotherAppsCsv() {
        val (host, activity) = fromTheDrawer()
        runBlocking { LocationDataBase.getInstance(host.app).newLocationDao().deletePointByTimeRange(Long.MIN_VALUE, Long.MAX_VALUE) }

        import(host, activity, picked(host, "track.gpx", """<?xml version="1.0" encoding="UTF-8"?>
            <gpx version="1.1"><trk><trkseg>
            <trkpt lat="35.68" lon="139.65"><ele>40</ele><time>2024-05-06T10:00:00Z</time></trkpt>
            <trkpt lat="35.69" lon="139.66"><ele>41</ele><time>2024-05-06T10:01:00Z</time></trkpt>
            <trkpt lat="35.70" lon="139.67"><ele></ele><time>2024-05-06T10:02:00Z</time></trkpt>
            <trkpt lat="35.71" lon="139.68"><time>2024-05-06T10:03:00Z</time></trkpt>
            </trkseg></trk></gpx>""".trimIndent()))
        // The point with an empty ele is dropped, and the next one, which has none, is not; outside China the
        // coordinates stay as they are.
        assertEquals(listOf(1_714_989_600_000L to 40.0, 1_714_989_660_000L to 41.0, 1_714_989_780_000L to 0.0),
            storedPoints(host).map { it.geoTime to it.altitude })
        assertEquals(listOf(35.68 to 139.65, 35.69 to 139.66, 35.71 to 139.68), storedPoints(host).map { it.latitude to it.longitude })

        // Another app's export: seconds and WGS84, stored as milliseconds and the map's GCJ02.
        import(host, activity, picked(host, "other.csv",
            "dataTime,locType,longitude,latitude,heading,accuracy,speed,altitude\n1715000000,1,116.39,39.90,0,10,2.5,50\n"))
        val other = storedPoints(host).single { it.geoTime == 1_715_000_000_000L }
        assertTrue("$other", other.latitude > 39.90 && other.longitude > 116.39 && other.speed == 2.5f && other.altitude == 50.0)
    }

    @Test
    fun footDataRefusesAFileOfTheWrongTypeAndOneWithBrokenRows() {
        val host = AppHost()
        agreed()
        FootDataActivityRouter.launch(caller(host))
        host.settle()
        val activity = host.top as FootDataActivity

        host.tap("cons_import_location")
        pick(host, activity, Intent.ACTION_OPEN_DOCUMENT, picked(host, "notes.txt", "shopping list\nmilk\n"), settle = false)
        waitFor("the wrong type") { toast(host) == "不支持的文件格式" }

        // A row that doesn't parse: the import dialog closes with the error and nothing of the file is stored.
        val kept = storedPoints(host)
        host.tap("cons_import_location")
        pick(host, activity, Intent.ACTION_OPEN_DOCUMENT, picked(host, "broken.csv",
            "geoTime,latitude,longitude,altitude\n1715000000,22.54,114.05,10\n1715000060,north,114.05,10\n"), settle = false)
        waitFor("the refusal", { toast(host) to ShadowDialog.getLatestDialog()?.isShowing }) {
            toast(host).contains("north") && ShadowDialog.getLatestDialog()?.isShowing == false
        }
        assertEquals(kept, storedPoints(host))

        // A sports file (by its columns) that doesn't begin with the start time is refused too.
        host.tap("cons_import_location")
        pick(host, activity, Intent.ACTION_OPEN_DOCUMENT, picked(host, "sports.csv",
            "mileage,averageSpeed,startTime,endTime,type\n5.2,1.4,1715000000,1715003600,2\n"), settle = false)
        waitFor("the sports refusal", { toast(host) }) { toast(host) == "请检查是否选择的为运动数据文件" }
        assertTrue(runBlocking { LocationDataBase.getInstance(host.app).sportsInfoDao().getAllSportsInfo() }.isEmpty())
    }

    @Test
    fun photosWithAPlaceComeFromTheMapSettingsIntoTheAlbum() {
        StandIn.start()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        val photo = File(app.filesDir, "DCIM/beach.jpg").apply { parentFile!!.mkdirs() }
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        ExifInterface(photo.path).apply {
            setAttribute(ExifInterface.TAG_GPS_LATITUDE, "22/1,32/1,2400/100")
            setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N")
            setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "114/1,3/1,0/1")
            setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E")
            saveAttributes()
        }
        val taken = 1_715_000_000L
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, photo.path)
            put(MediaStore.Images.Media.DATE_MODIFIED, taken)
        })
        val screenshot = File(app.filesDir, "DCIM/screen.jpg")
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", screenshot)
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, screenshot.path)
            put(MediaStore.Images.Media.DATE_MODIFIED, taken + 60)
        })

        val host = AppHost().launch().tap("tvAgree")
        val main = host.top
        fun openPictureItem(grant: Boolean) {
            if (runCatching { host.find("map_setting_list") }.isFailure) host.tap("home_menu").tap("menu_setting")
            val list = host.find("map_setting_list") as RecyclerView
            list.tapRow(host, MapSettingResource.getResource(false, MapSettingAdapter.isHideStill).indexOf(MapSettingResource.Picture))
            val asked = shadowOf(main).lastRequestedPermission
            assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))
            if (grant) shadowOf(app).grantPermissions(*asked.requestedPermissions)
            val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
            // the system's answer also ends the request, so the next one isn't taken for a second one at once
            Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(main, false)
            host.settle()
        }

        // Refused: the album opens and asks for the permission, reading no photo.
        openPictureItem(grant = false)
        assertTrue(host.top is AlbumActivity)
        assertTrue(host.find("cons_no_permission").isShown)
        host.top.finish()
        host.settle()
        // the settings stay open and the item is on now: a tap turns it off
        (host.find("map_setting_list") as RecyclerView).tapRow(host, MapSettingResource.getResource(false, MapSettingAdapter.isHideStill).indexOf(MapSettingResource.Picture))

        // Granted: the album reads the photos that carry a place, stores them with their point, and opens one.
        openPictureItem(grant = true)
        val album = host.top as AlbumActivity
        val days = album.findViewById<RecyclerView>(com.dorrerix.footprint.R.id.recycle_list)
        waitFor("the album") { (days.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, days.adapter!!.itemCount)
        val pictures = runBlocking { AlbumPictureImpl(app).getAllAlbumPicture() }
        assertEquals(listOf(photo.path), pictures.map { it.imagePath })
        // the photo's point at the photo's place (22°32'24" N, 114°3' E, on the map's GCJ02)
        val point = storedPoints(host).single { it.locateType == 1 && it.geoTime == taken * 1000 }
        assertEquals(22.54, point.latitude, 0.01)
        assertEquals(114.05, point.longitude, 0.01)
        val grid = days.row(0).recyclerViews().first()
        grid.row(0).findViewById<View>(com.dorrerix.footprint.R.id.icon).performClick()
        host.settle()
        assertTrue(ShadowDialog.getLatestDialog() is AlbumPictureDialog)
    }

    @Test
    fun aNoticeWithItsDefaultButtonClosesFromIt() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val notice = TitleContentOneButtonDialog(screen, "相册说明", "有地点的照片显示在地图上")
        notice.show()
        // the button takes a tap only a second after the last one (the clock's start at first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        notice.viewBinding.tvButton.performClick()
        assertFalse(notice.isShowing)
    }

    private fun View.recyclerViews(): List<RecyclerView> =
        if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).recyclerViews() } + listOfNotNull(this as? RecyclerView)
        else listOfNotNull(this as? RecyclerView)
}
