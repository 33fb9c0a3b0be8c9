/*
 * Moves location points, sports records and trips between the local repositories and user-chosen
 * files in CSV or GPX form. Export and import run in coroutines on Dispatchers.IO. Export reads
 * one data set, either all of it or a time window, and hands it to FileUtil together with the
 * caller's progress and finish callbacks. Import hands parsed rows back as string maps, which the
 * mapToLocation, mapToSportsInfoWithType and mapToTripInfo methods turn into entities.
 * resolveIntersections removes time overlaps from imported sports records before they are used.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.IconEnum
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.impl.DateRepositoryImpl
import com.calraro.storage.repository.impl.FootDataRepositoryImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.repository.impl.TripImpl
import com.calraro.storage.utils.ColorUtils
import com.calraro.storage.utils.sportColorToColor
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.FootPrintApplication.Companion.getInstance
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.timeToYearMonth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no UI state of its own. Each public method either starts a coroutine in viewModelScope or
 * is a suspend query that the caller runs in its own scope.
 */
class FootDataViewModel : ViewModel() {

    /**
     * All five repositories are built once, when the view model is created, from the application
     * instance returned by getInstance().
     */
    internal val repository = FootDataRepositoryImpl(getInstance())
    internal val dateRepository = DateRepositoryImpl(getInstance())
    internal val locationRepository = LocationRepositoryImpl(getInstance())
    internal val sportsInfoRepository = SportsInfoRepositoryImpl(getInstance())
    internal val tripRepository = TripImpl(getInstance())

    internal var sportJob: Job?=null
    internal var tripJob: Job?=null
    internal var locationJob: Job?=null

    /**
     *  导出数据
     */
    fun exportData(fileType: FileType,
                   fileDataType: FileDataType,
                   contentResolver: ContentResolver,
                   uri: Uri,
                   onProgress: (Int, Int) -> Unit,
                   onFinish: () -> Unit) {

        // Returns at once. The export runs in a coroutine started by launchSafe with
        // Dispatchers.IO as its context, and results come back only through onProgress and
        // onFinish.
        viewModelScope.launchSafe(Dispatchers.IO) {
           realExportData(fileType,fileDataType,contentResolver,uri,onProgress,onFinish)
        }
    }

    /**
     *  判断是否存在行程
     */
   suspend fun isExistTripByRange(timePair: Pair<Long,Long>):Boolean{
       // True when at least one trip falls in the window from timePair.first to timePair.second.
       // The meaning of the bounds is decided by getTripInRange.
       return tripRepository.getTripInRange(timePair.first,timePair.second).isNotEmpty()
   }

    /**
     *  判断是否含有运动数据
     */
    suspend fun isExistSportsByRange(timePair: Pair<Long,Long>):Boolean{
        // The result is a map of sports records, so isNotEmpty is true when at least one key is
        // present in the given window.
        return sportsInfoRepository.getSportsInfoByTimeRange(timePair.first,timePair.second).isNotEmpty()
    }

    /**
     *  导出数据
     */
    fun exportDataByTime(timePair: Pair<Long,Long>, fileType: FileType, fileDataType: FileDataType, contentResolver: ContentResolver, uri: Uri, onProgress: (Int, Int) -> Unit, onFinish: () -> Unit) {

        // Same as exportData, but limited to the window in timePair, which is passed unchanged to
        // the range queries.
        viewModelScope.launchSafe(Dispatchers.IO) {
            realExportDataByTime(timePair,fileType,fileDataType,contentResolver, uri,onProgress,onFinish)
        }
    }


    /**
     * Picks the query and writer from the pair (fileType, fileDataType). CSV supports LOCATION,
     * SPORT and TRIP, while GPX supports only LOCATION. For any other pair no file is written and
     * neither callback runs. Any exception ends with onFinish on the main thread, so the caller
     * gets the same completion signal for success and for failure.
     */
    private suspend fun realExportData(fileType: FileType,
                                       fileDataType: FileDataType,
                                       resolver: ContentResolver,
                                       uri: Uri,
                                       onProgress: (Int, Int) -> Unit,
                                       onFinish: () -> Unit){
        try {
            when (fileType) {
            FileType.CSV -> {
                when (fileDataType) {
                    FileDataType.LOCATION -> {

                        val list = locationRepository.getExportPoints()
                        FileUtil.writeCSVFIle(
                            fileDataType,
                            resolver,
                            uri,
                            list,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    FileDataType.SPORT -> {
                        // The returned map groups records under a key and is flattened into one
                        // row per record. For example, {k1: [a, b], k2: [c]} becomes three
                        // SportsInfoWithType rows: (a, k1), (b, k1) and (c, k1's sibling c with
                        // k2).
                        val list = sportsInfoRepository.getAllSportsInfo()
                        val pairList = mutableListOf<SportsInfoWithType>()
                        list.forEach { (key, value) ->
                            value.forEach {
                                pairList.add(SportsInfoWithType(it,key))
                            }
                        }
                        FileUtil.writeCSVFIle(
                            fileDataType,
                            resolver,
                            uri,
                            pairList,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    FileDataType.TRIP -> {
                        val list = tripRepository.getAllTrips()
                        FileUtil.writeCSVFIle(
                            fileDataType,
                            resolver,
                            uri,
                            list,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    else -> {

                    }
                }
            }
            FileType.GPX -> {
                when (fileDataType) {
                    FileDataType.LOCATION -> {

                        // The 30000 ms limit covers only the location query. The GPX writing that
                        // follows has no limit. If the limit is reached, withTimeout throws
                        // TimeoutCancellationException, which is handled by the first catch below.
                        val list = withTimeout(30000L){
                            Timber.d("realExportData: Starting to query location data for GPX")
                            val locations = locationRepository.getExportPoints()
                            Timber.d("realExportData: Successfully queried ${locations.size} location points for GPX")
                            locations
                        }
                        FileUtil.writeGPXFile(
                            fileDataType,
                            resolver,
                            uri,
                            list,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
            }
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            // This catch must stay ahead of the general Exception catch.
            // TimeoutCancellationException is itself an Exception, so the general catch would
            // swallow it first and lose the timeout-specific log.
            Timber.e(e, "realExportData: Query timeout after 30 seconds")
            withContext(Dispatchers.Main){
                onFinish.invoke() // Complete gracefully even on timeout
            }
        } catch (e: Exception) {
            Timber.e(e, "realExportData: Error occurred during export")
            // The callback is switched to Dispatchers.Main here because the failure is caught on
            // the IO dispatcher, and callers will usually touch UI from onFinish.
            withContext(Dispatchers.Main){
                onFinish.invoke()
            }
        }
    }
    /**
     * Mirrors realExportData, but every query gets timePair.first and timePair.second as its
     * bounds. It uses the same (fileType, fileDataType) dispatch and sends onFinish to the main
     * thread on failure.
     */
    private suspend fun realExportDataByTime(timePair: Pair<Long, Long>, fileType: FileType, fileDataType: FileDataType, resolver: ContentResolver, uri: Uri, onProgress: (Int, Int) -> Unit, onFinish: () -> Unit) {

      try {  when (fileType) {
            FileType.CSV -> {
                when (fileDataType) {
                    FileDataType.LOCATION -> {

                        // Points are selected by their geoTime. This is the same field that
                        // mapToLocation copies into groupTime on import.
                        val list = locationRepository.getExportPointsByGeoTime(timePair.first,timePair.second)
                        FileUtil.writeCSVFIle(
                            fileDataType,
                            resolver,
                            uri,
                            list,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    FileDataType.SPORT -> {

                        // Same map shape as getAllSportsInfo, so it is flattened the same way, one
                        // row per record.
                        val sportsList =
                            sportsInfoRepository.getSportsInfoByTimeRange(timePair.first, timePair.second)
                        val pairList = mutableListOf<SportsInfoWithType>()
                        sportsList.forEach { (key, value) ->
                            value.forEach {
                                pairList.add(SportsInfoWithType(it,key))
                            }
                        }
                        FileUtil.writeCSVFIle(
                            fileDataType,
                            resolver,
                            uri,
                            pairList,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    FileDataType.TRIP -> {

                        val list = tripRepository.getTripInRange(timePair.first,timePair.second)
                        FileUtil.writeCSVFIle(
                            fileDataType,
                            resolver,
                            uri,
                            list,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    else -> {

                    }
                }
            }
            FileType.GPX -> {
                when (fileDataType) {
                    FileDataType.LOCATION -> {

                        val list = locationRepository.getExportPointsByGeoTime(timePair.first,timePair.second)
                        FileUtil.writeGPXFile(
                            fileDataType,
                            resolver,
                            uri,
                            list,
                            onProgress = { progress, total ->
                                onProgress.invoke(progress, total)
                            },
                            onFinish = {
                                onFinish.invoke()
                            }
                        )
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }} catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            Timber.e(e, "realExportDataByTime: Query timeout after 30 seconds")
            withContext(Dispatchers.Main){
                onFinish.invoke() // Complete gracefully even on timeout
            }
        } catch (e: Exception) {
            Timber.e(e, "realExportDataByTime: Error occurred during export")
            withContext(Dispatchers.Main){
                onFinish.invoke()
            }
        }
    }

    /**
     *  导入数据
     */
    fun importData(fileType: FileType,
                   fileDataType: FileDataType,
                   contentResolver: ContentResolver,
                   uri: Uri,
                   onProgress: (Int, Int) -> Unit,
                   onFinish:  () -> Unit,
                   onError: (String) -> Unit) {
        // Uses a plain launch rather than launchSafe. Errors reach the caller only through the
        // onError path that is built below.
        viewModelScope.launch(Dispatchers.IO) {
            // Wraps onError so that every import error message is logged through Timber before it
            // is forwarded to the caller.
            val onImportError: (String) -> Unit = {
                Timber.e( it)
                onError.invoke(it)
            }
            // Passes this view model to importDataWork, so that work can use the repositories,
            // realImportData and the map-to-entity converters declared here.
            importDataWork(fileDataType, this@FootDataViewModel, fileType, contentResolver, uri, onProgress, onImportError, onFinish)
        }
    }

    /**
     *  是否存在指定日期的数据
     */
    suspend fun hasData(time: Long)=locationRepository.getCountsByDay(time)!=0

    /**
     * 去除时间重叠的运动数据，重叠时保留里程更大的一条
     */
    fun resolveIntersections(records: List<Pair<SportsTypeEntity, SportsInfoEntity>>):List<Pair<SportsTypeEntity, SportsInfoEntity>>{
       // Sorts the records by start time and keeps a running result list. Each new record is
       // checked against the kept records in order. At the first one it overlaps, it replaces that
       // record if its mileage is strictly larger and is otherwise dropped. Example: A 0–10 with
       // mileage 5, then B 5–15 with mileage 8, then C 15–20. B overlaps A because max(0,5)=5 <
       // min(10,15)=10, so B replaces A. C does not overlap B because max(15,5)=15 is not less
       // than min(15,20)=15. The result is [B, C].
       if(records.isEmpty()) return emptyList()
        val result=ArrayList<Pair<SportsTypeEntity, SportsInfoEntity>>()
        // 按开始时间遍历
        records.sortedBy { it.second.startTime }.forEach {newInfo->
            var overlapFound=false
            // A listIterator is used so that set() can replace the matched record in place,
            // keeping its position in the result.
            result.listIterator().run {
                while (hasNext()){
                    val sportsInfo = next()
                    // 检查是否有重叠
                    if (max(sportsInfo.second.startTime, newInfo.second.startTime) < min(sportsInfo.second.endTime, newInfo.second.endTime)) {
                        // 如果有重叠，比较 mileage
                        if (newInfo.second.mileage > sportsInfo.second.mileage) {
                            // 如果新记录的 mileage 更大，替换现有记录
                            set(newInfo)
                        }
                        // 找到重叠记录，标记为已处理
                        overlapFound = true
                        // Only the first overlapping kept record is considered. A record that
                        // overlaps two kept ones affects only the earlier of them.
                        break
                    }
                }
            }
            // A record is appended only when it overlaps nothing already kept. When mileages are
            // equal, the earlier record stays.
            if(!overlapFound){
                result.add(newInfo)
            }
        }
        return result
    }
    /**
     * T is not checked at runtime, because the casts below are unchecked. The caller must choose T
     * to match fileDataType: LocationEntity for LOCATION and OTHER_LOCATION,
     * Pair<SportsTypeEntity, SportsInfoEntity> for SPORT, and TripEntity for TRIP. Otherwise the
     * mismatch only appears when the list elements are read.
     */
    internal fun <T> realImportData(fileType: FileType,
                                             fileDataType: FileDataType,
                                             contentResolver: ContentResolver,
                                             uri: Uri,
                                             onProgress: (Int, Int) -> Unit,
                                             onFinish: (MutableList<T>,Boolean) -> Unit,
                                             onError: (String) -> Unit) {
        // Rows build up here across the per-row callbacks, and the finished list is passed to
        // onFinish in a single call.
        val dataList = arrayListOf<T>()
        FileUtil.readDataFile(
            fileType,
            fileDataType,
            contentResolver,
            uri,
            // 处理对应的解析内容
            { map, current, total ->
                @Suppress("UNCHECKED_CAST")
                when (fileDataType) {
                    // A bad value in a row makes the converter throw during the per-row callback,
                    // for example "abc" in a numeric column.
                    FileDataType.LOCATION, FileDataType.OTHER_LOCATION -> dataList.add(mapToLocation(map) as T)
                    FileDataType.SPORT -> dataList.add(mapToSportsInfoWithType(map) as T)
                    FileDataType.TRIP -> dataList.add(mapToTripInfo(map) as T)
                    else -> {

                    }
                }
                // Progress is reported for every parsed row, including rows of data types that add
                // nothing to dataList.
                onProgress.invoke(current, total)
            },
            // 完成解析
            {
                // The Boolean is always true in this method. Failures are reported through onError
                // instead.
                onFinish.invoke(dataList, true)
            },
            // 错误信息的回调
            {
                onError.invoke(it)
            })
    }

    /**
     *  清除数据
     */
    fun clear() {
        // Clears every data set in the repository. In contrast, clearSportsInfo below clears only
        // sports records.
        viewModelScope.launchSafe {
            repository.clear()
        }
    }
    fun clearSportsInfo(){
        // Uses viewModelScope's default dispatcher, so any blocking work must be moved off the
        // main thread by repository.clearSportsInfo itself.
        viewModelScope.launch {
            repository.clearSportsInfo()
        }
    }

    /**
     *  获取第一天
     */
    suspend fun queryFirstDay(): Long {
        // A null result from the repository becomes 0L, so callers see 0 rather than null.
        return locationRepository.queryFirstDay() ?: 0L
    }

    /**
     *  Map to Point
     */
    internal fun mapToLocation(map: Map<String, String>):LocationEntity{
        // Starts from the entity's defaults, and only recognised keys overwrite fields. Unknown
        // columns are ignored.
        val location = LocationEntity()
        // Two key pairs write the same field: "network" and "netWorkStatus", and "accuracy" and
        // "horizontalAccuracy". When a row has both keys of a pair, the one visited later in the
        // map's iteration order wins.
        map.forEach { (key, value) ->
            when(key){
                "speed"-> location.speed=(value.toFloat())
                "latitude"-> location.latitude=(value.toDouble())
                "accuracy"-> location.accuracy=(value.toFloat())
                "altitude"-> location.altitude=(value.toDouble())
                "course"-> location.bearing=(value.toFloat())
                "geoTime"-> location.geoTime=(value.toLong())
                "longitude"-> location.longitude=(value.toDouble())
                "status"-> location.status=(value.toInt())
                "locateType"-> location.locateType=(value.toInt())
                "deviceId"-> location.deviceId=(value)
                "netWorkStatus"-> location.netWorkStatus=(value.toInt())
                "network"-> location.netWorkStatus=(value.toInt())
                "networkName"-> location.networkName=(value)
                "activity"-> location.activity=(value.toInt())
                "appStatus"-> location.appStatus=(value.toInt())
                "horizontalAccuracy"-> location.accuracy=(value.toFloat())
                "dayTime"->location.dayTime=(value.toLong())
            }
        }
        // groupTime holds geoTime, as the point queries read it. If the row has no
        // "geoTime", this uses the entity's default geoTime.
        location.groupTime=location.geoTime
        return location
    }

    /**
     *  Map to SportsInfoWithType
     */
    internal fun mapToSportsInfoWithType(map: Map<String, String>): Pair<SportsTypeEntity,SportsInfoEntity> {
        // Builds a sports type and a record from the same row. The type entity is marked in use,
        // and both entities share the type, title and icon.
        val sportsInfo = SportsInfoEntity()
        val sportsTypeEntity=SportsTypeEntity()
        val typeMap = mutableMapOf<String,String>()
        // 取出 type 字段
        map.forEach { (key, value) ->
            if(key=="type"){
                typeMap[key] =value
            }
        }
        // Each row must carry a "type" key with an integer value. If it is absent, typeMap is
        // empty and first() throws. The integer is passed through SportsType.formatValue before
        // anything else uses it.
        val newType=SportsType.formatValue(typeMap.values.first().toInt())
        sportsTypeEntity.icon= IconEnum.getOldIconName(newType)
        sportsTypeEntity.isUse=true
        sportsInfo.icon= IconEnum.getOldIconName(newType)
        // Before this loop, the icon defaults to the old icon name for the type. An "icon" key, if
        // present, replaces it on both entities.
        map.forEach { (key, value) ->
            when(key){
                "endTime"-> sportsInfo.endTime=value.replace(Regex("\\.0"),"").toLong()
                "startTime"-> {
                    // Removes ".0" so that values written as floating-point parse as Long, for
                    // example "1500.0" becomes "1500". The date field is derived from startTime,
                    // so it is set only when the row has "startTime".
                    sportsInfo.startTime=value.replace(Regex("\\.0"),"").toLong()
                    sportsInfo.date=timeToYearMonth(sportsInfo.startTime).toInt()
                }
                "numberOfSteps"-> sportsInfo.numberOfSteps=(value.replace(Regex("\\.0"),"").toInt())
                "maxSpeed"-> sportsInfo.maxSpeed=(value.toFloat())
                "falling"-> sportsInfo.falling=(value.toFloat())
                "colorSlider"-> {
                    sportsInfo.colorSlider=(value.toFloat())
                    sportsTypeEntity.colorSlider=sportsInfo.colorSlider
                    // The slider-derived colour is used only while no colour is set yet. A
                    // non-empty "color" key visited later overwrites it, and one visited earlier
                    // prevents it.
                    if(sportsTypeEntity.color==0){
                        sportsTypeEntity.color=ColorUtils.getSliderValueColor(R.drawable.sprots_gradient,sportsTypeEntity.colorSlider,getInstance())
                    }
                }
                "climb"-> sportsInfo.climb=(value.toFloat())
                "pauseTotal"-> sportsInfo.pauseTotal=(value.replace(Regex("\\.0"),"").toLong())
                "duration"-> sportsInfo.duration=(value.replace(Regex("\\.0"),"").toLong())
                "averageSpeed"-> sportsInfo.averageSpeed=(value.toFloat())
                "mileage"-> sportsInfo.mileage=(value.toFloat())
                "name"->{
                    sportsTypeEntity.title=value
                    sportsInfo.title=(value)
                }
                "color"-> {
                    // An empty "color" cell leaves the current colour unchanged, which may be 0 or
                    // the slider colour.
                    if(value.isNotEmpty()){
                        sportsTypeEntity.color=value.sportColorToColor()
                    }
                }
                "icon"-> {
                    sportsInfo.icon=(value)
                    sportsTypeEntity.icon=(value)
                }
                "type"->{
                    // The value formatted once above is reused here, so the raw "type" string is
                    // never stored.
                    sportsInfo.type=(newType)
                    sportsTypeEntity.type=(newType)
                }
            }
        }
        Timber.d("获取的信息:${sportsInfo}")
        return Pair(sportsTypeEntity,sportsInfo)
    }

    /**
     * Converts one CSV row into a trip. All numeric fields are parsed as Long, so a decimal
     * "distance" such as "12.5" throws NumberFormatException. Keys not listed are ignored, and
     * their fields keep the entity's defaults.
     */
    internal fun mapToTripInfo(map: Map<String, String>):TripEntity{

        val tripEntity = TripEntity()
        map.forEach { (key,value) ->
            when(key){
                "tripName"-> tripEntity.tripName = value
                "startTime"-> tripEntity.startTime = value.toLong()
                "endTime"-> tripEntity.endTime = value.toLong()
                "createTime"-> tripEntity.createTime = value.toLong()
                "distance"-> tripEntity.distance = value.toLong()
            }
        }
        return tripEntity
    }
}
