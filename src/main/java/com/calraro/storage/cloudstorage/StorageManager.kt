/*
 * Keeps month-keyed local records in step with a cloud catalogue, and uploads a local temp file in
 * batches. syncCloudData merges the catalogue's sharding keys with the months from the first local
 * record to now. It uploads months that exist only locally and downloads months whose catalogue
 * operationId differs from BaseValueStorage.operationMap. downloadChangedCloudData performs only
 * the download half, for a catalogue passed in. uploadTempData loops over getTempFileContent,
 * which advances BaseValueStorage.lastReadTempFileIndex, and uploads each batch. context must be
 * assigned before any call, because cloudImpl and the temp file path both read it.
 */
package com.calraro.storage.cloudstorage

import android.app.Application
import android.content.Context
import com.calraro.storage.BaseValueStorage
import com.calraro.storage.entity.CloudCatalogue
import com.calraro.storage.utils.getMonthsFromTimestampToNow
import com.calraro.storage.utils.longToDateStr
import com.dorrerix.log.DorrerixLog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object StorageManager {

    const val TEMP_FILE_NAME = "cloud_temp.txt"

    /**
     * Built on first use, so the lateinit context has to be set by then or the access throws.
     */
    private val cloudImpl by lazy { StorageImpl(context) }

    lateinit var context: Application
    /**
     * The JvmName rename avoids a JVM signature clash with the getter Kotlin already generates for
     * the context property.
     */
    @JvmName("contextOf") fun getContext() = context

    suspend fun syncCloudData(userId: String) {
        val cloudCatalogueList = cloudImpl.getCloudList()
        // A set, so a month present both in the catalogue and in the local range is handled once.
        val outputShardingKeyList = mutableSetOf<String>()
        //本地首条记录所在月份至今的月份列表，无本地记录时为空
        val firstDay = cloudImpl.queryFirstDay() ?: 0L
        // A null first day becomes 0L and then an empty range, so no month qualifies for upload.
        val timestampToNow =
                if (firstDay == 0L) listOf() else getMonthsFromTimestampToNow(firstDay)
        outputShardingKeyList.addAll(cloudCatalogueList.map { it.shardingKey })
        outputShardingKeyList.addAll(timestampToNow)
        //同步数据原则
        //目录上没有则以本地数据生成内容并上传
        //存在则以目录为准（目录版本和operateMap版本不同，则从云端下载覆盖）
        outputShardingKeyList.map { keyStr ->
            val cloudMonthData = cloudCatalogueList.firstOrNull { it.shardingKey == keyStr }
            // Example: local months 202401 to 202403 and a catalogue holding only 202402. Then
            // 202401 and 202403 are uploaded, and 202402 is downloaded only if its operationId
            // differs from the map. A catalogue-only month is never uploaded.
            if (timestampToNow.contains(keyStr) && cloudMonthData == null) {
                //如果该月在本地记录范围内，并且云端没有数据，则上传该月数据
                val jsonStr = buildString {
                    //依次拼接该月的位置、运动与旅行数据
                    append(cloudImpl.getMonthLocations(keyStr))
                    append(cloudImpl.getMonthSportsInfo(keyStr))
                    append(cloudImpl.getMonthTripInfo(keyStr))
                }
                // A month with no content is skipped, stays off the catalogue and is considered
                // again on the next sync.
                if (jsonStr.isNotBlank()) {
                    cloudImpl.uploadData(userId = userId, month = keyStr, content = jsonStr)
                }
            } else if (cloudMonthData != null && BaseValueStorage.operationMap[keyStr] != cloudMonthData.operationId) {
                //如果云端有数据，并且operation发生变化，则以云端为准，覆盖本地
                //当operation相等才不覆盖，当operation不相等则需要覆盖
                val startTime = System.currentTimeMillis()
                cloudImpl.downloadData(cloudMonthData)
                DorrerixLog.log(
                        "asyncCloudData:${keyStr}月数据同步完毕，耗时${System.currentTimeMillis() - startTime}ms-------------------------",
                        true
                )
            }
        }
        //在此处进行更新
        BaseValueStorage.lastAsyncTimeStamp = System.currentTimeMillis()
        // These flags are set only after the loop finishes, so an exception from any cloud call
        // leaves both unchanged.
        BaseValueStorage.isCompleteCloudStorage = true
    }

    //按传入的云端目录同步本地数据
    suspend fun downloadChangedCloudData(cloudList: List<CloudCatalogue>) {
        val outputShardingKeyList = mutableSetOf<String>()
        //本地首条记录所在月份至今的月份列表，无本地记录时为空
        val firstDay = cloudImpl.queryFirstDay() ?: 0L
        val timestampToNow =
                if (firstDay == 0L) listOf() else getMonthsFromTimestampToNow(firstDay)
        outputShardingKeyList.addAll(cloudList.map { it.shardingKey })
        outputShardingKeyList.addAll(timestampToNow)
        //同步数据原则
        //存在则以目录为准（目录版本和operateMap版本不同，则从云端下载覆盖）
        outputShardingKeyList.map { keyStr ->
            val cloudMonthData = cloudList.firstOrNull { it.shardingKey == keyStr }
            // Local-only months have no catalogue entry and fall through, so this method never
            // uploads.
            if (cloudMonthData != null && BaseValueStorage.operationMap[keyStr] != cloudMonthData.operationId) {
                //如果云端有数据，并且operation发生变化，则以云端为准，覆盖本地
                val startTime = System.currentTimeMillis()
                //当operation相等才不覆盖，当operation不相等则需要覆盖
                cloudImpl.downloadData(cloudMonthData)
                DorrerixLog.log(
                        "asyncCloudData:${keyStr}月数据同步完毕，耗时${System.currentTimeMillis() - startTime}ms-------------------------",
                        true
                )
            }
        }
    }

    //获取所有旅行数据文本
    suspend fun getAllTripInfo(): String {
        return cloudImpl.getAllTripInfo()
    }

    //分批上传临时文件内容，全部上传后删除临时文件；上传失败则保留读取位置
    suspend fun uploadTempData(userId: String) {
        do {
            val index = BaseValueStorage.lastReadTempFileIndex
            val contentStr = getTempFileContent()
            if (contentStr.trim().isEmpty()) {
                // Reached once a read returns nothing. Resetting the index to 0 makes a later temp
                // file start from its top.
                deleteTempFile(context)
                //清空临时文件并重置读取位置
                BaseValueStorage.lastAsyncTimeStamp = System.currentTimeMillis()
                BaseValueStorage.lastReadTempFileIndex = 0
                break
            }
            // Every batch is filed under the current month, whatever dates its records hold.
            val shardingKey: String = longToDateStr(System.currentTimeMillis(), "yyyyMM")
            val isSuccess = cloudImpl.uploadData(true, userId, shardingKey, contentStr)
            if (!isSuccess) {
                //上传失败后将标记恢复回去
                BaseValueStorage.lastReadTempFileIndex = index
                break
            }
        } while (true)
    }

    private fun getTempFileContent(): String {
        val file = File(context.filesDir, TEMP_FILE_NAME)
        if (!file.exists()) {
            return "";
        }
        val fileSize = file.length()
        var fileInputStream: FileInputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            // 使用BufferedReader来读取文件
            fileInputStream = FileInputStream(file)
            inputStreamReader = InputStreamReader(fileInputStream)
            bufferedReader = BufferedReader(inputStreamReader)
            val outputStr = StringBuilder()
            var line: String? = null
            var index = 0
            var lineCount = 0
            // The index counts only non-blank lines. Example: with index 3 and lines A, blank, B,
            // C, D, the lines A, B and C are skipped, D is returned and the index becomes 4.
            var pageBreak = BaseValueStorage.lastReadTempFileIndex
            while (((bufferedReader.readLine().also { line = it }) != null)) {
                if (line!!.trim().isEmpty()) continue
                lineCount++
                if (lineCount <= pageBreak) {
                    continue
                }
                outputStr.append(line).append("\n")
                index++
                // 文件超过10MB时每次最多读取101行
                if (fileSize > 10 * 1024 * 1024 && index > 100) break
            }
            // After a 101-line break this equals the old index plus 101. At end of file it equals
            // the total, so the next read returns empty.
            BaseValueStorage.lastReadTempFileIndex = lineCount
            return outputStr.toString()
        } catch (e: Exception) {
            DorrerixLog.log("getTempFileContent error: ${e.message}")
            // Rethrown after logging, and the finally block still closes the readers.
            throw e
        } finally {
            bufferedReader?.close()
            inputStreamReader?.close()
            fileInputStream?.close()
        }
        return "";
    }

    private fun deleteTempFile(context: Context) {
        val tempFile = File(context.filesDir, TEMP_FILE_NAME)
        if (tempFile.exists()) {
            tempFile.delete()
        }
    }

}
