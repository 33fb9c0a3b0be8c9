/*
 * Keeps request statistics and a monitoring config stored in BaseValue, checks the statistics
 * against the config's thresholds, and uploads a monitor log when any threshold is missed.
 * startTimber runs an hourly loop. Each pass stores the in-memory stats, calls getSearchConfigs
 * and then calls exceptionUpload. getSearchConfigs fetches a new config at most once per 24 hours,
 * in its own coroutine. exceptionUpload judges the stats at most once per 24 hours and then resets
 * them. The shared state is the mutable config and stats fields plus the two timestamps saved
 * under LAST_PULL_CONFIG_TIME and LAST_CHECK_EXCEPTION_TIME.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.lglocation.helper

import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.lglocation.LocationInitializer
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.lglocation.entity.LogType
import com.dorrerix.lglocation.util.launchCoroutine
import com.dorrerix.log.DorrerixLog
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

internal object MonitorHelper {
    private const val MONITOR_CONFIG_KEY = "MonitorConfig"
    private const val REQUEST_STATS_KEY = "RequestStats"
    private const val LAST_PULL_CONFIG_TIME = "LAST_PULL_CONFIG_TIME"
    private const val LAST_CHECK_EXCEPTION_TIME = "LAST_CHECK_EXCEPTION_TIME"
    /**
     * Holds the loop started by startTimber, so a later call can cancel it and only one loop stays
     * active.
     */
    private var timerJob: Job? = null

    //定时进行监看的时间
    private val SCHEDULE_CHECK_TIME = 1000 * 60 * 60L
    /**
     * 86,400,000 ms, or 24 hours, compared against getLastPullTimeInterval; the Int is widened to
     * Long in that comparison.
     */
    private const val MIN_UPDATE_CONFIG_TIME = 1000 * 60 * 60 * 24

    //上传异常日志最小间隔
    private const val MIN_UPLOAD_CHECK_TIME = 1000 * 60 * 60 * 24

    //读取已保存的监控配置和请求统计数据，没有则使用默认值
    internal var config = BaseValue[
            MONITOR_CONFIG_KEY,
            ""
    ].let { json ->
        if (json.isEmpty()) null
        else MoshiUtil.create().adapter(MonitorConfig::class.java).fromJson(json)
    } ?: MonitorConfig()
    /**
     * Counters accumulate here between checks; startTimber saves them every hour and
     * exceptionUpload replaces them with a fresh RequestStats after each check. If the stored
     * string is empty, or Moshi returns null for it, the defaults are used.
     */
    var stats = BaseValue[
            REQUEST_STATS_KEY,
            ""
    ].let { json ->
        if (json.isEmpty()) null
        else MoshiUtil.create().adapter(RequestStats::class.java).fromJson(json)
    } ?: RequestStats()

    //上传给后台的异常日志
    internal fun exceptionUpload() {
        // When no check time is stored, the default is the current time, so the interval is 0 and
        // the check is skipped; startTimber stores a time on first start to avoid this.
        val sinceLastCheck = getLastCheckExceptionTimeInterval()
        //判断最近一次上报异常的时间间隔是否大于最小上报异常时间间隔
        if (sinceLastCheck < MIN_UPLOAD_CHECK_TIME) {
            // Returning early leaves stats untouched, so counts keep growing until the 24-hour
            // window has passed.
            return
        }

        // Successes are taken as requests minus failures. Example: requestCount 10,
        // requestFailCount 2 and storageCount 6 give validRate 0.8 and locationStorageRate 0.75.
        val validNums = stats.requestCount - stats.requestFailCount

        //有效率=请求成功数/总请求数（总数为0则有效率为0）
        val validRate =
            if (stats.requestCount == 0) 0F
            else validNums.toFloat() / stats.requestCount
        //定位数储存率=定位存储成功数/定位成功数
        val locationStorageRate =
            if (validNums == 0) 0F
            else stats.storageCount.toFloat() / validNums
        //重试率=重试成功数/重试总数（重试总数为0则重试率为1）
        val retryRate =
            if (stats.retryCount == 0) 1F
            else (stats.retryCount - stats.retryFailCount).toFloat() / stats.retryCount

        // All seven conditions must hold for nothing to be uploaded. Example: retryCount 4 and
        // retryFailCount 1 give a retryRate of 0.75, so a retrySucRate of 0.8 alone triggers the
        // upload.
        if (
            stats.storageCount >= config.minStorageCount && stats.storageCount <= config.maxStorageCount
            && stats.requestCount <= config.requestCount
            && validRate >= config.requestValidRate
            && locationStorageRate >= config.storageRate
            && retryRate >= config.retrySucRate
            && stats.retryFailCount <= config.retryFailCount
        ) {
            //以上条件都满足时，什么也不做
        } else {
            //不满足时，上报日志到后台进行分析
            DorrerixLog.log("MonitorHelper:exceptionUpload-----上报异常日志", true)
            // The upload happens only when a user id provider is set; otherwise just the local log
            // line is written, and the stats are still reset below.
            LocationManagerCallBack.getUserId?.let { getUserId ->
                DorrerixLog.upload(getUserId(), LogType.Monitor.value)
            }
        }

        //保存最新上传日志的时间并清空数据
        saveLastCheckExceptionTime(System.currentTimeMillis())
        // Clearing the stored copy as well as the field means a restart before the next hourly
        // save loads zeroed counts instead of the old window's counts.
        saveRequestStats(RequestStats())
        stats = RequestStats()
    }

    //获取监控数据配置
    internal fun getSearchConfigs() {
        //判断是否上次更新时间间隔大于设定的时间间隔
        if (getLastPullTimeInterval() < MIN_UPDATE_CONFIG_TIME) {
            // If no config has ever been pulled, the stored time defaults to 0, so the interval is
            // the whole epoch in milliseconds and the fetch runs.
            return
        }
        // The coroutine is detached, so getSearchConfigs returns at once and config changes only
        // later, when the response arrives.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val networkCall: NetworkCall = GetNetworkCall(
                    NetworkCallParams(
                        url = "${Network.baseUrl}/configuration",
                        params = mapOf(
                            "ticket" to "monitorConfig"
                        ),
                        true,
                        false
                    )
                )
                // Turns OkHttp's callback into a suspend call that resumes with the parsed config
                // or an exception; the outer catch logs any exception and leaves config as it was.
                config = suspendCancellableCoroutine<MonitorConfig> { continuation ->
                    try {
                        val okCall = networkCall.createCall()
                        okCall.enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                Timber.d("networklog onFailure")
                                continuation.resumeWithException(NetworkException(e.message ?: ""))
                            }

                            override fun onResponse(call: Call, response: Response) {
                                Timber.d("networklog onResponse code: ${response.code()}")
                                val extra = networkCall.extra
                                Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                                // Non-2xx codes fail at once, except 500, whose body is read below
                                // for error details.
                                if (!response.isSuccessful && response.code() != 500) {
                                    response.close()
                                    continuation.resumeWithException(NetworkException(response.message()))
                                    return
                                }
                                try {
                                    Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                    val url = response.request().url()
                                    val content = response.body()?.string() ?: ""
                                    if (content.isEmpty()) {
                                        throw NetworkException("response 数据为空")
                                    }
                                    // A 500 response always ends in ServerException; if its body
                                    // is a JSON object that carries an error, handleError runs
                                    // first so the error is reported with the showToast flag.
                                    if (response.code() == 500) {
                                        if (!content.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(content))) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                        throw ServerException("服务器错误", 500)
                                    } else if (content.isJSONObject()) {
                                        // A successful JSON object body still goes through
                                        // handleError; whether that throws depends on
                                        // HandleResponseUtil.
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                    }
                                    // extra.security chooses between the signed and encrypted
                                    // envelope and a plain JSON body.
                                    val result: MonitorConfig = if (extra.security) {
                                        //加密返回：先验签，再解密并校验请求id
                                        val json = JSONObject(content)
                                        val sign = json.optString("sign")
                                        val securityData = json.optString("data")
                                        // The signature is checked over the still-encrypted data
                                        // string before anything is decrypted.
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                        // A decrypted payload whose qzRequestId differs from this
                                        // call's requestId is rejected with the same 500 error.
                                        if (decrypted.optString("qzRequestId") != extra.requestId) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val data = decrypted.optString("data")
                                        MoshiUtil.create().adapter(MonitorConfig::class.java).fromJson(data)
                                            ?: throw ParseDataException("moshi fromJson return null json: $data")
                                    } else {
                                        val adapter = MoshiUtil.create().adapter(MonitorConfig::class.java)
                                        val json = JSONObject(content)
                                        //有data字段时解析data，否则解析整个返回内容
                                        val data = if (!json.isNull("data")) json.optString("data") else content
                                        adapter.fromJson(data)
                                            ?: throw ParseDataException("moshi fromJson return null content: $content")
                                    }
                                    Timber.d("okhttp result :$result")
                                    continuation.resume(result)
                                } catch (e: Exception) {
                                    Network.log(e.toStackTraceString())
                                    continuation.resumeWithException(e)
                                }
                            }
                        })
                        // Cancelling the coroutine also cancels the OkHttp call, unless the call
                        // was already cancelled.
                        continuation.invokeOnCancellation {
                            if (!okCall.isCanceled()) {
                                okCall.cancel()
                            }
                        }
                    } catch (e: Exception) {
                        // If createCall or enqueue throws, the error is wrapped in
                        // NetworkException so the outer catch handles it like a network failure.
                        continuation.resumeWithException(NetworkException(e.message ?: ""))
                    }
                }
                // The config is saved only after a successful parse, and the pull time after that,
                // so a failed fetch is retried on the next hourly pass.
                saveConfigData(config)
                saveLastPullTime(System.currentTimeMillis())
            } catch (e: Exception) {
                DorrerixLog.log("MonitorHelper:getSearchConfigs----请求监控配置类失败$e")
            }
        }
    }

    //定时上报日志和更新时间
    fun startTimber() {
        // Seeding the time on first start makes the first upload check happen 24 hours later.
        // Without it, getLastCheckExceptionTimeInterval would keep returning 0 and exceptionUpload
        // would never pass its gate.
        if (BaseValue.get(LAST_CHECK_EXCEPTION_TIME, 0L) == 0L) {
            BaseValue.save(LAST_CHECK_EXCEPTION_TIME, System.currentTimeMillis())
        }
        // The previous loop is cancelled before a new one starts, so repeated calls never leave
        // two loops saving and uploading.
        timerJob?.cancel()
        timerJob = null
        timerJob = launchCoroutine(LocationInitializer.mContext, Dispatchers.IO) {
            // The loop ends only when the job is cancelled, for example by the next startTimber
            // call.
            while (true) {
                //每小时记录请求统计数据并获取监控类配置，进行判断
                val savedStats = BaseValue[REQUEST_STATS_KEY, ""].let { json ->
                    if (json.isEmpty()) null
                    else MoshiUtil.create().adapter(RequestStats::class.java).fromJson(json)
                } ?: RequestStats()
                DorrerixLog.log("MonitorHelper:RequestStats:Last------$savedStats", true)
                DorrerixLog.log("MonitorHelper:RequestStats:Curr------$stats", true)
                // The hourly save lets counts survive a restart, because the stats initializer
                // reloads them.
                saveRequestStats(stats)
                getSearchConfigs()
                // This runs right after getSearchConfigs has only launched its fetch, so it
                // usually judges against the config loaded before.
                exceptionUpload()
                //间隔多少毫秒执行一次
                delay(SCHEDULE_CHECK_TIME)
            }
        }
    }

    //保存监控类配置
    internal fun saveConfigData(config: MonitorConfig) {
        DorrerixLog.log("MonitorHelper:saveConfigData------$config", true)
        BaseValue.save(
            MONITOR_CONFIG_KEY,
            MoshiUtil.create().adapter(MonitorConfig::class.java).toJson(config)
        )
    }

    //保存最近一次请求监控类配置的时间
    internal fun saveLastPullTime(time: Long) {
        BaseValue.save(LAST_PULL_CONFIG_TIME, time)
    }

    //保存请求统计数据的方法
    internal fun saveRequestStats(stats: RequestStats) {
        BaseValue.save(
            REQUEST_STATS_KEY,
            MoshiUtil.create().adapter(RequestStats::class.java).toJson(stats)
        )
    }

    //保存最近一次上传异常的时间
    private fun saveLastCheckExceptionTime(time: Long) {
        BaseValue.save(LAST_CHECK_EXCEPTION_TIME, time)
    }

    //获取距上次请求监控类配置的时间间隔
    private fun getLastPullTimeInterval(): Long {
        val lastPullTime =
            BaseValue.get(LAST_PULL_CONFIG_TIME, 0L)
        // The stored default of 0 makes the first interval larger than MIN_UPDATE_CONFIG_TIME.
        return System.currentTimeMillis() - lastPullTime
    }

    //获取最近一次上报异常的时间间隔
    private fun getLastCheckExceptionTimeInterval(): Long {
        val lastCheckTime =
            BaseValue.get(
                LAST_CHECK_EXCEPTION_TIME,
                System.currentTimeMillis()
            )
        // A clock set back below the stored time gives a negative interval, which keeps the upload
        // check skipped.
        return System.currentTimeMillis() - lastCheckTime
    }
}
