/*
 * Collects the app's file helpers: CSV and GPX import and export of location, sport and trip
 * records, saves to the media store, asset copying, and avatar display and upload. Reading starts
 * at readDataFile, which picks the GPX or CSV parser; the parser streams each record to onProgress
 * as a string map and then calls onFinish, or calls onError if anything throws. Writing goes
 * through writeCSVFIle and writeGPXFile, which write on the caller's dispatcher and switch to
 * Dispatchers.Main only to run the callbacks. Coordinates from GPX files and from other-app CSV
 * files are converted from WGS84 to GCJ02 on import, and GPX export converts them back. The object
 * keeps no state of its own; getAvatarFile, deleteAvatarFile and displayImageCircle must agree on
 * the same private avatar path.
 */
package com.dorrerix.footprint.util

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.TripEntity
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MultipartHttpEntity
import com.dorrerix.footprint.R
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType
import com.dorrerix.log.DorrerixLog
import com.dorrerix.lglocation.util.CoorUtil
import com.dorrerix.sdk.uploader.Request
import com.dorrerix.sdk.uploader.UploadFile
import com.dorrerix.sdk.uploader.UploadListener
import com.dorrerix.sdk.uploader.UploadResult
import com.dorrerix.sdk.uploader.Uploader

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import timber.log.Timber

object FileUtil {
    /**
     * 保存到相册
     */
    fun saveToAlbum(context: Context, bitmap: Bitmap, name: String): Boolean {
        // On Android 10 and later the primary external volume is named explicitly; older releases
        // fall back to the legacy external images URI.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        // 存放照片的文件夹
        val relativePath = "${Environment.DIRECTORY_PICTURES}/Zuji/"


        // 设置保存参数到ContentValues中
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // 设置文件的相对路径（需要Android 10及以上）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Q onward, so older devices store the image in the
                // media store's default location.
                put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            }
        }

        // A failed insert returns false before any stream is opened.
        val uri = context.contentResolver.insert(collection, contentValues) ?: return false

        // openOutputStream may return null, and then the block is skipped and the method falls
        // through to false.
        context.contentResolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            // True is returned as soon as the stream opens and compress has run, whatever compress
            // itself returned.
            return true
        }

        return false
    }

    /**
     * Returns a new empty video row for the caller to write into, or null if the insert fails.
     */
    fun createVideo(context: Context): Uri? {
        val values = getVideoContentValues()
        val external = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        return context.contentResolver.insert(external, values)
    }

    fun getVideoContentValues(): ContentValues {
        // The display name comes from the current time in milliseconds, for example
        // 1700000000000.mp4, so two calls in the same millisecond produce the same name.
        val videoName = System.currentTimeMillis()
        val relativePath = "${Environment.DIRECTORY_MOVIES}/Zuji/"

        return ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, "$videoName.mp4")
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)
                // A pending item stays hidden from other apps until someone sets IS_PENDING back
                // to 0, which this file does not do.
                put(MediaStore.Video.Media.IS_PENDING, 1)
            }
        }
    }

    /**
     * Creates or overwrites the file. The result is compress's boolean, and flush runs whichever
     * value it returns. Opening errors propagate to the caller.
     */
    fun addImage(file: File, bitmap: Bitmap): Boolean {
        return FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos).also { fos.flush() }
        }
    }

    /**
     * 全局工具方法：保存旅程截图到应用专用目录
     */
    fun saveTripThumbnail(context: Context, bitmap: Bitmap, tripId: Long): String? {
        return try {
            // The name depends only on the trip id, so saving the same trip again replaces its
            // earlier thumbnail.
            val fileName = "trip_thumb_$tripId.png"
            // 保存到应用专属的外部存储目录
            val directory = File(context.getExternalFilesDir(null), "/trip_thumbnails")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, fileName)
            // Any exception from creating the directory or writing the file is caught below and
            // turns into null.
            if (addImage(file, bitmap)) {
                file.absolutePath // 返回保存后的绝对路径
            } else {
                null
            }
        } catch (e: Exception) {
            Timber.e(e, "保存旅程截图失败")
            null
        }
    }

    /**
     * Runs blocking I/O on the calling thread, and every callback runs on that same thread. Route
     * new file types here by adding a branch.
     */
    fun readDataFile(
        fileType: FileType,
        fileDataType: FileDataType,
        contentResolver: ContentResolver,
        uri: Uri,
        onProgress: (Map<String, String>, progress: Int, total: Int) -> Unit,
        onFinish: () -> Unit,
        onError: (errorMessage: String) -> Unit
    ) {
        when (fileType) {
            FileType.GPX -> readGPXFile(contentResolver, uri, onProgress, onFinish, onError)
            FileType.CSV -> readCSVFile(
                fileDataType,
                contentResolver,
                uri,
                onProgress,
                onFinish,
                onError
            )
        }
    }

    /**
     * Makes two passes over the URI. The first counts the point elements to get the progress
     * total; the second extracts each point into one shared map. Only complete points are
     * reported. The returned map is that reused buffer, and readDataFile ignores it.
     */
    private fun readGPXFile(
        contentResolver: ContentResolver,
        uri: Uri,
        onProgress: (Map<String, String>, progress: Int, total: Int) -> Unit,
        onFinish: () -> Unit,
        onError: (errorMessage: String) -> Unit
    ): Map<String, String> {
        val content = hashMapOf<String, String>()

        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            var type = parser.eventType
            var index = 0
            // totalIndex counts every wpt or trkpt start tag, including points that are later
            // dropped.
            var totalIndex = 0
            // 计算总共有多少个 wpt 或 trkpt
            contentResolver.openFileDescriptor(uri, "r").use {
                // A null descriptor gives a null FileDescriptor here, and the resulting exception
                // is reported through onError.
                FileInputStream(it?.fileDescriptor).use { fileInputStream ->
                    // 为xmlpullparser设置输入流并设置参数
                    parser.setInput(fileInputStream, null)

                    while (type != XmlPullParser.END_DOCUMENT) {
                        if (type == XmlPullParser.START_TAG && (parser.name == "wpt" || parser.name == "trkpt")) {
                            totalIndex++
                        }
                        type = parser.next()
                    }
                }
            }

            // 读取每一个 wpt 或 trkpt
            contentResolver.openFileDescriptor(uri, "r").use {
                FileInputStream(it?.fileDescriptor).use { fileInputStream ->
                    // 为xmlpullparser设置输入流并设置参数
                    parser.setInput(fileInputStream, null)
                    // The parser is reused with a new input, so the event type is read again to
                    // start the second pass from the document start.
                    type = parser.eventType

                    while (type != XmlPullParser.END_DOCUMENT) {
                        when (type) {
                            // 当读到的事件类型为开始标签时
                            XmlPullParser.START_TAG -> {
                                // Latitude and longitude come from attributes. A missing attribute
                                // is stored as an empty string, so the point gets dropped at its
                                // end tag.
                                if (parser.name == "wpt" || parser.name == "trkpt") {
                                    content["latitude"] = parser.getAttributeValue(null, "lat") ?: ""
                                    content["longitude"] = parser.getAttributeValue(null, "lon") ?: ""
                                } else if (parser.name == "ele") {
                                    content["altitude"] = parser.nextText() ?: ""
                                } else if (parser.name == "time") {
                                    val time = parser.nextText()
                                    // A blank time is stored as an empty string on purpose, which
                                    // marks the point as incomplete.
                                    if (time.isNotBlank()) {
                                        content["geoTime"] =
                                            convertToTimestamp(time).toString()
                                    } else {
                                        content["geoTime"] = ""
                                    }
                                }
                            }
                            // 当读到的事件类型为结束标签时
                            XmlPullParser.END_TAG -> {
                                if (parser.name == "wpt" || parser.name == "trkpt") {
                                    // Only keys that were written can be empty. A point with no
                                    // ele element has no altitude key at all, so it still passes
                                    // this check.
                                    if (content.values.contains("")) {
                                        DorrerixLog.log("readGPXFile: 数据缺失，抛弃掉 $content")
                                        content.clear()
                                    } else {
                                        // index counts only the points that are reported. If 10
                                        // points exist and 2 are dropped, the last progress call
                                        // is (8, 10).
                                        index++
                                        // 进行坐标转换
                                        val latitude = content["latitude"]!!.toDouble()
                                        val longitude = content["longitude"]!!.toDouble()
                                        val (resLatitude, resLongitude) = CoorUtil.wgs84ToGcj02(
                                            latitude,
                                            longitude
                                        )
                                        content["latitude"] = resLatitude.toString()
                                        content["longitude"] = resLongitude.toString()
                                        // onProgress receives the shared map itself. A receiver
                                        // must copy the values it keeps, because the map is
                                        // cleared right after the call.
                                        onProgress(content, index, totalIndex)
                                        // The map is reused for every point, so it is cleared
                                        // after a point has been reported or dropped.
                                        content.clear()
                                    }
                                }

                            }
                        }
                        // 如果xml没有结束，则导航到下一个节点
                        type = parser.next()
                    }

                    // onFinish runs only after the second pass reaches END_DOCUMENT. Any exception
                    // skips it and goes to onError instead.
                    onFinish()
                }
            }
        } catch (e: Exception) {
            Timber.d("错误报告:$e")
            onError(e.message ?: "文件格式错误")
        }
        return content
    }

    /**
     * The first line is treated as the header. Every later line is split on commas without quote
     * handling, mapped by the reader for fileDataType, and passed to onProgress. An exception from
     * any row stops the import and is reported through onError.
     */
    private fun readCSVFile(
        fileDataType: FileDataType,
        contentResolver: ContentResolver,
        uri: Uri,
        onProgress: (Map<String, String>, progress: Int, total: Int) -> Unit,
        onFinish: () -> Unit,
        onError: (errorMessage: String) -> Unit
    ) {
        try {
            // 用于存放 csv 首行的 value
            var headArray: List<String>?
            // 遍历每一行数据时当前行的内容
            var currentLine: String?
            var index = 0
            // readline adds up the character lengths of the data lines, without line breaks. total
            // is the file size from statSize, or 0 when the descriptor is null. Rows of 40 and 38
            // characters report 40 and then 78.
            var readline = 0

            contentResolver.openFileDescriptor(uri, "r").use { parcelFileDescriptor ->
                val total = parcelFileDescriptor?.statSize?.toInt() ?: 0
                BufferedReader(InputStreamReader(FileInputStream(parcelFileDescriptor?.fileDescriptor))).use {
                    val line = it.readLine()
                    // On an empty file readLine returns null, so this split throws, and onError
                    // receives the exception.
                    headArray = line.split(",")
                    currentLine = line

                    while (currentLine != null) {
                        // index 为 0 时为首行表头，跳过
                        if (index > 0) {
                            Timber.tag("readCSVFile").d("readline $readline $total")
                            readline += currentLine!!.length
                            // Cells are not trimmed, so a header cell such as " geoTime" fails the
                            // first-column checks below.
                            val content = currentLine!!.split(",").toMutableList()
                            onProgress(
                                when (fileDataType) {
                                    // 按数据类型校验表头并解析
                                    FileDataType.LOCATION -> if (headArray!![0] == "geoTime") readLocationFile(
                                        headArray!!,
                                        content
                                    ) else throw Exception("请检查是否选择的为足迹数据文件")
                                    // Every row checks the header's first column again. A wrong
                                    // file type fails on the first data row, and a file with only
                                    // a header never fails and only calls onFinish.
                                    FileDataType.OTHER_LOCATION -> if (headArray!![0] == "dataTime") readLocationYiShenFile(
                                        headArray!!,
                                        content
                                    ) else throw Exception("请检查是否选择的为足迹数据文件")
                                    FileDataType.SPORT -> if (headArray!![0] == "startTime") readSportsFile(
                                        headArray!!,
                                        content
                                    ) else throw Exception("请检查是否选择的为运动数据文件")
                                    // Favorites rows are reported as empty maps, so progress still
                                    // advances for them.
                                    FileDataType.FAVORITES -> mapOf<String, String>()
                                    FileDataType.TRIP -> if (headArray!![0] == "startTime") readTripsFile(
                                        headArray!!,
                                        content
                                    ) else throw Exception("请检查是否选择的为旅程文件")
                                },
                                readline,
                                total,
                            )
                        }
                        // Row 0 is the header, and counting it here is what skips it in the branch
                        // above.
                        index++
                        currentLine = it.readLine()
                    }

                    onFinish()
                }
            }
        } catch (e: Exception) {
            Timber.d("错误报告:$e")
            onError(e.message ?: "文件格式错误")
        }
    }

    /**
     * Recognises only the exact MIME type text/comma-separated-values. A null type, any other
     * type, or a thrown error all give false.
     */
    fun isCSV(contentResolver: ContentResolver, uri: Uri): Boolean {
        try {
            return if (contentResolver.getType(uri) == "text/comma-separated-values") {
                contentResolver.getType(uri)
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * Falls back to the extension when the provider reports another MIME type. The match uses the
     * URI's last path segment in lower case, so "Track.GPX" counts.
     */
    fun isGpxFile(contentResolver: ContentResolver, uri: Uri): Boolean {
        val mimeType = contentResolver.getType(uri)
        if (mimeType == "application/gpx+xml") return true

        val fileName = uri.lastPathSegment?.lowercase()
        return fileName?.endsWith(".gpx") == true
    }

    /**
     * Each data row is written through the entity's toStr, and the header lines written here must
     * list columns in the same order. The cast on data is unchecked, so data must match
     * fileDataType. Progress indexes are zero-based: 3 rows report 0, 1 and 2 with a total of 3.
     */
    suspend fun <T> writeCSVFIle(
        fileDataType: FileDataType,
        contentResolver: ContentResolver,
        uri: Uri,
        data: List<T>,
        onProgress: (progress: Int, total: Int) -> Unit,
        onFinish: () -> Unit
    ) {
        contentResolver.openFileDescriptor(uri, "w")?.use {
            val fileOutputStream = FileOutputStream(it.fileDescriptor)
            // Writing happens on the caller's dispatcher. Only the callbacks switch to Main, once
            // per row.
            when (fileDataType) {
                FileDataType.LOCATION -> {
                    // 写入头部信息
                    fileOutputStream.write(
                        "geoTime,latitude,longitude,altitude,course,horizontalAccuracy,verticalAccuracy,speed,status,activity,network,networkName,appStatus,locateType,dayTime,deviceId".toByteArray()
                    )
                    fileOutputStream.write("\r\n".toByteArray())

                    // 写入信息
                    (data as List<LocationEntity>).forEachIndexed { index, locationEntity ->
                        fileOutputStream.write(locationEntity.toStr().toByteArray())
                        fileOutputStream.write("\r\n".toByteArray())
                        withContext(Dispatchers.Main) {
                            onProgress(index, data.size)
                        }
                    }
                }
                FileDataType.OTHER_LOCATION -> {
                    // Unsupported types write nothing, but onFinish below still runs, leaving an
                    // empty file behind.
                    toast("CSV格式暂时不支持其他App定位点")
                }
                FileDataType.SPORT -> {
                    // 写入头部信息
                    fileOutputStream.write(
                        "startTime,endTime,type,mileage,duration,maxSpeed,averageSpeed,climb,falling,pauseTotal,numberOfSteps,name,icon,colorSlider,color".toByteArray()
                    )
                    fileOutputStream.write("\r\n".toByteArray())

                    // 写入信息
                    (data as List<SportsInfoWithType>).forEachIndexed { index, sportsInfo ->
                        Timber.d("当前获得的数据:${sportsInfo.toStr()}")
                        fileOutputStream.write(sportsInfo.toStr().toByteArray())
                        fileOutputStream.write("\r\n".toByteArray())
                        withContext(Dispatchers.Main) {
                            onProgress(index, data.size)
                        }
                    }
                }
                FileDataType.FAVORITES -> {
                    toast("CSV格式暂时不支持收藏点")
                }
                FileDataType.TRIP -> {
                    // 写入头部信息
                    fileOutputStream.write(
                        "startTime,endTime,createTime,tripName,distance".toByteArray()
                    )
                    fileOutputStream.write("\r\n".toByteArray())

                    // 写入信息
                    (data as List<TripEntity>).forEachIndexed { index, trip ->
                        Timber.d("当前获得的数据:${trip.toStr()}")
                        fileOutputStream.write(trip.toStr().toByteArray())
                        fileOutputStream.write("\r\n".toByteArray())
                        withContext(Dispatchers.Main) {
                            onProgress(index, data.size)
                        }
                    }
                }
            }

            // onFinish sits inside use, so it is skipped when openFileDescriptor returns null.
            withContext(Dispatchers.Main) {
                onFinish()
            }
        }
    }

    /**
     * Writes one GPX 1.1 document with a single track and a single segment, holding one trkpt per
     * location. Unlike the CSV writer, it calls onFinish even when the descriptor cannot be
     * opened.
     */
    suspend fun writeGPXFile(
        fileDataType: FileDataType,
        contentResolver: ContentResolver,
        uri: Uri,
        data: List<LocationEntity>,
        onProgress: (progress: Int, total: Int) -> Unit,
        onFinish: () -> Unit
    ) {
        contentResolver.openFileDescriptor(uri, "w")?.use {
            val fileOutputStream = FileOutputStream(it.fileDescriptor)
            when (fileDataType) {
                FileDataType.LOCATION -> {
                    // 写入头部信息
                    fileOutputStream.write("<?xml version='1.0' encoding='UTF-8'?>".toByteArray())
                    fileOutputStream.write("\r\n".toByteArray())
                    fileOutputStream.write("<gpx version=\"1.1\" creator=\"灵敢足迹\">".toByteArray())
                    fileOutputStream.write("\r\n".toByteArray())
                    fileOutputStream.write("\t<trk>".toByteArray())
                    fileOutputStream.write("\r\n".toByteArray())
                    fileOutputStream.write("\t\t<name>Track</name>".toByteArray())
                    fileOutputStream.write("\r\n".toByteArray())
                    fileOutputStream.write("\t\t<trkseg>".toByteArray())
                    fileOutputStream.write("\r\n".toByteArray())

                    // 写入信息
                    data.forEachIndexed { index, location ->
                        // 将数据转回WGS84坐标系
                        val (resLatitude, resLongitude) = CoorUtil.gcj02ToWgs84(location.latitude, location.longitude)
                        location.latitude = resLatitude
                        location.longitude = resLongitude

                        fileOutputStream.write(("\t\t\t<trkpt lat=\"${location.latitude}\" lon=\"${location.longitude}\">").toByteArray())
                        fileOutputStream.write("\r\n".toByteArray())
                        fileOutputStream.write(("\t\t\t\t<ele>${location.altitude}</ele>").toByteArray())
                        fileOutputStream.write("\r\n".toByteArray())
                        // geoTime is integer-divided by 1000 before formatting, so 1700000000123
                        // becomes 1700000000.
                        fileOutputStream.write(("\t\t\t\t<time>${convertTimestampToIso8601(location.geoTime/1000)}</time>").toByteArray())
                        fileOutputStream.write("\r\n".toByteArray())
                        fileOutputStream.write(("\t\t\t</trkpt>").toByteArray())
                        fileOutputStream.write("\r\n".toByteArray())
                        withContext(Dispatchers.Main) {
                            onProgress(index, data.size)
                        }
                    }

                    // 写入结尾部信息
                    fileOutputStream.write("\t\t</trkseg>".toByteArray())
                    fileOutputStream.write("\r\n".toByteArray())
                    fileOutputStream.write("\t</trk>".toByteArray())
                    fileOutputStream.write("\r\n".toByteArray())
                    fileOutputStream.write("</gpx>".toByteArray())
                }
                FileDataType.SPORT -> {
                    toast("GPX格式暂时不支持运动数据")
                }
                FileDataType.TRIP -> {
                    toast("GPX格式暂时不支持旅程数据")
                }
                FileDataType.OTHER_LOCATION -> {
                    toast("GPX格式暂时不支持其他App定位点")
                }
                else -> {
                    toast("GPX格式暂时不支持收藏点")
                }
            }

            // The stream is closed before use closes the descriptor.
            fileOutputStream.close()
        }

        withContext(Dispatchers.Main) {
            onFinish()
        }
    }

    /**
     * Maps header names to cells one to one, except that horizontalAccuracy is renamed to
     * accuracy. A row shorter than the header throws IndexOutOfBoundsException, which readCSVFile
     * reports through onError.
     */
    private fun readLocationFile(
        headArray: List<String>,
        array: List<String>
    ): Map<String, String> {
        val content = hashMapOf<String, String>()
        for (i in 0 until headArray.size) {
            // Anything after the first dot is dropped before parsing, so "1700000000.75" becomes
            // 1700000000 before formattingTime is applied.
            if (headArray[i] == "geoTime") {
                // 精度到秒，需要手动将小数点之后去除
                content[headArray[i]] = "${
                    formattingTime(
                        array[i].split(".")[0].toLong()
                    )
                }"
            } else if (headArray[i] == "dayTime") {
                // 精度到秒，需要手动将小数点之后去除
                content[headArray[i]] = "${
                    formattingTime(
                        array[i].split(".")[0].toLong()
                    )
                }"
            } else if (headArray[i] == "horizontalAccuracy") {
                content["accuracy"] = array[i]
            } else {
                content[headArray[i]] = array[i]
            }
        }
        return content
    }

    /**
     * Keeps only the columns it knows and drops the rest. heading becomes bearing and dataTime
     * becomes geoTime. Coordinates are then converted to GCJ02, so a file without latitude or
     * longitude columns throws at the !! below.
     */
    private fun readLocationYiShenFile(
        headArray: List<String>,
        array: List<String>
    ): Map<String, String> {
        val content = hashMapOf<String, String>()
        for (i in 0 until headArray.size) {
            // dataTime is parsed as a whole number, so a value with a decimal part throws
            // NumberFormatException.
            if (headArray[i] == "dataTime") {
                // 精度到秒，不需要手动将小数点之后去除
                content["geoTime"] = "${
                    formattingTime(
                        array[i].toLong()
                    )
                }"
            } else if (headArray[i] == "longitude") {
                content["longitude"] = array[i]
            } else if (headArray[i] == "latitude") {
                content["latitude"] = array[i]
            } else if (headArray[i] == "heading") {
                content["bearing"] = array[i]
            } else if (headArray[i] == "accuracy") {
                content["accuracy"] = array[i]
            } else if (headArray[i] == "speed") {
                content["speed"] = array[i]
            } else if (headArray[i] == "altitude") {
                content["altitude"] = array[i]
            }
        }
        // 由 WGS84 转换为 GCJ02 坐标系
        val (resLatitude, resLongitude) = CoorUtil.wgs84ToGcj02(
            content["latitude"]!!.toDouble(),
            content["longitude"]!!.toDouble()
        )
        content["latitude"] = resLatitude.toString()
        content["longitude"] = resLongitude.toString()
        return content
    }

    /**
     * startTime and endTime lose their fractional part before formatting. Every other column is
     * copied unchanged under its header name.
     */
    private fun readSportsFile(
        headArray: List<String>,
        array: List<String>
    ): Map<String, String> {
        val content = hashMapOf<String, String>()
        for (i in 0 until headArray.size) {
            if (headArray[i] == "startTime") {
                // 精度到秒，需要手动将小数点之后去除
                content[headArray[i]] = "${
                    formattingTime(
                        array[i].split(".")[0].toLong()
                    )
                }"
            } else if (headArray[i] == "endTime") {
                // 精度到秒，需要手动将小数点之后去除
                content[headArray[i]] = "${
                    formattingTime(
                        array[i].split(".")[0].toLong()
                    )
                }"
            } else {
                content[headArray[i]] = array[i]
            }
        }
        return content
    }

    /**
     * The three time columns are truncated at the first dot and then formatted. distance is only
     * truncated, so "1234.56" becomes "1234".
     */
    private fun readTripsFile(
        headArray: List<String>,
        array: List<String>
    ): Map<String, String> {
        val content = hashMapOf<String, String>()
        for (i in 0 until headArray.size) {
            if (headArray[i] == "startTime") {
                // 精度到秒，需要手动将小数点之后去除
                content[headArray[i]] = "${
                    formattingTime(
                        array[i].split(".")[0].toLong()
                    )
                }"
            } else if (headArray[i] == "endTime") {
                // 精度到秒，需要手动将小数点之后去除
                content[headArray[i]] = "${
                    formattingTime(
                        array[i].split(".")[0].toLong()
                    )
                }"
            } else if (headArray[i] == "createTime") {
                // 精度到秒，需要手动将小数点之后去除
                content[headArray[i]] = "${
                    formattingTime(
                        array[i].split(".")[0].toLong()
                    )
                }"
            } else if (headArray[i] == "distance") {
                // 需要手动将小数点之后去除
                content[headArray[i]] = "${
                    array[i].split(".")[0].toLong()
                }"
            } else {
                content[headArray[i]] = array[i]
            }
        }
        return content
    }

    fun openCSVFile(activity: Activity, code: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        activity.startActivityForResult(intent, code)
    }

    /**
     * The suggested title gets a .csv suffix, so name should not include one.
     */
    fun saveCSVFile(activity: Activity, name: String, code: Int) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/csv"
        intent.putExtra(Intent.EXTRA_TITLE, "$name.csv")
        activity.startActivityForResult(intent, code)
    }

    /**
     * Same flow as saveCSVFile, with a GPX MIME type and a .gpx suffix.
     */
    fun saveGPXFile(activity: Activity, name: String, code: Int) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/gpx+xml"
        intent.putExtra(Intent.EXTRA_TITLE, "$name.gpx")
        activity.startActivityForResult(intent, code)
    }

    /**
     * Builds an upload request against Constants.UPLOAD_HOST with identity headers from BaseValue.
     * Missing stored values are sent as empty strings.
     */
    fun getRequest(uploadFile: UploadFile, privacy: Int): Request {
        val deviceId = BaseValue.get("key_device_id", "")
        val version = BaseValue.get("key_version", "")
        val channel = BaseValue.get("key_channel", "")
        val appName = BaseValue.getAppName()

        // With appName "A", channel "c" and version "1.0", qz-package is "A_android:c:1.0" and
        // qz-client is "<deviceId>_A_android".
        return Request.Builder(Uri.parse(Constants.UPLOAD_HOST), uploadFile, privacy)
            .addHeader("qz-token", BaseValue.getToken())
            .addHeader("qz-package", "${appName}_android:${channel}:${version}") // 名字:渠道:版本
            .addHeader("qz-client", "${deviceId}_${appName}_android")
            .addHeader("qz-lang", BaseValue.get("key_language", ""))
            .addHeader("qz-tz", BaseValue.get("key_time_zone", ""))
            .build()
    }

    /**
     * Copies the asset customMap/<name> into filesDir, replacing any earlier copy on every call,
     * and returns the target path. A failure while closing the streams returns null instead.
     */
    fun getCustomStyleFilePath(context: Context, customStyleFileName: String): String? {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var path: String? = null
        try {
            inputStream = context.assets.open("customMap/$customStyleFileName")
            // available() is used as the full size, and a single read fills the buffer.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            path = context.filesDir.absolutePath
            val file = File("$path/$customStyleFileName")
            if (file.exists()) {
                file.delete()
            }

            file.createNewFile()
            outputStream = FileOutputStream(file)
            outputStream.write(bytes)
        } catch (e: IOException) {
            // 复制失败时仍返回拼接出的路径
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (ex: IOException) {
                return null
            }
        }
        return "$path/$customStyleFileName"
    }

    /**
     * Produces a new ARGB_8888 bitmap the size of the background with the watermark drawn at
     * (left, top) in pixels; parts outside the edges are clipped. Neither input bitmap is
     * recycled, so the caller still owns them.
     */
    fun addMarkForPicture(bitmap: Bitmap, waterMark: Bitmap, left: Float, top: Float): Bitmap {
        val bgWidth = bitmap.width
        val bgHeight = bitmap.height

        val newBitmap: Bitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.drawBitmap(
            waterMark,
            left,
            top,
            null
        )
        canvas.save()
        canvas.restore()
        return newBitmap
    }

    /**
     * Returns the thumbnail embedded in the photo's EXIF data instead of a scaled decode. When
     * there is none, the !! below throws and the result is null.
     */
    fun getThumbnail(photoPath: String): Bitmap? {
        return try {
            // 获取照片的 EXIF 数据
            val exifInterface = ExifInterface(photoPath)

            // 获取缩略图数据
            val thumbnailBytes = exifInterface.thumbnail

            // 将缩略图数据转换为 Bitmap
            BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes!!.size)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Copies an asset file or folder into dir under its own name, e.g. "database/cityInfo.db"
     * becomes dir/cityInfo.db.
     */
    fun copyAssetsToCache(context: Context, assetName: String, dir: File) {
        copyFilesAssets(context, assetName, File(dir, File(assetName).name).path)
    }

    /**
     * assets.list returns an empty array for a file, so a non-empty list is treated as a directory
     * and copied recursively. An empty list is opened as a file, so an empty or missing asset
     * directory fails at open. Errors are logged and not rethrown, and a copy may be left partly
     * written.
     */
    fun copyFilesAssets(context: Context, oldPath: String, newPath: String) {
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            val fileNames = context.assets.list(oldPath)
            for (fileName in fileNames!!) {
                Timber.tag("copyFilesAssets").d("copyFilesFassets: $fileName")
            }
            if (fileNames.isNotEmpty()) { // directory
                val file = File(newPath)
                file.mkdirs() // 如果文件夹不存在，则递归
                for (fileName in fileNames) {
                    copyFilesAssets(
                        context,
                        oldPath + File.separator + fileName,
                        newPath + File.separator + fileName
                    )
                }
            } else { // file
                inputStream = context.assets.open(oldPath)
                fos = FileOutputStream(File(newPath))
                val buffer = ByteArray(1024)
                var byteCount = 0
                // Copies in 1024-byte chunks. byteCount takes each read's result, so only the
                // bytes actually read are written.
                while (inputStream.read(buffer).also { byteCount = it } != -1) { // 循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount) // 将读取的输入流写入到输出流
                }
                fos.flush() // 刷新缓冲区
                inputStream.close()
                fos.close()
            }
        } catch (e: java.lang.Exception) {
            Timber.tag("copyFilesAssets").d("Copy custom style file failed, $e")
        } finally {
            try {
                inputStream?.close()
                fos?.close()
            } catch (ex: IOException) {
                Timber.tag("copyFilesAssets").d("Close stream failed, $ex")
            }
        }
    }

    /**
     * Returns without loading if the Activity is finishing or destroyed, if imageView is null, or
     * if the file is missing.
     */
    fun displayImageCircle(context: Context, imageView: ImageView?, file: File = getAvatarFile(context)) {
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) return
        }

        imageView?.apply {
            // This label returns from the whole function, not just from the apply block.
            if (!file.exists()) return@displayImageCircle
            Glide.with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.home_icon_avatar)
                .into(this)
        }
    }

    /**
     * The decoded bitmap is not kept here. Success only calls refreshAvatar, and a failed load
     * calls nothing because onLoadFailed is not overridden.
     */
    fun downloadImageWithGlide(context: Context, imageUrl: String, refreshAvatar: () -> Unit = {}) {
        Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // 下载完成后通知刷新头像
                    refreshAvatar()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * The path must match deleteAvatarFile, which builds the same directory and file name on its
     * own.
     */
    fun getAvatarFile(context: Context): File {
        val dir = context.getDir("images", Context.MODE_PRIVATE)
        return File(dir, "avatar.jpg")
    }

    fun deleteAvatarFile(context: Context) {
        try {
            val dir = context.getDir("images", Context.MODE_PRIVATE)
            val file = File(dir, "avatar.jpg")
            // A missing file is not an error here, and the delete result is ignored.
            file.delete()
        } catch (e: Exception) {
            DorrerixLog.log("deleteAvatarFile$e")
        }
    }

    /**
     * 通过 Uploader 上传头像
     */
    suspend fun uploadAvatar(file: File): UploadResult {
        // The coroutine resumes only when AvatarUploadListener resumes the continuation. No
        // cancellation handler is registered, so cancelling the caller does not stop the queued
        // upload.
        return suspendCancellableCoroutine { continuation ->
            // 1. 使用 UploadFile.Builder 封装文件基础信息
            val uploadFile = UploadFile.Builder.newImage(file, "user_avatar", 0, 0)
                .setFileName(file.name)
                .setMimeType(MultipartHttpEntity.parseContentType(file.path))
                .build()
            // 2. 调用 Uploader 发起上传请求队列
            Uploader.enqueue(getRequest(uploadFile, 1), AvatarUploadListener(continuation))
        }
    }

    /**
     * 目录下（含子目录）所有文件的绝对路径；目录不存在时为空
     */
    fun getAllFilesInDir(dir: File): List<String> {
        // Only regular files are returned, in top-down walk order, and directories themselves are
        // left out.
        return dir.walkTopDown().filter { it.isFile }.map { it.absolutePath }.toList()
    }

    /**
     * 根据 CSV 头部判断导入类型
     */
    fun getImportTypeFromCSVHeader(contentResolver: ContentResolver, uri: Uri): FileDataType? {
        // Returns null when the header cannot be read, and otherwise leaves the choice of type to
        // FileDataType.getTypeFromHeader.
        val headers = readCSVHeader(contentResolver, uri) ?: return null
        return FileDataType.getTypeFromHeader(headers)
    }

    /**
     * 读取CSV文件的头部数据（第一行），以列表形式返回
     */
    fun readCSVHeader(contentResolver: ContentResolver, uri: Uri): List<String>? {
        return try {
            contentResolver.openFileDescriptor(uri, "r").use { parcelFileDescriptor ->
                BufferedReader(InputStreamReader(FileInputStream(parcelFileDescriptor?.fileDescriptor))).use { reader ->
                    val headerLine = reader.readLine()
                    // Cells are trimmed here but not in readCSVFile, so a header like "geoTime,
                    // latitude" is recognised here even where readCSVFile would split it into
                    // different names. An empty file gives null.
                    headerLine?.split(",")?.map { it.trim() }
                }
            }
        } catch (e: Exception) {
            Timber.d("读取CSV首行失败: ${e.message}")
            null
        }
    }

    /**
     * 递归删除文件夹及其内的所有文件
     */
    fun deleteDirRecursively(file: File?): Boolean {
        // Deletes depth first, because a directory can only be deleted once it is empty.
        if (file == null || !file.exists()) return false
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteDirRecursively(it) }
        }
        // Child results are ignored. The return value reports only the top entry, which comes out
        // false if any child was left behind.
        return file.delete()
    }
}
