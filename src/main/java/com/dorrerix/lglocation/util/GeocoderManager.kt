/*
 * Turns a latitude and longitude into an address string, reusing cached results and merging
 * concurrent lookups of the same rounded point. reverseGeocode truncates the coordinates into a
 * key and checks the shared geo cache under a mutex. On a miss it shares one lazily started
 * Deferred per key, which runs performGeocode on an IO scope. performGeocode tries providers in
 * the order from getSearchConfigs until one returns a non-empty address, then stores it. That
 * order is held in memory for thirty minutes, seeded with a default on first use, and refreshed
 * from a configuration endpoint, keeping the previous list on failure.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.lglocation.util

import com.squareup.moshi.JsonAdapter
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

/**
 * As a singleton object, the cache lock, the in-flight map and the config cache are shared by
 * every caller in the process.
 */
object GeocoderManager {
    // 缓存相关
    private val cacheLock = Mutex()

    /**
     * SupervisorJob keeps one failed lookup from cancelling the scope or other in-flight lookups.
     * Because the work runs here and not in the caller's scope, a cancelled awaiting caller does
     * not stop a shared request.
     */
    private val geocoderScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineName("GeocoderScope"))

    /**
     * Maps a location key to the Deferred currently computing it. Entries are removed by that
     * Deferred's own finally block.
     */
    private val ongoingRequests = ConcurrentHashMap<String, Deferred<String>>()

    /**
     * Any config whose type has no entry here yields null in performGeocode and is skipped.
     */
    private val strategies = mapOf(
        GeoType.BAIDU to BaiduGeocoder(),
        GeoType.HUAWEI to HuaweiGeocoder(),
        GeoType.NETWORK to NetworkGeocoder()
    )

    /**
     * Volatile so that a list written on one IO thread is seen by callers on other threads.
     */
    @Volatile
    private var cachedConfigs: List<SearchConfigEntity>? = null

    /**
     * Stays 0 until the first successful fetch, and is only advanced after a fetch succeeds.
     */
    @Volatile
    private var lastConfigFetchTime = 0L

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private const val CONFIG_CACHE_DURATION = 30 * 60 * 1000 // 30分钟（毫秒）

    /**
     * Returns the cached or freshly found address, or the fixed fallback text when no provider
     * answers. With updateCache true, the cache read is skipped but a new result is still
     * appended.
     */
    suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        businessSource: String,
        updateCache: Boolean = false,
    ): String {
        // 检查缓存数据
        updateGeoCache()

        // DOWN truncates toward zero at four decimals, and "#" drops trailing zeros. A new
        // instance is made on each call because DecimalFormat is not thread-safe.
        val decimalFormat = DecimalFormat("#.####").apply {
            roundingMode = RoundingMode.DOWN
        }
        // For example, 39.98765 and 116.30001 give "39.9876+116.3". Every point that truncates to
        // the same pair shares one cache entry and one request.
        val locationKey = "${decimalFormat.format(latitude)}+${decimalFormat.format(longitude)}"

        if (!updateCache) {
            // Holding the lock keeps this read from interleaving with the list rewrite in
            // performGeocode. Returning from inside withLock still releases the lock.
            cacheLock.withLock {
                getGeoCache2().find { it.id == locationKey }?.let {
                    return it.address
                }
            }
        }

        // 合并相同位置的并发请求
        // Concurrent requests for the same key share one Deferred. The lookup and putIfAbsent are
        // separate steps, so two callers can both create an async. It starts lazily, so whichever
        // loses putIfAbsent is cancelled unstarted and awaits the stored one instead. The finally
        // block removes the key once the request finishes, so later calls start fresh.
        val requestDeferred = ongoingRequests[locationKey] ?: geocoderScope.async(start = CoroutineStart.LAZY) {
            try {
                performGeocode(locationKey, latitude, longitude, businessSource)
            } finally {
                ongoingRequests.remove(locationKey)
            }
        }.also {
            val existing = ongoingRequests.putIfAbsent(locationKey, it)
            if (existing != null) {
                // A lazy Deferred cancelled before start never runs its body, so its finally block
                // never removes the winner's entry from the map.
                it.cancel()
                return@reverseGeocode existing.await()
            }
        }
        // The first await starts the lazy coroutine. Every sharer receives the same result, or the
        // same exception.
        return requestDeferred.await()
    }

    private suspend fun performGeocode(
        cacheKey: String,
        latitude: Double,
        longitude: Double,
        businessSource: String,
    ): String {
        val configs = getSearchConfigs()
        // Providers are tried in config order, and the first non-empty result ends the search. A
        // provider that throws is logged and treated as null, so the next one is tried.
        val address = configs.firstNotNullOfOrNull { entity ->
            try {
                strategies[GeoType.getGeoType(entity.name)]?.reverseGeocode(latitude, longitude, businessSource)
                    ?.takeIf { it.isNotEmpty() }?.also {
                        // 缓存结果
                        cacheLock.withLock {
                            // The whole cache list is read, appended to and written back under the
                            // lock. The stored copy has all whitespace removed, while this call
                            // returns the untrimmed text, so "A B" is returned now and "AB" is
                            // served from the cache later.
                            setGeoCache2(getGeoCache2().apply {
                                add(
                                    GeoCacheItem(
                                        id = cacheKey, address = it.trim().replace(Regex("\\s+"), ""),
                                        timestamp = System.currentTimeMillis()
                                    )
                                )
                            })
                        }
                        Timber.d("reverseGeocode查询方式   ${entity.name}")
                    }
            } catch (e: Exception) {
                Timber.e(e, "Geocoder error: ${entity.name}")
                null
            }
        }
        // Used when every provider returned null, empty or failed.
        return address ?: "未知地点"
    }

    private suspend fun getSearchConfigs(): List<SearchConfigEntity> {
        val currentTime = System.currentTimeMillis()

        // 缓存未过期则直接返回
        cachedConfigs?.let {
            // If the list was fetched at time T, a call at T+29 min returns it unchanged, and a
            // call at T+31 min fetches again.
            if (currentTime - lastConfigFetchTime < CONFIG_CACHE_DURATION) {
                return it
            }
        }

        // 首次获取时使用默认配置
        if (cachedConfigs == null) {
            // The default order is network, baidu, huawei. It is used until a fetch succeeds, and
            // it is what a failed first fetch returns.
            cachedConfigs = listOf(
                SearchConfigEntity(0, "network"),
                SearchConfigEntity(1, "baidu"),
                SearchConfigEntity(2, "huawei"),
            )
        }

        try {
            val networkCall: NetworkCall = GetNetworkCall(
                NetworkCallParams(
                    Network.baseUrl + "/configuration",
                    mapOf("ticket" to "reverseGeoSearchSort"),
                    true,
                    false
                )
            )
            // Bridges OkHttp's enqueue callback into a suspension. Each path resumes the
            // continuation once, with either a value or an exception.
            val searchConfig = suspendCancellableCoroutine<SearchResponse> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // Any non-2xx code other than 500 fails at once. A 500 goes on so that
                            // its body can be checked for a structured error.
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
                                // A 500 always ends in ServerException. When its body is a JSON
                                // object that HandleResponseUtil reports as an error, handleError
                                // runs first with the call's showToast flag.
                                if (response.code() == 500) {
                                    if (!content.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(content))) {
                                        throw ServerException("服务器错误", 500)
                                    }
                                    HandleResponseUtil.handleError(content, extra.showToast, url)
                                    throw ServerException("服务器错误", 500)
                                } else if (content.isJSONObject()) {
                                    HandleResponseUtil.handleError(content, extra.showToast, url)
                                }
                                val result: SearchResponse
                                // The body must carry a "data" field whose signature matches
                                // "sign". The decrypted payload must echo this call's requestId,
                                // and its own "data" field is then parsed.
                                if (extra.security) {
                                    // 校验签名并解密响应数据
                                    val json = JSONObject(content)
                                    val sign = json.optString("sign")
                                    val securityData = json.optString("data")
                                    if (!SecurityUtil.checkSign(securityData, sign)) {
                                        throw ServerException("服务器错误", 500)
                                    }
                                    val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                    if (decrypted.optString("qzRequestId") != extra.requestId) {
                                        throw ServerException("服务器错误", 500)
                                    }
                                    val data = decrypted.optString("data")
                                    val adapter: JsonAdapter<SearchResponse> =
                                        MoshiUtil.create().adapter(SearchResponse::class.java)
                                    result = adapter.fromJson(data)
                                        ?: throw ParseDataException("moshi fromJson return null json: $data")
                                } else {
                                    val adapter: JsonAdapter<SearchResponse> =
                                        MoshiUtil.create().adapter(SearchResponse::class.java)
                                    val json = JSONObject(content)
                                    // Parses the text of the "data" member, or the whole body when
                                    // that member is missing or null.
                                    val data = if (!json.isNull("data")) json.optString("data") else content
                                    result = adapter.fromJson(data)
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
                    // Registered after enqueue so that cancelling the suspended caller also
                    // cancels the pending HTTP call.
                    continuation.invokeOnCancellation {
                        if (!httpCall.isCanceled()) {
                            httpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Covers createCall or enqueue throwing before any callback runs.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }.data
            cachedConfigs = searchConfig
        } catch (e: Exception) {
            // Any failure returns the current list unsorted and leaves lastConfigFetchTime alone,
            // so the next call tries the request again.
            return cachedConfigs!!
        }
        lastConfigFetchTime = currentTime
        // Sorts ascending by sort. sortedBy is stable, so entries with equal values keep the
        // server's order.
        cachedConfigs = cachedConfigs!!.sortedBy {
            it.sort
        }
        return cachedConfigs!!
    }
}
