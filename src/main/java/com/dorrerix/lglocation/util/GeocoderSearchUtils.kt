/*
 * Keeps a reverse-geocoding cache in BaseValue under geo_cache2 and resolves coordinates either
 * through the Baidu GeoCoder or by posting them to the backend regeo endpoint. updateGeoCache
 * moves entries from the older geo_cache map into the new set, reading it with getGeoCache2 and
 * writing it back with setGeoCache2. Each read drops entries older than thirty days, so expired
 * items are gone after the next save. bdgeoSearchPoi reports through a callback, while
 * getOrReportAddress suspends until the request returns.
 */
package com.dorrerix.lglocation.util

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dorrerix.base.BaseValue
import com.dorrerix.lglocation.extension.moshi
import com.dorrerix.log.DorrerixLog
import com.dorrerix.network.Network
import kotlin.coroutines.cancellation.CancellationException

fun setGeoCache2(value: Set<GeoCacheItem>) {
    // If serialization throws, an empty string is saved, which getGeoCache2 then reads as an empty
    // cache.
    val json = try {
        moshi.adapter<Set<GeoCacheItem>>(
            Set::class.java
        ).toJson(value)
    } catch (e: Exception) {
        ""
    }
    BaseValue.save("geo_cache2", json)
}

fun getGeoCache2(): MutableSet<GeoCacheItem> {
    val json = BaseValue.get("geo_cache2", "")
    val now = System.currentTimeMillis()
    val oneMonthInMillis = 30L * 24L * 60L * 60L * 1000L // 30天的毫秒数
    // Items whose timestamp is 30 days or more before now are dropped, so one written 31 days ago
    // is removed and one written 29 days ago is kept. Malformed JSON is not caught here and throws
    // to the caller.
    return if (json.isNotEmpty()) {
        Moshi.Builder().build().adapter<List<GeoCacheItem>>(
            Types.newParameterizedType(
                List::class.java, GeoCacheItem::class.java
            )
        ).fromJson(json)
            ?.filter { now - it.timestamp < oneMonthInMillis } ?: emptyList()
    } else {
        setOf()
    }.toMutableSet()
}

fun updateGeoCache() {
    // Continues only while the legacy key holds data. The legacy value is cleared at the end
    // whether or not it parsed, so each stored value is migrated at most once.
    val legacyCacheJson = BaseValue.get("geo_cache", "")
    if (legacyCacheJson.isEmpty()) {
        return
    }
    val cache = try {
        moshi.adapter<Map<String, String>>(Map::class.java).fromJson(legacyCacheJson)
    } catch (e: Exception) {
        null
    }
    val now = System.currentTimeMillis()
    // Each legacy key/value pair is added with the current time as its timestamp, so migrated
    // entries are kept for thirty days from the migration.
    if (cache != null) {
        val cache2 = getGeoCache2()
        cache.forEach {
            cache2 += GeoCacheItem(it.key, it.value, now)
        }
        setGeoCache2(cache2)
    }
    BaseValue.save("geo_cache", "")
}

fun bdgeoSearchPoi(latitude: Double, longitude: Double, block: (uid: String) -> Unit) {
    val geoSearcher = GeoCoder.newInstance()
    geoSearcher.setOnGetGeoCodeResultListener(object :
        OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {

        }

        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
            // A null result reaches neither branch, so block is not invoked. Otherwise block
            // receives the first POI's uid, or an empty string when there is an error or no POIs.
            if (reverseGeoCodeResult != null) {
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR && reverseGeoCodeResult.poiList != null && reverseGeoCodeResult.poiList.isNotEmpty()) {
                    val uid = reverseGeoCodeResult.poiList[0].uid
                    block(uid)
                } else {
                    block("")
                }
            }
            // The GeoCoder is destroyed after every reverse result, null or not, so each call uses
            // its own fresh instance.
            geoSearcher.destroy()
        }
    })
    geoSearcher.reverseGeoCode(ReverseGeoCodeOption().apply {
        location(LatLng(latitude, longitude))
        radius(10)
    })

}

suspend fun getOrReportAddress(
    latitude: Double,
    longitude: Double,
    source: Int,
    country: String? = null,
    province: String? = null,
    city: String? = null,
    district: String? = null,
    street: String? = null,
    streetNumber: String? = null,
    town: String? = null,
    businessSource: String? = null
): String? {
    // Any exception other than cancellation is logged and returned as null.
    return try {
        val url = Network.baseUrl + "/rest/regeo/"
        // Null arguments remain in the map as null values, because the cast does not remove them.
        Network.post<String>(
            url = url, params = mapOf(
                "latitude" to latitude,
                "longitude" to longitude,
                "source" to source,
                "businessSource" to businessSource,
                "country" to country,
                "province" to province,
                "city" to city,
                "district" to district,
                "street" to street,
                "streetNumber" to streetNumber,
                "town" to town
            ) as Map<String, Any>
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops, rather than being logged and
        // turned into null.
        throw e
    } catch (e: Exception) {
        DorrerixLog.log("LGLocation:getOrReportAddress-------${e.message}", true)
        null
    }
}
