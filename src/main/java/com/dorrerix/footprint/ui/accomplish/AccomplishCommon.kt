/*
 * Works out which cities, provinces and countries the user has lit up, keeps achievement results
 * cached, and raises the pop-ups for new progress. A bundled city SQLite table, copied out of
 * assets on first use, is the lookup that maps names to city, province and country ids.
 * BaseValueStorage.lightCityInfoList holds the lit city names and their status. syncAccomplishData
 * runs under a mutex: it initialises IAccomplishInfoService with files copied into the cache
 * directory, feeds it stored location points, refreshes its analysis, then rebuilds the auto-lit
 * list and the JSON caches kept in BaseValue. Count or level gains are posted as
 * AccomplishDialogEvent on EventBus, and showAccomplishDialog turns those events into dialogs,
 * keeping one reference per dialog kind.
 */
package com.dorrerix.footprint.ui.accomplish

import android.app.Dialog
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calraro.extension.moshi
import com.calraro.storage.model.MLatLng
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SegmentCacheImpl
import com.calraro.storage.utils.toLGLocation
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.event.AccomplishDialogEvent
import com.dorrerix.footprint.ui.accomplish.adapter.LightStatusEnum
import com.dorrerix.footprint.ui.accomplish.viewmodel.CityDataEntity
import com.dorrerix.footprint.ui.accomplish.viewmodel.Geometry
import com.dorrerix.footprint.ui.accomplish.viewmodel.PolygonGeometry
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.segment.SegmentCacheManager
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.AccomplishRankDialog
import com.dorrerix.footprint.view.dialog.LightCityDialog
import com.dorrerix.footprint.view.dialog.LightClockDialog
import com.dorrerix.footprint.view.dialog.LightClockEntity
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.log.DorrerixLog
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object AccomplishCommon {

    /**
     * SupervisorJob stops one failed launched job from cancelling the scope, so later
     * changeLightCityAcTime calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Subfolder of the cache directory that init and copyCppAssets use; every path handed to
     * IAccomplishInfoService.init is built under it.
     */
    val CPP_DIR = "cppDir"

    /**
     * Both repositories are built on the application instance, so they do not depend on any
     * Activity being alive.
     */
    private val repository =
        LocationRepositoryImpl(FootPrintApplication.instance)
    private val segmentCacheRepository = SegmentCacheImpl(FootPrintApplication.instance)

    /**
     * Each field keeps the last dialog shown of one kind, so showing a new one of that kind can
     * dismiss the previous one first.
     */
    private var lightCityDialog: Dialog? = null
    private var lightProvinceDialog: Dialog? = null
    private var accomplishRankDialog: Dialog? = null
    private var lightClockDialog: Dialog? = null

    /**
     * Reads every row of cityData into entities and reopens the database on each call; most
     * helpers below call it again, so each of them pays a full table read. Any exception is logged
     * and the rows read so far are returned, possibly none, so callers never see a throw.
     */
    fun getAllCityInfo(context: Context): List<CityDataEntity> {
        val cityList = mutableListOf<CityDataEntity>()
        try {
            // 从Asset中复制SQLite文件到内部存储
            val dbName = "cityInfo.db"
            val dbFile = context.getDatabasePath(dbName)
            // The asset is copied only when no database file exists yet; an existing file is
            // reused as is.
            if (!dbFile.exists()) {
                dbFile.parentFile?.mkdirs()
                context.assets.open("database/$dbName").use { input ->
                    FileOutputStream(dbFile).use { output ->
                        input.copyTo(output)
                    }
                }
            }

            // 打开SQLite数据库
            val database = SQLiteDatabase.openDatabase(dbFile.path, null, 0)

            // 查询cityData表的所有数据
            val cursor = database.rawQuery("SELECT * FROM cityData", null)

            // 遍历结果集，将数据添加到列表
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws when a column is missing; the catch below then ends
                // reading with a partial list.
                val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                val lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat"))
                val lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng"))
                val area = cursor.getLong(cursor.getColumnIndexOrThrow("area"))
                val province = cursor.getString(cursor.getColumnIndexOrThrow("province"))
                val country = cursor.getString(cursor.getColumnIndexOrThrow("country"))
                val countryID = cursor.getString(cursor.getColumnIndexOrThrow("countryID"))
                val continent = cursor.getString(cursor.getColumnIndexOrThrow("continent"))
                val city =
                    CityDataEntity(
                        id,
                        name,
                        lat,
                        lng,
                        area,
                        province,
                        country,
                        countryID,
                        continent
                    )
                cityList.add(city)
            }

            cursor.close()
            database.close()
        } catch (e: Exception) {
            DorrerixLog.log("AccomplishCommon:getAllCityInfo----error:${e.message}", true)
        }
        return cityList
    }

    /**
     * Counts catalogue rows whose name is lit. With isChina, only rows whose country is "中国" and
     * that have a non-empty province are counted; otherwise, only rows of any other country.
     * Matching is by name, so lit ["A"] against two foreign rows both named "A" gives 2.
     */
    fun getLightCityCount(isChina: Boolean, context: Context): Int {
        // Only names are kept, so manually lit and auto-lit entries count the same.
        val lightedCityList =
            BaseValueStorage.lightCityInfoList.map { it.cityName }
        val allCityList = getAllCityInfo(context)
        val cityCount = if (!isChina) {
            allCityList.filter { it.country != "中国" }.count { lightedCityList.contains(it.name) }
        } else {
            allCityList.filter { it.country == "中国" && it.province.isNullOrEmpty().not() }
                .count { lightedCityList.contains(it.name) }
        }
        return cityCount
    }

    // 获取已点亮地区个数
    fun getLightCountByType(
        type: OpenType,
        id: String,
        context: Context
    ): Pair<Int, Int> {
        // Returns a pair for one region id. For Country, the first value is the number of lit
        // provinces and the second the number of lit cities. For Province, only the second value
        // is filled, with the number of lit cities.
        val lightedCityList =
            BaseValueStorage.lightCityInfoList.map { it.cityName }
        val allCityList = getAllCityInfo(context)
        return when (type) {
            OpenType.City -> {
                // City lookups have no sub-regions to count, so both values are zero.
                Pair(0, 0)
            }

            OpenType.Province -> {
                // Province ids are city-id prefixes, so id "11" counts lit "中国" rows such as
                // "1101" and "1102".
                Pair(
                    0,
                    allCityList.filter { it.country == "中国" && it.id.startsWith(id) }
                        .count { lightedCityList.contains(it.name) }
                )
            }

            OpenType.Country -> {
                // Provinces are counted as distinct province values among lit rows of the country;
                // rows with a null province together form one group and add 1.
                val provinceCount = allCityList.filter {
                    it.countryID == id
                        && lightedCityList.contains(it.name)
                }.groupBy { it.province }.size
                Pair(
                    provinceCount,
                    allCityList.filter { it.countryID == id }
                        .count { lightedCityList.contains(it.name) }
                )
            }
        }
    }

    /**
     * Returns (display name, id) pairs for the lit regions of one level. distinctBy keeps the
     * first pair per id, so lit cities "1101" and "1102" in province P collapse to a single ("P",
     * "11").
     */
    fun getRegionNames(context: Context, type: OpenType): List<Pair<String, String>> {
        val lightedCityList =
            BaseValueStorage.lightCityInfoList.map { it.cityName }
        val allCityList = getAllCityInfo(context)
        return when (type) {
            OpenType.City -> {
                allCityList.filter { it.name in lightedCityList && it.province.isNullOrEmpty().not() }.map { Pair(it.name, it.id) }
            }

            OpenType.Province -> {
                // The filter rules out a null province, so !! cannot throw here; the province id
                // is the first two characters of the city id.
                allCityList.filter { it.name in lightedCityList && it.province.isNullOrEmpty().not() }.map { Pair(it.province!!, it.id.substring(0, 2)) }
            }

            OpenType.Country -> {
                allCityList.filter { it.name in lightedCityList }.map { Pair(it.country, it.countryID) }
            }
        }.distinctBy { it.second }
    }

    /**
     * Uses the first row with exactly this name and returns null when none matches; the province
     * id is derived the same way as in getRegionNames.
     */
    fun getRegionByName(context: Context, type: OpenType, name: String): String? {
        val allCityList = getAllCityInfo(context)
        val cityItem = allCityList.find { it.name == name } ?: return  null
        return when (type) {
            OpenType.City -> {
                cityItem.id
            }

            OpenType.Province -> {
                cityItem.id.substring(0, 2)
            }

            OpenType.Country -> {
                cityItem.countryID
            }
        }
    }

    /**
     * Reverse of getRegionByName. The Province match is by prefix and takes the first row whose id
     * starts with the given id.
     */
    fun getNameById(context: Context, type: OpenType, id: String): String {
        val allCityList = getAllCityInfo(context)
        val cityItem = when (type) {
            OpenType.City -> {
                  allCityList.find { it.id == id }
            }

            OpenType.Province -> {
                allCityList.find { it.id.startsWith(id) }
            }

            OpenType.Country -> {
                allCityList.find { it.countryID == id }
            }
        }
        // When no row matches, or the chosen field is null, the literal "未知" is returned, so
        // callers always get a non-null string.
        return  when (type) {
            OpenType.City -> {
                cityItem?.name
            }

            OpenType.Province -> {
                cityItem?.province
            }

            OpenType.Country -> {
                cityItem?.country
            }
        } ?: "未知"
    }

    // 获取点亮城市数量
    private fun getLightCityAndCountryCount(context: Context): Pair<Int, Int> {
        // Returns (other, domestic) counts of AutoLight entries only, so manually lit entries are
        // excluded. "Domestic" means the name is among "中国" rows that have a province.
        // updateLightInfoAutoLightInfo compares two calls of this method to size its pop-ups.
        val allCityList = getAllCityInfo(context)
        // A HashSet gives constant-time membership checks inside the loop below.
        val chinaCityList =
            allCityList.filter { it.country == "中国" && it.province.isNullOrEmpty().not() }.map {
                it.name
            }.toHashSet()
        var otherCityCount = 0
        var chinaCityCount = 0
        BaseValueStorage.lightCityInfoList.filter { it.status == LightStatusEnum.AutoLight }
            .forEach {
                if (chinaCityList.contains(it.cityName)) {
                    chinaCityCount++
                } else {
                    otherCityCount++
                }
            }
        return Pair(otherCityCount, chinaCityCount)
    }

    /**
     * Groups lit entries under the city name, the province or the country. Each value lists the
     * LightCityInfo entries whose name matches any catalogue row in that group, so only groups
     * with at least one lit row get a key. City and Province drop rows that have no province.
     */
    fun getLightInfoByType(
        context: Context,
        type: OpenType
    ): Map<String, List<LightCityInfo>> {
        val lightCityInfos = BaseValueStorage.lightCityInfoList
        val lightCityNameList = lightCityInfos.map { it.cityName }.toSet()
        val allCityList = getAllCityInfo(context).filter { it.name in lightCityNameList }
        val lightCityMap = when (type) {
            OpenType.City -> {
                allCityList.filter { it.province.isNullOrEmpty().not() }.groupBy { it.name }
            }

            OpenType.Province -> {
                allCityList.filter { it.province.isNullOrEmpty().not() }.groupBy { it.province!! }
            }

            OpenType.Country -> {
                allCityList.groupBy { it.country }
            }
        }.mapValues { entry ->
            lightCityInfos.filter { cityInfo ->
                entry.value.any { it.name == cityInfo.cityName }
            }
        }
        return lightCityMap
    }

    /**
     * Removes every entry with the item's name and then adds the item unless it is NotLight, so
     * after the call there is at most one entry per name. The whole list is written back to
     * BaseValueStorage in one assignment.
     */
    fun changeCityStatus(item: LightCityInfo) {
        val lightCityInfos =
            BaseValueStorage.lightCityInfoList.toMutableList()
        lightCityInfos.removeAll(lightCityInfos.filter { it.cityName == item.cityName })
        if (item.status != LightStatusEnum.NotLight) {
            lightCityInfos.add(item)
        }
        BaseValueStorage.lightCityInfoList = lightCityInfos
    }

    /**
     * Keeps every entry except AutoLight ones; manual entries survive a rebuild of the auto-lit
     * list.
     */
    fun cleanAutoLightInfo() {
        val lightCityInfos =
            BaseValueStorage.lightCityInfoList.toMutableList()
        lightCityInfos.removeAll(lightCityInfos.filter {
            it.status == LightStatusEnum.AutoLight
        })
        BaseValueStorage.lightCityInfoList = lightCityInfos
    }

    /**
     * Stays true until the first syncAccomplishData run calls init. It is a public var, so other
     * code can reset it to force init on the next sync.
     */
    var isInit = true

    /**
     * Prepares cacheDir/cppDir, deletes the old "cLocation.db", makes sure "cLocation_v1.db"
     * exists, copies the assets, and lists the geo files. It then passes all these paths to
     * IAccomplishInfoService.init. syncAccomplishData uses the returned status to choose between a
     * full reload and a partial refresh.
     */
    fun init(context: Context): NeedRefreshStatus {
        val baseDir = File(context.cacheDir, CPP_DIR)
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }
        // 清理旧数据库文件
        File(baseDir, "cLocation.db").delete()
        val file = File(context.cacheDir, "$CPP_DIR/cLocation_v1.db")
        if (!file.exists()) {
            file.createNewFile()
        }
        val dbPath = file.absolutePath
        val cityInfoPath = File(context.cacheDir, "$CPP_DIR/cityInfo.db").absolutePath
        val geoJsonCity =
            File(context.cacheDir, "$CPP_DIR/GeoJSONCity").absoluteFile
        val geoJsonCountry =
            File(context.cacheDir, "$CPP_DIR/GeoJSONCountry").absoluteFile
        val geoJsonProvince =
            File(context.cacheDir, "$CPP_DIR/GeoJSONProvince").absoluteFile
        val cnGeo =
            File(context.cacheDir, "$CPP_DIR/CN_GEO").absoluteFile
        val wGeo =
            File(context.cacheDir, "$CPP_DIR/W_GEO").absoluteFile
        val wGeoList = mutableListOf<String>()
        val cnGeoList = mutableListOf<String>()
        val geoJsonList = mutableListOf<String>()

        // The copy has to happen before the directories are listed below, or a first run would
        // pass empty file lists to init.
        copyCppAssets(context)

        geoJsonList.addAll(FileUtil.getAllFilesInDir(geoJsonCity))
        geoJsonList.addAll(FileUtil.getAllFilesInDir(geoJsonCountry))
        geoJsonList.addAll(FileUtil.getAllFilesInDir(geoJsonProvince))
        cnGeoList.addAll(FileUtil.getAllFilesInDir(cnGeo))
        wGeoList.addAll(FileUtil.getAllFilesInDir(wGeo))
        val res = IAccomplishInfoService.instance.init(
            dbPath,
            cityInfoPath,
            cnGeoList,
            wGeoList,
            geoJsonList
        )
        DorrerixLog.log(
            "AccomplishCommon:init-----$res", true
        )
        return res
    }

    /**
     * Refreshes all seven cached results. The achievement entry goes first, and it may post a
     * level-up event.
     */
    fun updateCache() {
        saveAccCacheInfo(AccCacheEnum.GetAchievementService, OpenType.Country)
        saveAccCacheInfo(AccCacheEnum.GroupVisitByType, OpenType.Country)
        saveAccCacheInfo(AccCacheEnum.GroupVisitByType, OpenType.Province)
        saveAccCacheInfo(AccCacheEnum.GroupVisitByType, OpenType.City)
        saveAccCacheInfo(AccCacheEnum.ListVisitRecordByType, OpenType.Country)
        saveAccCacheInfo(AccCacheEnum.ListVisitRecordByType, OpenType.Province)
        saveAccCacheInfo(AccCacheEnum.ListVisitRecordByType, OpenType.City)
    }

    /**
     * Public but meant for this object; observers read isSyncFinish, which is false while a sync
     * runs and true once it ends, even after a failure.
     */
    val _isSyncFinish = MutableLiveData(false)
    val isSyncFinish: LiveData<Boolean> = _isSyncFinish.toLiveData()
    /**
     * Serialises syncAccomplishData and changeLightCityAcTime, so imports and reanalysis on
     * IAccomplishInfoService never interleave.
     */
    private val importMutex = Mutex()
    /**
     * Three stages, each enabled by a flag. The silent stage clears the service and reimports
     * every cached segment. The write stage imports only points newer than the service's last
     * location. The update stage refreshes the analysis and rebuilds the lit list. On the first
     * call, the init result can upgrade the flags: reloadAllData forces both imports, and a
     * partial status forces only the update stage.
     */
    suspend fun syncAccomplishData(
        isSilentImport: Boolean,
        isWriteImport: Boolean,
        isUpd: Boolean
    ) = importMutex.withLock {
        try {
            DorrerixLog.log("AccomplishCommon:syncAccomplishData start----", true)
            var silentImport = isSilentImport
            var isWriteImport = isWriteImport
            var isUpd = isUpd
            // Cleared here and set back to true in finally, so the flag ends true even when a
            // stage throws.
            BaseValueStorage.finishAccomplishCalculateOfC = false
            _isSyncFinish.postValue(false)
            var needRefreshStatus = RefreshStatus()
            if (isInit) {
                val res = init(FootPrintApplication.instance)
                if (res.reloadAllData) {
                    silentImport = true
                    isWriteImport = true
                } else if (res.refreshAchievement || res.refreshDailyStats || res.refreshCityVisit) {
                    // Only the parts init reported as stale are refreshed, unless a later import
                    // stage widens this to all three.
                    needRefreshStatus = RefreshStatus(
                        res.refreshCityVisit, res.refreshDailyStats, res.refreshAchievement
                    )
                    isUpd = true
                }
                isInit = false
            }
            if (silentImport) {
                BaseValueStorage.finishSilentImportAccomplishCalculateOfC = false
                IAccomplishInfoService.instance.clearAllBeforeReload()
                // Pages of 1000 segments: offset moves by each batch size (0, 1000, 2000…), and
                // the loop stops at the first empty page.
                var offset = 0
                val limit = 1000
                var batch = segmentCacheRepository.getSegmentPageInfo(limit, offset)
                while (batch.isNotEmpty()) {
                    offset += batch.size
                    val process = ArrayList<LGLocation>()
                    batch.forEach { seg ->
                        seg.points.forEach { p -> process.add(p.toLGLocation()) }
                    }
                    // The silent path passes true and the write path passes false as the second
                    // argument.
                    IAccomplishInfoService.instance.importLocation(process, true)
                    batch = segmentCacheRepository.getSegmentPageInfo(limit, offset)
                }
                // After a full reimport every analysis part is refreshed.
                needRefreshStatus = RefreshStatus(true, true, true)
                isUpd = true
            }
            if (isWriteImport) {
                BaseValueStorage.finishWriteImportAccomplishCalculateOfC = false
                // With no last location, a default-constructed LGLocation is used and its geoTime
                // becomes the reference time.
                val lastLocation = IAccomplishInfoService.instance.getLastLocation()
                    ?: LGLocation()
                DorrerixLog.log("importData:lastLocation------$lastLocation", true)
                // 120 × 60 × 1000 = 7,200,000 ms, so the write stage runs only when the last
                // imported point is more than two hours old.
                if (System.currentTimeMillis() - lastLocation.geoTime > 120 * 60 * 1000) {
                    // The window starts 86,400,000 ms (24 h) before the last point. recentPoints
                    // only decides whether anything exists; the import itself reads the same
                    // window from SegmentCacheManager.
                    val recentPoints = repository.getExportPointsByGeoTime(
                        lastLocation.geoTime - 1000 * 60 * 60 * 24,
                        System.currentTimeMillis()
                    )
                    val points = recentPoints.map { it.toLGLocation() }
                    if (points.isNotEmpty()) {
                        SegmentCacheManager.getAllLocationsInTimeRange(
                            lastLocation.geoTime - 1000 * 60 * 60 * 24,
                            System.currentTimeMillis()
                        ) { locations, _, _ ->
                            // 只导入上次定位之后的点
                            IAccomplishInfoService.instance.importLocation(
                                locations.filter { it.geoTime > lastLocation.geoTime },
                                false
                            )
                        }
                        // These are set whenever recent points exist, even if none of them pass
                        // the geoTime filter.
                        needRefreshStatus = RefreshStatus(true, true, true)
                        isUpd = true
                    }
                }
            }
            if (isUpd) {
                IAccomplishInfoService.instance.markReloadDone()
                // Hours become milliseconds: a setting of 2 gives 7,200,000.
                val activityTime = BaseValueStorage.getCityLightActivityTime() * 60 * 60 * 1000L
                IAccomplishInfoService.instance.setStayMillsThreshold(activityTime)
                IAccomplishInfoService.instance.refreshAnalysis(
                    needRefreshStatus.refreshCityVisit,
                    needRefreshStatus.refreshDailyStats,
                    needRefreshStatus.refreshAchievement
                )
                // Runs after refreshAnalysis, so the rebuilt lit list and caches reflect the new
                // grouping.
                updateLightInfoAutoLightInfo(FootPrintApplication.instance)
                DorrerixLog.log("AccomplishCommon:importData c端数据导入完成:isSilentImport $isSilentImport----", true)
            }
            // Reached only without an exception; on failure these two stay false and only the
            // overall flag is reset in finally.
            BaseValueStorage.finishSilentImportAccomplishCalculateOfC = true
            BaseValueStorage.finishWriteImportAccomplishCalculateOfC = true
            // Runs on every successful sync, even when no stage did any work.
            checkShowCityClockDialog()
        } finally {
            BaseValueStorage.finishAccomplishCalculateOfC = true
            _isSyncFinish.postValue(true)
            DorrerixLog.log("AccomplishCommon:syncAccomplishData finish----", true)
        }
    }

    /**
     * Returns at once; the launched job waits on the mutex while a sync holds it, then reanalyses
     * with the new stay threshold.
     */
    fun changeLightCityAcTime() {
        scope.launch(Dispatchers.IO) {
            importMutex.withLock {
            // 按新的点亮停留时长重新计算
            IAccomplishInfoService.instance.setStayMillsThreshold(
                BaseValueStorage.getCityLightActivityTime() * 60 * 60 * 1000L
            )
            IAccomplishInfoService.instance.refreshAnalysis(true, true, true)
            updateLightInfoAutoLightInfo(FootPrintApplication.instance)
            }
        }
    }

    /**
     * 复制C端所需的资源文件到缓存目录
     */
    private fun copyCppAssets(context: Context) {
        // Copies five asset folders and the city database into cacheDir/cppDir; init lists these
        // folders right after this call.
        val baseDir = File(context.cacheDir, CPP_DIR)
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }

        val assetNames = listOf(
            "GeoJSONCity",
            "GeoJSONCountry",
            "GeoJSONProvince",
            "CN_GEO",
            "W_GEO"
        )

        for (name in assetNames) {
            FileUtil.copyAssetsToCache(context, name, baseDir)
        }
        FileUtil.copyAssetsToCache(context, "database/cityInfo.db", baseDir)

    }

    /**
     * Counts the AutoLight entries, clears them, and re-adds one entry per group the service
     * reports for countries and for cities. Each entry uses the group's firstBeginUtcMills as its
     * light time. It then counts again, refreshes the caches, and posts the count differences.
     */
    suspend fun updateLightInfoAutoLightInfo(context: Context) {
        val originLightCount = getLightCityAndCountryCount(context)
        cleanAutoLightInfo()
        (IAccomplishInfoService.instance.groupVisitByType(OpenType.Country.type)
            ?: VisitGroupByTypeDto()).groupByIdList.forEach {
            // Country group ids are looked up as city ids, so the name comes from a row whose id
            // equals geoAreaId, or is "未知" when none does; "CHN" is skipped, since domestic
            // presence comes from the city groups.
            if (it.geoAreaId != COUNTRY_CHINA) {
                val cityName = getNameById(context,OpenType.City,it.geoAreaId)
                changeCityStatus(
                    LightCityInfo(
                        it.firstBeginUtcMills,
                        cityName,
                        LightStatusEnum.AutoLight
                    )
                )
            }
        }
        (IAccomplishInfoService.instance.groupVisitByType(OpenType.City.type)
            ?: VisitGroupByTypeDto()).groupByIdList.forEach {
            val cityName = getNameById(context,OpenType.City,it.geoAreaId)
            changeCityStatus(
                LightCityInfo(
                    it.firstBeginUtcMills,
                    cityName,
                    LightStatusEnum.AutoLight
                )
            )
        }
        // For example, counts (3, 10) before and (4, 12) after post LightCity 2 and LightCountry
        // 1; zero or negative gains are ignored by showAccomplishDialog.
        val currentLightCount = getLightCityAndCountryCount(context)
        updateCache()
        // Both events are posted from the main thread.
        withContext(Dispatchers.Main) {
            // 新点亮的城市/国家弹窗提示
            EventBus.getDefault().post(
                AccomplishDialogEvent(
                    DialogType.LightCity,
                    currentLightCount.second - originLightCount.second
                )
            )
            EventBus.getDefault().post(
                AccomplishDialogEvent(
                    DialogType.LightCountry,
                    currentLightCount.first - originLightCount.first
                )
            )
        }
    }

    /**
     * Reads the key methodName + type.type that saveAccCacheInfo writes; an empty or unparsable
     * value gives an empty VisitGroupByTypeDto.
     */
    fun getAccCacheOfGroupVisitByType(type: OpenType): VisitGroupByTypeDto {
        val result = BaseValue.get(
            key = AccCacheEnum.GroupVisitByType.methodName + type.type, default = ""
        )
        return if (result.isEmpty()) {
            VisitGroupByTypeDto()
        } else {
            try {
                moshi.adapter(VisitGroupByTypeDto::class.java).fromJson(result)
            } catch (e: Exception) {
                null
            } ?: VisitGroupByTypeDto()
        }
    }

    /**
     * Same pattern with a key that has no type suffix; any missing or bad value falls back to a
     * default AchievementDto.
     */
    fun getAccCacheOfAchievementDto(): AchievementDto {
        val result = BaseValue.get(
            key = AccCacheEnum.GetAchievementService.methodName, default = ""
        )
        return if (result.isEmpty()) {
            AchievementDto()
        } else {
            try {
                moshi.adapter(AchievementDto::class.java).fromJson(result)
            } catch (e: Exception) {
                null
            } ?: AchievementDto()
        }
    }

    /**
     * An empty stored value, or JSON that parses to null, yields an empty list.
     */
    fun getAccCacheOfVisitRecordDtoList(type: OpenType): List<VisitRecordDto> {
        val result = BaseValue.get(
            key = AccCacheEnum.ListVisitRecordByType.methodName + type.type, default = ""
        )
        return if (result.isEmpty()) {
            listOf()
        } else {
            // 定义元素为VisitRecordDto的List类型
            val listType: ParameterizedType = Types.newParameterizedType(
                MutableList::class.java, VisitRecordDto::class.java
            )
            // 创建该类型的适配器
            val adapter: JsonAdapter<MutableList<VisitRecordDto>?> =
                moshi.adapter(listType)
            // 调用fromJson解析，返回类型为MutableList<VisitRecordDto>?
            adapter.fromJson(result)
        } ?: listOf()
    }

    /**
     * Fetches a fresh result from IAccomplishInfoService and saves it as JSON under the key its
     * matching reader uses. For achievements, the level is compared with the cached one: a cached
     * level of 2 and a new level of 3 posts AccomplishRank with count 3.
     */
    fun saveAccCacheInfo(enum: AccCacheEnum, type: OpenType) {
        when (enum) {
            AccCacheEnum.ListVisitRecordByType -> {
                val result =
                    IAccomplishInfoService.instance.listVisitRecordByType(type.type)
                val listType: ParameterizedType = Types.newParameterizedType(
                    List::class.java, VisitRecordDto::class.java
                )
                val jsonAdapter: JsonAdapter<List<VisitRecordDto>?> = moshi.adapter(listType)
                BaseValue.save(
                    key = enum.methodName + type.type,
                    value = jsonAdapter.toJson(result),
                )
                Timber.d("AccomplishCommon:saveAccCacheInfo---$result")
            }

            AccCacheEnum.GroupVisitByType -> {
                val result = IAccomplishInfoService.instance.groupVisitByType(type.type)
                    ?: VisitGroupByTypeDto()
                // A serialisation failure stores "", which the readers treat as the empty default.
                BaseValue.save(
                    key = enum.methodName + type.type,
                    value = try {
                        moshi.adapter(VisitGroupByTypeDto::class.java)
                            .toJson(
                                result
                            )
                    } catch (e: Exception) {
                        ""
                    }
                )
                Timber.d("AccomplishCommon:saveAccCacheInfo-$result")
            }

            AccCacheEnum.GetAchievementService -> {
                // The old level has to be read before the save below overwrites the cache; read
                // afterwards, it would always equal the new level.
                val originLevel = getAccCacheOfAchievementDto().level
                val result = IAccomplishInfoService.instance.getAchievementService()
                    ?: AchievementDto()
                BaseValue.save(
                    key = enum.methodName,
                    value = try {
                        moshi.adapter(AchievementDto::class.java)
                            .toJson(
                                result
                            )
                    } catch (e: Exception) {
                        ""
                    }
                )
                Timber.d("AccomplishCommon:saveAccCacheInfo--$result")
                if (result.level > originLevel) {
                    // Level up
                    EventBus.getDefault()
                        .post(
                            AccomplishDialogEvent(
                                AccomplishCommon.DialogType.AccomplishRank, result.level
                            )
                        )
                }
            }

            else -> {}
        }
    }

    /**
     * Resolves the current location to an area name and returns when it cannot be resolved, when
     * no previous name is stored, or when the name has not changed. Otherwise it posts a
     * LightClock event and then records the new name.
     */
    suspend fun checkShowCityClockDialog() {
        val nowLocation = LocationManager.mLocation
        if (nowLocation != null) {
            val cityName = IAccomplishInfoService.instance.locateGeoArea(
                nowLocation.latitude,
                nowLocation.longitude
            ) ?: return
            // 城市变化
            if (LocationManager.lastLocationCityName == "" || LocationManager.lastLocationCityName == cityName) {
                return
            }
            withContext(Dispatchers.Main) {
                EventBus.getDefault().post(
                    AccomplishDialogEvent(DialogType.LightClock, 1)
                )
            }
            LocationManager.lastLocationCityName = cityName
        }
    }

    fun showAccomplishDialog(
        context: Context?,
        type: DialogType,
        count: Int,
        param: LightClockEntity? = null,
        click: () -> Unit = {}
    ) {
        // Nothing is shown for a non-positive count without a param, or when context is null.
        if (count <= 0 && param == null) {
            return
        }
        context?.let {
            when (type) {
                DialogType.LightCity -> {
                    UMengEvent(
                        it,
                        "achievement_page",
                        "new_city_popup",
                    )

                    // The previous dialog of this kind is dismissed so only the newest stays on
                    // screen.
                    lightCityDialog?.dismiss()
                    LightCityDialog(
                        it,
                        OpenType.City,
                        count,
                        { click() }
                    ).apply {
                        lightCityDialog = this
                        lightCityDialog?.show()
                    }
                }

                DialogType.LightCountry -> {
                    UMengEvent(
                        it,
                        "achievement_page",
                        "new_country_popup",
                    )

                    // The country pop-up is tracked in lightProvinceDialog.
                    lightProvinceDialog?.dismiss()
                    LightCityDialog(
                        it,
                        OpenType.Country,
                        count,
                        { click() }
                    ).apply {
                        lightProvinceDialog = this
                        lightProvinceDialog?.show()
                    }
                }

                DialogType.AccomplishRank -> {
                    UMengEvent(
                        it,
                        "achievement_page",
                        "new_level_popup",
                    )

                    accomplishRankDialog?.dismiss()
                    AccomplishRankDialog(
                        it,
                        count,
                        { click() }
                    ).apply {
                        accomplishRankDialog = this
                        accomplishRankDialog?.show()
                    }
                }

                DialogType.LightClock -> {
                    // LightClock also needs a param, so the count of 1 from
                    // checkShowCityClockDialog alone never opens it.
                    if (param == null) return
                    lightClockDialog?.dismiss()
                    LightClockDialog(
                        it,
                        param,
                        { click() }
                    ).apply {
                        // Qualified with the object name so the object's field is assigned from
                        // inside apply.
                        this@AccomplishCommon.lightClockDialog = this
                        lightClockDialog?.show()
                    }
                }


            }
        }
    }


    /**
     * Compared against geoAreaId of country groups in updateLightInfoAutoLightInfo.
     */
    private const val COUNTRY_CHINA = "CHN"

    /**
     * Finds the first catalogue row with this name and reads "<jsonFile>/<id>.json" from assets,
     * using the city id when the row has a province and the countryID otherwise. Only the first
     * feature's geometry is used. Each ring becomes one list, so a Polygon with an outer ring and
     * one hole gives two lists. A failure is logged and the rings read so far are returned.
     */
    fun getCityPoints(cityName: String, context: Context): List<List<MLatLng>> {
        val res = mutableListOf<List<MLatLng>>()
        val cityInfo = AccomplishCommon.getAllCityInfo(context)
            .firstOrNull {
                it.name == cityName
            } ?: return res
        // Any non-null province, even an empty one, selects the city file.
        val (type, filePrefix) = if (cityInfo.province != null) {
            OpenType.City to cityInfo.id
        } else {
            OpenType.Country to cityInfo.countryID
        }
        val fileName = "${type.jsonFile}/$filePrefix.json"
        try {
            // 1. 统一 try-with-resources 读取 Asset
            val jsonString = context.assets.open(fileName)
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }

            // 2. Gson 解析
            val gson = Gson()
            // 先读顶层 JsonElement，检查 "type" 字段
            val featureElement = gson.fromJson(jsonString, JsonElement::class.java)
                .asJsonObject
                .get("features")
                .asJsonArray[0]
                .asJsonObject
            val geometryJsonElement = featureElement.get("geometry")

            // 判断 geometry 对象本身是 Polygon 还是 MultiPolygon
            val geomTypeStr = geometryJsonElement.asJsonObject.get("type").asString

            // Every geometry type other than "Polygon" is parsed as a MultiPolygon.
            if (geomTypeStr == "Polygon") {
                // Polygon 类型
                val polygon = gson.fromJson(geometryJsonElement, PolygonGeometry::class.java)
                // coordinates 结构：List<List<List<Double>>>
                // 整理成 List<List<MLatLng>>。如果只取外环：polygon.coordinates[0] 即可
                polygon.coordinates.forEach { ring ->
                    val ringPoints = mutableListOf<MLatLng>()
                    ring.forEach { coord ->
                        // coord 格式通常是 [lon, lat]
                        ringPoints.add(MLatLng(coord[1], coord[0]))
                    }
                    res.add(ringPoints)
                }
            } else {
                // 默认走 MultiPolygon
                val multiPolygon = gson.fromJson(geometryJsonElement, Geometry::class.java)
                // Rings of all polygons go into one flat result, so callers cannot tell outer
                // rings from holes.
                multiPolygon.coordinates.forEach { polygon ->
                    // polygon[0] 是外环，其他 polygon[1..n] 是内环 (如果有洞)
                    polygon.forEach { ring ->
                        val ringPoints = mutableListOf<MLatLng>()
                        ring.forEach { coord ->
                            ringPoints.add(MLatLng(coord[1], coord[0]))
                        }
                        res.add(ringPoints)
                    }
                }
            }
            return res
        } catch (e: Exception) {
            DorrerixLog.log("AccomplishViewModel:readJsonFile-----error:${e.message}", true)
        }
        return res
    }


    /**
     * Chooses the dialog built by showAccomplishDialog. For LightCity and LightCountry the count
     * is a gain, for AccomplishRank it is the new level, and checkShowCityClockDialog always posts
     * LightClock with 1.
     */
    enum class DialogType {
        LightCity, LightCountry, AccomplishRank, LightClock
    }

}
