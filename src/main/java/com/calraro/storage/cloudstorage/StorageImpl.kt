package com.calraro.storage.cloudstorage

import android.content.Context
import com.calraro.extension.moshi
import com.calraro.storage.BaseValueStorage
import com.calraro.storage.entity.CloudCatalogue
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.OssSignRequest
import com.calraro.storage.entity.Param
import com.calraro.storage.entity.Sport
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.network.CloudStorageApi
import com.calraro.storage.repository.impl.DateRepositoryImpl
import com.calraro.storage.repository.impl.FootDataRepositoryImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.repository.impl.SportsStopRepositoryImpl
import com.calraro.storage.repository.impl.TripImpl
import com.calraro.storage.utils.IntOrBooleanAdapter
import com.calraro.storage.utils.LongAdapter
import com.calraro.storage.utils.formatRfc822Date
import com.calraro.storage.utils.getMonthStartAndEndTimestamp
import com.calraro.storage.utils.getTimeStampRange
import com.calraro.storage.utils.toCloudLGLocation
import com.calraro.storage.utils.toCloudLocationEntity
import com.calraro.storage.utils.toCloudSport
import com.calraro.storage.utils.toCloudStorageEntity
import com.calraro.storage.utils.toSportsInfoWithType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorrerix.base.BaseValue
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.log.DorrerixLog
import com.dorrerix.network.onFailed
import com.dorrerix.network.onSuccess
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The object key is this prefix followed by the user id; the dev variant is picked in groupPrefix
 * when BaseValue.isHostDebug() is true.
 */
private const val GROUP_PATH = "footprint_storage/"
private const val GROUP_PATH_DEV = "footprint_storage/dev/"
/**
 * Response header name that uploadData reads after an append, both on success and on a 409
 * conflict, to learn the offset where the next append must start.
 */
private const val OSS_NEXT_APPEND_POSITION = "x-oss-next-append-position"

/**
 * Each repository is created once per instance from the same context; apart from these and
 * groupPrefix the class keeps no state between calls, so methods can be called in any order.
 */
class StorageImpl(val context: Context) {
    private val cloudApi = CloudStorageApi()
    private val repository = LocationRepositoryImpl(context)
    private val dateRepository = DateRepositoryImpl(context)
    private val sportsInfoRepository = SportsInfoRepositoryImpl(context)
    private val footDataRepository = FootDataRepositoryImpl(context)
    private val sportStopRepository = SportsStopRepositoryImpl(context)
    private val tripRepository = TripImpl(context)

    /**
     * Evaluated once at construction, so switching the debug host later does not change the key
     * used by an existing instance.
     */
    private val groupPrefix = if (BaseValue.isHostDebug()) GROUP_PATH_DEV else GROUP_PATH

    /**
     * 上传本地脏数据
     */
    //append: true 追加写入，false 覆盖写入
    suspend fun uploadData(
        append: Boolean = true,
        userId: String,
        month: String,
        content: String,
        position: String = "0",
        retryCount: Int = 0
    ): Boolean {
        // The Date header is formatted from the current time shifted back by 28,800,000 ms (eight
        // hours), and that same string is both signed and sent.
        val utc = System.currentTimeMillis() - 28800000
        val method = if (append) "POST" else "PUT"
        val params = mutableListOf<Param>()
        // Only append mode (POST) adds the append and position query parameters to the signed
        // request; PUT overwrites the whole object and carries no position.
        if (append) {
            params.add(Param("append", null))
            params.add(Param("position", position))
        }
        // The same headers list goes into the sign request and is later applied to the connection,
        // so the headers sent match the ones that were signed.
        val headers = mutableListOf<Param>()
        headers.add(Param("Content-Type", "text/plain"))
        headers.add(Param("Date", formatRfc822Date(utc)))
        headers.add(Param("Content-MD5", ""))

        // 准备签名请求的 body
        val key = "$groupPrefix$userId"
        // The signature covers key, month, method, params and headers; changing any of them here
        // without sending the same values below would make the request differ from what was
        // signed.
        val ossSignRequest = OssSignRequest(
            0,
            key,
            month,
            method,
            params,
            headers
        )
        // When no signature comes back the method returns false before any connection is opened.
        val ossSign = cloudApi.getOssSign(ossSignRequest) ?: return false
        val url = URL(ossSign.url)
        val connection = url.openConnection() as HttpURLConnection
        try {
            // 设置请求方法和头
            connection.requestMethod = method
            // setRequestProperty replaces a header of the same name, so the Content-Type from the
            // headers loop below (text/plain) is the one actually sent.
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Authorization", ossSign.authorization)
            connection.setRequestProperty("x-oss-security-token", ossSign.securityToken)
            headers.forEach {
                connection.setRequestProperty(it.key, it.value)
            }
            // 设置请求主体
            connection.doOutput = true
            // The content is written as the platform-default encoded bytes of the string; writing
            // to outputStream is what sends the request body, before responseCode is read.
            connection.outputStream.write(content.toByteArray())

            // 获取响应
            val responseCode = connection.responseCode
            // Network work in this method runs on whatever dispatcher the caller uses, since
            // nothing here switches context.
            return if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                // The body is read only to be logged; success is decided by the status code alone.
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                // The returned header is the offset for the next append; it is stored in the
                // catalogue entry together with the signed URL, month and a new random id.
                val nextPosition =
                    connection.headerFields[OSS_NEXT_APPEND_POSITION]?.get(0).toString()
                DorrerixLog.log("getOssSign--------------$response")
                val id = UUID.randomUUID().toString()
                val updateResult = cloudApi.updateCloudCatalogue(
                    CloudCatalogue(
                        ossSign.url,
                        nextPosition,
                        month,
                        id
                    )
                )
                // The upload still returns true when the catalogue update fails.
                // UploadOperationRecorder is called only when it succeeds.
                updateResult.onSuccess {
                    UploadOperationRecorder(month, id)(it ?: false)
                }
                DorrerixLog.log("writeDate-------------同步进度$month", true)
                true
            } else if (responseCode == HttpURLConnection.HTTP_CONFLICT && retryCount < 3) { // 409 特殊处理
                // 处理冲突错误
                val nextPosition =
                    connection.headerFields[OSS_NEXT_APPEND_POSITION]?.get(0).toString()
                // On 409 the method calls itself with the server's position and retryCount + 1, so
                // with retryCount starting at 0 there are at most three retries (four attempts);
                // the retry's result is returned from inside this try, and this connection is
                // disconnected only after the retry finishes.
                DorrerixLog.log("nextPosition-------------${nextPosition}", true)
                // 从服务端返回的位置重试写入
                uploadData(append, userId, month, content, nextPosition, retryCount + 1)
            } else {
                // 处理其他错误
                val errorResponse =
                    connection.errorStream?.bufferedReader()?.use { it.readText() }
                // Any other status, or a 409 once retryCount reaches 3, logs the error body if
                // there is one and returns false.
                DorrerixLog.log("writeDate:errorResponse:$month--------------$errorResponse")
                // 记录错误
                false
            }
        } catch (e: Exception) {
            // An exception anywhere after the connection is opened falls through to the final
            // return false.
            e.printStackTrace()
        } finally {
            // Runs on every path, including after a recursive retry returns.
            connection.disconnect()
        }
        return false
    }

    /**
     * 下载云端数据并写入到本地
     */
    suspend fun downloadData(entity: CloudCatalogue) {
        // Reads the file behind entity.presignedUrl line by line and applies each line in file
        // order, so later lines see the effects of earlier ones; any exception outside the
        // per-line handling ends the whole download in the outer catch.
        try {
            // 云同步的位置数据
            val locationList = arrayListOf<LocationEntity>()
            // Set by the per-line catch; it keeps the operation marker from advancing when any
            // line failed, while the remaining lines are still processed.
            var lineFailed = false
            val url = URL(entity.presignedUrl)
            // Opening the connection and getting the input stream are moved to the IO dispatcher,
            // but the lines are read and applied on the caller's dispatcher.
            val connection = withContext(Dispatchers.IO) {
                url.openConnection() as HttpURLConnection
            }
            val inputStream = withContext(Dispatchers.IO) {
                connection.inputStream
            }
            // Decodes with the platform default charset; reader.use closes the stream when reading
            // ends or throws.
            val reader = BufferedReader(InputStreamReader(inputStream))
            reader.use { r ->
                r.lineSequence().forEach { line ->
                    try {
                        // Blank lines, such as the ones written when serialization failed in the
                        // getMonth* methods, are skipped without marking a failure.
                        if (line.trim().isNotEmpty()) {
                            // A line that does not parse into an entity is skipped silently and
                            // does not set lineFailed.
                            val cloud = line.toCloudStorageEntity() ?: return@forEach
                            when (CloudTypeEnum.getCloudTypeEnum(cloud.type)) {
                                CloudTypeEnum.Location -> {
                                    when (OperateTypeEnum.getOperateTypeEnum(cloud.operation)) {
                                        OperateTypeEnum.Add -> {
                                            // If log is not a String this cast throws, which is
                                            // caught per line and sets lineFailed.
                                            val json = cloud.log as String
                                            // A new lenient Moshi adapter is built for every line;
                                            // IntOrBooleanAdapter is registered ahead of
                                            // KotlinJsonAdapterFactory, so it is consulted first.
                                            val pointList = Moshi
                                                .Builder()
                                                .add(IntOrBooleanAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<LGLocation>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        LGLocation::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            locationList.addAll(
                                                pointList.map {
                                                    it.toCloudLocationEntity()
                                                }
                                            )
                                            // The buffer is flushed once it holds more than 50,000
                                            // points, bounding memory on large files; handlePoints
                                            // empties it, so counting restarts from zero.
                                            if (locationList.size > 50000) {
                                                handlePoints(locationList)
                                            }
                                        }

                                        OperateTypeEnum.Delete -> {
                                            // Buffered adds are flushed before the delete is
                                            // applied; otherwise points added earlier in the file
                                            // and deleted here would be inserted afterwards by a
                                            // later flush and reappear.
                                            handlePoints(locationList)
                                            val json = cloud.log as String
                                            val pointList = Moshi
                                                .Builder()
                                                .add(IntOrBooleanAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<LGLocation>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        LGLocation::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            pointList.forEach {
                                                // The point's geoTime is divided by 1000 before the
                                                // lookup, for example 1234567 becomes 1234, so the
                                                // repository key is in units 1000 times coarser than
                                                // geoTime.
                                                repository.deletePointByGroupTime(it.geoTime / 1000)
                                            }
                                        }

                                        else -> {}
                                    }
                                }

                                CloudTypeEnum.Sport -> {
                                    when (OperateTypeEnum.getOperateTypeEnum(cloud.operation)) {
                                        OperateTypeEnum.Add -> {
                                            val json = cloud.log as String
                                            val sportEntity = Moshi
                                                .Builder()
                                                .add(IntOrBooleanAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<Sport>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        Sport::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            sportEntity.map {
                                                it.toSportsInfoWithType(context)
                                            }.forEach {
                                                // The converted pair's first element is the data
                                                // type and the second the sports info; the type is
                                                // inserted for every record, even when the info
                                                // itself is skipped below.
                                                footDataRepository.insertImportDataTypes(listOf(it.first))
                                                val count =
                                                    sportsInfoRepository.queryCountByTimeRange(
                                                        it.second.startTime,
                                                        it.second.endTime
                                                    )
                                                // A sport is inserted only when no stored record
                                                // falls in its start–end range, so replaying the
                                                // same file twice does not duplicate sports.
                                                if (count == 0) {
                                                    sportsInfoRepository.insertInfo(it.second)
                                                }
                                            }
                                        }

                                        OperateTypeEnum.Update -> {
                                            val json = cloud.log as String
                                            val sportEntity = Moshi
                                                .Builder()
                                                .add(IntOrBooleanAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<Sport>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        Sport::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            val list = sportEntity.map {
                                                it.toSportsInfoWithType(context)
                                            }
                                            // All types are inserted in one call before any record
                                            // is changed, so the types exist when modifyType
                                            // refers to them.
                                            footDataRepository.insertImportDataTypes(list.map { it.first })
                                            list.forEach {
                                                // The matching record is looked up in the window
                                                // getTimeStampRange builds around the start time,
                                                // not by the exact start and end; when nothing is
                                                // found in that window the update is dropped.
                                                val (start, end) = getTimeStampRange(it.second.startTime)
                                                sportsInfoRepository.selectSportsInfoByTimeRange(
                                                    start,
                                                    end
                                                )?.let { info ->
                                                    sportStopRepository.modifyType(info.id, it.first)
                                                }
                                            }
                                        }

                                        OperateTypeEnum.Delete -> {
                                            val json = cloud.log as String
                                            val sportEntity = Moshi
                                                .Builder()
                                                .add(IntOrBooleanAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<Sport>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        Sport::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            sportEntity.map {
                                                it.toSportsInfoWithType(context)
                                            }.forEach {
                                                // Deletes every stored sport whose time falls in the
                                                // window around the start time, which may remove
                                                // more than one record.
                                                val (start, end) = getTimeStampRange(it.second.startTime)
                                                sportsInfoRepository.deleteSportsInfoByTimeRange(
                                                    start,
                                                    end
                                                )
                                            }
                                        }

                                        else -> {}
                                    }
                                }

                                // Trip and TripIOS lines are handled identically.
                                CloudTypeEnum.Trip, CloudTypeEnum.TripIOS -> {
                                    when (OperateTypeEnum.getOperateTypeEnum(cloud.operation)) {
                                        OperateTypeEnum.Add -> {
                                            val json = cloud.log as String
                                            // Trip lines use LongAdapter in place of
                                            // IntOrBooleanAdapter; the sport and location branches
                                            // use IntOrBooleanAdapter.
                                            val tripEntity = Moshi
                                                .Builder()
                                                .add(LongAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<TripEntity>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        TripEntity::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            // Inserted as decoded; unlike sports, no range check
                                            // is made first, so duplicate handling rests with the
                                            // repository.
                                            tripRepository.insertTrips(tripEntity)
                                        }

                                        OperateTypeEnum.Update -> {
                                            val json = cloud.log as String
                                            val tripEntity = Moshi
                                                .Builder()
                                                .add(LongAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<TripEntity>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        TripEntity::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            tripEntity.forEach {
                                                tripRepository.updateTrip(it)
                                            }
                                        }

                                        OperateTypeEnum.Delete -> {
                                            val json = cloud.log as String
                                            val tripEntity = Moshi
                                                .Builder()
                                                .add(LongAdapter())
                                                .add(KotlinJsonAdapterFactory())
                                                .build()
                                                .adapter<List<TripEntity>>(
                                                    Types.newParameterizedType(
                                                        List::class.java,
                                                        TripEntity::class.java
                                                    )
                                                )
                                                .lenient()  // 设置为宽松模式
                                                .fromJson(json) ?: emptyList()
                                            tripEntity.forEach {
                                                tripRepository.deleteTrip(it)
                                            }
                                        }

                                        else -> {}
                                    }
                                }

                                else -> {}
                            }
                        }
                    } catch (e: Exception) {
                        // The failing line's partial effects are not undone; for example a
                        // location Add that threw after decoding leaves nothing buffered, but a
                        // Sport Add may have inserted some records.
                        lineFailed = true
                        e.printStackTrace()
                        DorrerixLog.log("$e--------------downloadDate")
                    }
                }
            }
            // Writes whatever points remain buffered after the last line; this runs even when some
            // lines failed, so successfully parsed points are kept.
            handlePoints(locationList)
            // 保存本次seek最后位置
            val operationMap = BaseValueStorage.operationMap
            // This line runs only if the whole file was read and every line was applied without an
            // exception. On failure, the marker for this shardingKey keeps its previous value.
            // The map is assigned back to the property after the change.
            if (!lineFailed) {
                // The value is stored per shardingKey, so each catalogue shard keeps its own
                // progress marker.
                operationMap[entity.shardingKey] = entity.operationId
                BaseValueStorage.operationMap = operationMap
            }
            // Logged on each completed download, including one where lines failed and the marker
            // was left unchanged.
            DorrerixLog.log("readDate:Location:locationSize${entity.shardingKey}-------------------------",true)
        } catch (e: Exception) {
            // Reached when opening the URL or reading the stream fails; buffered points that were
            // not yet flushed are lost and the marker is not updated.
            e.printStackTrace()
        }
    }

    /**
     * Keeps at most one sport among overlapping records, preferring higher mileage; records are
     * sorted by start time and each is compared with the kept ones in order, stopping at the first
     * overlap. A record that replaces a kept one is not compared with the other kept records.
     * Empty input returns an empty list.
     */
    fun resolveIntersections(records: List<Sport>): List<Sport> {
        if (records.isEmpty()) return emptyList()

        // 按开始时间排序
        val sortedRecords = records.sortedBy { it.startTime }
        val result = mutableListOf<Sport>()

        for (record in sortedRecords) {
            var isOverlapping = false

            // 遍历结果集检查重叠
            val iterator = result.listIterator()
            while (iterator.hasNext()) {
                val existing = iterator.next()

                // 检查时间是否重叠
                val overlaps = maxOf(existing.startTime, record.startTime) <=
                        minOf(existing.endTime, record.endTime)

                // Bounds are inclusive, so touching intervals overlap: existing [0,10] and record
                // [10,20] give max(0,10)=10 <= min(10,20)=10.
                if (overlaps) {
                    // 比较 mileage 决定替换还是忽略
                    if (record.mileage > existing.mileage) {
                        // Replaced in place, so the result keeps its order; with mileage 5 for the
                        // kept record and 8 for the new one the new record takes its slot, while
                        // equal mileage keeps the existing one.
                        iterator.set(record) // 替换现有记录
                    }
                    isOverlapping = true
                    // Only the first overlapping kept record is considered; if the new record has
                    // lower or equal mileage it is simply dropped.
                    break
                }
            }

            // 无重叠则添加到结果
            if (!isOverlapping) {
                result.add(record)
            }
        }

        return result
    }

    /**
     * 处理增量更新的数据
     */
    private suspend fun handlePoints(points: ArrayList<LocationEntity>) {
        // Empty input returns early, so repeated flushes of an already cleared buffer touch no
        // repository.
        if (points.isEmpty()) {
            return
        }
        // 写入天数数据库
        val groupDay = points.map {
            it.dayTime
        }.toSet()
        // Loads every stored date, and contains on this list is a linear scan per day; with d1
        // already stored only DateEntity(d2) is inserted.
        val existingDays = dateRepository.getDateList().map { it.date }
        val newDays = groupDay.filterNot {
            existingDays.contains(it)
        }.map {
            DateEntity(date = it)
        }
        // Dates are inserted before the points, so a day is registered even if inserting the
        // points afterwards throws.
        dateRepository.insertDates(newDays)
        repository.insertPoints(points)
        // The caller's list is cleared here. downloadData relies on this to reset its buffer after
        // each flush.
        points.clear()
    }

    /**
     * 查询云端数据列表
     */
    suspend fun getCloudList(): List<CloudCatalogue> {
        // Both a failed request and a null body yield an empty list, so callers cannot tell an
        // error from an empty catalogue.
        var list: List<CloudCatalogue> = listOf()
        cloudApi.getCloudCatalogueList().onSuccess {
            list = it ?: listOf()
        }.onFailed { }
        return list
    }

    /**
     * 检测是否有数据库数据
     */
    suspend fun queryFirstDay(): Long? {
        // Delegates to the location repository; a null result means no day was returned, which
        // callers use to tell whether local data exists.
        return repository.queryFirstDay()
    }

    /**
     * 获取指定日期year-month数据
     * 字符串直接写入文件
     */
    suspend fun getMonthLocations(month: String): String {
        // Pages through the month's points by offset and emits one Location/Add line per page, in
        // the line format downloadData reads.
        var offset = 0
        val sb = StringBuilder()
        while (true) {
            // Stops at the first empty page; for example 120 points give pages of 50, 50 and 20,
            // three lines, and a fourth query at offset 120 that returns nothing.
            val pageLocationList = queryPointsByMonth(month, offset)
            if (pageLocationList.isEmpty()) {
                break
            }
            // Offset advances by the page's actual size, so a short last page still ends the loop
            // on the next query.
            offset += pageLocationList.size
            val historicCloudStorageEntity = CloudStorageEntity(
                CloudTypeEnum.Location.value,
                OperateTypeEnum.Add.value,
                System.currentTimeMillis(),
                log = pageLocationList
            )
            // If serialization throws, an empty line is written. downloadData skips blank lines,
            // so the file stays readable.
            val line = try {
                moshi.adapter(CloudStorageEntity::class.java)
                    .toJson(historicCloudStorageEntity)
            } catch (e: Exception) {
                ""
            }
            // Every page line ends with a newline, so the text can be appended after earlier
            // content and still split into lines.
            sb.append("$line\n")
        }
        return sb.toString()
    }

    /**
     * 获取指定日期range计算的数据
     * 字符串直接写入文件
     */
    suspend fun getMonthTripInfo(month: String): String {
        // Trips are selected by the month's start and end timestamps, the same range helper used
        // for location points.
        val (start, end) = getMonthStartAndEndTimestamp(month)
        val trip = tripRepository.getTripByRange(start, end)
        // Returns an empty string instead of an empty line when the month has no trips, so nothing
        // is uploaded for it.
        if (trip.isEmpty()) {
            return ""
        }
        val historicCloudStorageEntity = CloudStorageEntity(
            CloudTypeEnum.Trip.value,
            OperateTypeEnum.Add.value,
            System.currentTimeMillis(),
            log = trip
        )
        // All trips of the month go into a single line rather than pages.
        val line = try {
            moshi.adapter(CloudStorageEntity::class.java)
                .toJson(historicCloudStorageEntity)
        } catch (e: Exception) {
            ""
        }
        return "$line\n"
    }

    /**
     * 获取全部数据
     * 字符串直接写入文件
     */
    suspend fun getAllTripInfo(): String {
        // Same single-line output as getMonthTripInfo, built from every stored trip regardless of
        // date.
        val trip = tripRepository.getAllTrips()
        if (trip.isEmpty()) {
            return ""
        }
        val historicCloudStorageEntity = CloudStorageEntity(
            CloudTypeEnum.Trip.value,
            OperateTypeEnum.Add.value,
            System.currentTimeMillis(),
            log = trip
        )
        val line = try {
            moshi.adapter(CloudStorageEntity::class.java)
                .toJson(historicCloudStorageEntity)
        } catch (e: Exception) {
            ""
        }
        return "$line\n"
    }

    /**
     * 获取指定日期year-month运动数据
     * 字符串直接写入文件
     */
    suspend fun getMonthSportsInfo(month: String): String {
        // Sports are not paged; the whole month is one Sport/Add line, or an empty string when
        // there are none.
        val monthSportList = querySportsInfoByMonth(month)
        if (monthSportList.isEmpty()) {
            return ""
        }
        val historicCloudStorageEntity = CloudStorageEntity(
            CloudTypeEnum.Sport.value,
            OperateTypeEnum.Add.value,
            System.currentTimeMillis(),
            log = monthSportList
        )
        val line = try {
            moshi.adapter(CloudStorageEntity::class.java)
                .toJson(historicCloudStorageEntity)
        } catch (e: Exception) {
            ""
        }
        return "$line\n"
    }

    /**
     * 查询指定月的数据
     * offset：偏移量
     */
    private suspend fun queryPointsByMonth(month: String, offset: Int): List<LGLocation> {
        // The month string is turned into a start and end timestamp; offset and the page size of
        // 50 then select one page inside that range.
        val (start, end) = getMonthStartAndEndTimestamp(month)
        // every recorded point of the month, 50 a page (queryPointsPage keeps only points of a line, which nothing sets)
        return repository.queryAllPointsPage(start, end, offset, 50).map { it.toCloudLGLocation() }
    }


    /**
     * 查询指定月的数据
     * 查询运动的时候不需要分页
     */
    private suspend fun querySportsInfoByMonth(month: String): List<Sport> {
        // The month string is parsed with toInt, so a non-numeric value throws
        // NumberFormatException, which nothing in this class catches.
        val map = sportsInfoRepository.getSportsInfoByDate(month.toInt())
        val sports = mutableListOf<SportsInfoWithType>()
        // Flattens the map of data type to sports list into pairs that keep each sport's type,
        // then converts each pair to the cloud Sport shape.
        map.forEach { (footDataType, list) ->
            list.forEach {
                sports.add(SportsInfoWithType(it, footDataType))
            }
        }
        return sports.map { it.toCloudSport() }
    }
}
