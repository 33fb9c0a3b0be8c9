/*
 * Wraps the Baidu SDK's callback-based reverse geocoding in a suspend call that returns the
 * formatted address, or null. Each call creates its own GeoCoder, registers a result listener and
 * a cancellation handler, and then sends the request. When the callback succeeds, it resumes the
 * coroutine with the address and separately reports the structured address parts through
 * getOrReportAddress. The GeoCoder is destroyed either after the callback, via a post to the main
 * looper, or when the coroutine is cancelled, which includes the 10-second timeout.
 */
package com.dorrerix.lglocation.util

import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * Baidu地图地理编码策略实现
 */
internal class BaiduGeocoder : GeocoderStrategy {

    override suspend fun reverseGeocode(latitude: Double, longitude: Double, businessSource: String): String? {
        // When the timeout expires, withTimeoutOrNull cancels the inner block and returns null,
        // which triggers the invokeOnCancellation destroy below.
        return withTimeoutOrNull(10000) { // 10秒超时
            suspendCancellableCoroutine { continuation ->
                 Timber.d("1. 开始百度地图查询")
                // A fresh instance per request keeps the listeners of concurrent calls apart.
                val geoCoder = GeoCoder.newInstance()
                geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
                    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
                        // 正向编码，不处理
                    }

                    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                        Timber.d("3. 收到百度地图回调")
                        try {
                            // A null result or any error code resumes with null instead of
                            // throwing.
                            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                                val address = result.address
                                val addressDetail = result.addressDetail

                                // 上报地址信息
                                CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                                    // This runs in a new IO scope with its own SupervisorJob, so
                                    // the report is not cancelled with the caller or by the
                                    // timeout, and the resume below does not wait for it.
                                    getOrReportAddress(
                                        latitude = latitude,
                                        longitude = longitude,
                                        source = GeoType.BAIDU.value,
                                        country = addressDetail.countryName,
                                        province = addressDetail.province,
                                        city = addressDetail.city,
                                        district = addressDetail.district,
                                        street = addressDetail.street,
                                        streetNumber = addressDetail.streetNumber,
                                        town = addressDetail.town
                                    )
                                }

                                continuation.resume(address)
                            } else {
                                continuation.resume(null)
                            }
                        } finally {
                            // 确保在主线程销毁
                            Handler(Looper.getMainLooper()).post {
                                // Destroy sits in finally so it still runs if resume throws; a
                                // failure there is only logged.
                                try {
                                    geoCoder.destroy()
                                } catch (e: Exception) {
                                    Timber.w(e, "GeoCoder destroy failed")
                                }
                            }
                        }
                    }
                })

                // 协程取消时销毁
                continuation.invokeOnCancellation {
                    // This handler runs on whichever thread cancels, unlike the main-looper post
                    // in the callback path.
                    geoCoder.destroy()
                }

                 Timber.d("2. 发送百度地图请求")
                val option = ReverseGeoCodeOption()
                option.location(LatLng(latitude, longitude))
                option.radius(500)
                // The request is sent only after the listener and cancellation handler are
                // registered, so neither a quick reply nor an early cancel can be missed; the
                // search radius around the point is 500.
                geoCoder.reverseGeoCode(option)
            }
        }
    }
}
