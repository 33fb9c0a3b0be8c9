/*
 * Defines a cloud storage record whose log field can hold any JSON value, along with a main that
 * exercises parsing. main turns a sample JSON string into the record, parses its log as a list of
 * locations and prints the first longitude.
 */
package com.calraro.storage.entity

import com.calraro.storage.utils.IntOrBooleanAdapter
import com.calraro.storage.utils.toCloudStorageEntity
import com.dorrerix.lglocation.entity.LGLocation
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Defaults are type and operation 1, operationTime 0, version "1" and log an empty string; typing
 * log as Any lets it hold a string or a list such as locations.
 */
@JsonClass(generateAdapter = true)
data class CloudStorageEntity(
    var type: Int = 1,
    var operation: Int = 1,
    var operationTime: Long = 0L,
    var version: String = "1",
    var log: Any = ""
)

fun main(){

    /**
     * The positional 2 sets type; every other field keeps its default except log.
     */
    val localTripEntity = CloudStorageEntity(
        2,
        log = listOf(
            LGLocation(networkName = "test")
        )
    )
    
    /**
     * The log here is an array of three location objects whose keys appear in varying order.
     */
    val json = """{"type":1,"operation":1,"operationTime":1731925539666,"version":"1","log":[{"isMerge":false,"networkName":"","longitude":116.33220300000001,"dayTime":1579536000,"appStatus":0,"course":249.40000000000001,"speed":0.29999999999999999,"horizontalAccuracy":28.402000000000001,"verticalAccuracy":0.002,"identifier":1861147,"network":0,"latitude":39.790938799999999,"altitude":47,"groupTime":1579556312,"isSplit":false,"isAdd":false,"locationType":0,"geoTime":1579556311546,"status":1,"activity":0},{"appStatus":0,"network":0,"status":1,"altitude":46.700000000000003,"identifier":1861146,"geoTime":1579556301801,"dayTime":1579536000,"networkName":"","speed":0.29999999999999999,"course":236.90000000000001,"latitude":39.7909291,"horizontalAccuracy":12.001999999999999,"isAdd":false,"locationType":0,"longitude":116.33235670000001,"groupTime":1579556302,"isSplit":false,"isMerge":false,"activity":0,"verticalAccuracy":0.002},{"course":274.30000000000001,"locationType":0,"isAdd":false,"speed":0.29999999999999999,"geoTime":1579556167327,"identifier":1861145,"network":0,"altitude":45.299999999999997,"appStatus":0,"activity":0,"isSplit":false,"isMerge":false,"networkName":"","groupTime":1579556167,"verticalAccuracy":0.002,"horizontalAccuracy":28.202000000000002,"dayTime":1579536000,"status":1,"latitude":39.790858700000001,"longitude":116.33391520000001}]}"""

    
    val entity = json.toCloudStorageEntity()
    /**
     * The cast requires a non-null entity whose log is a String; anything else throws.
     */
    val s = entity?.log as String
    // Lenient Moshi parse of the log into a list of locations
    val list = Moshi.Builder()
        .add(IntOrBooleanAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter<List<LGLocation>>(Types.newParameterizedType(List::class.java, LGLocation::class.java))
        .lenient()
        .fromJson(s)

    /**
     * A null parse result becomes an empty list, and indexing [0] then throws, so at least one
     * location is required.
     */
    System.out.print((list ?: emptyList())[0].longitude)

}
