/*
 * Talks to the storage backend. getOssSign is a blocking call: it posts the request fields as JSON
 * to the image host's signing endpoint over HttpURLConnection. It returns the parsed "data"
 * object, or null on a non-200 status, a parse failure or any other exception. The three suspend
 * methods go through Network with security enabled and turn a thrown NetworkError into
 * NetworkResult.Failed instead of propagating it.
 */
package com.calraro.storage.network

import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudCatalogue
import com.calraro.storage.entity.OssSignRequest
import com.calraro.storage.entity.OssSignResponse
import com.dorrerix.base.BaseValue
import com.dorrerix.base.network.NetworkError
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkResult
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import timber.log.Timber

class CloudStorageApi {

    private val IMAGE_RELEASE = "https://image.storage.example"
    private val IMAGE_DEBUG = "https://image-d.storage.example"

    /**
     * The host is picked once, when the instance is built, so a later change to the debug flag
     * does not affect an existing instance.
     */
    private val IMAGE_HOST = if (BaseValue.isHostDebug()) {
        IMAGE_DEBUG
    } else {
        IMAGE_RELEASE
    }

    /**
     * It does network I/O on the calling thread and reports most failures as null rather than by
     * throwing.
     */
    @Throws(IOException::class)
    fun getOssSign(request: OssSignRequest): OssSignResponse? {
        val map = mapOf<String, Any>(
            "privacy" to request.privacy,
            "group" to request.group,
            "uuid" to request.uuid,
            "httpMethod" to request.httpMethod,
            "params" to request.params,
            "headers" to request.headers
        )

        val url = URL("$IMAGE_HOST/oss/sign/sts")
        // If serialization throws, the request still goes out with an empty body.
        val data = try {
            moshi.adapter(Map::class.java).toJson(map)
        } catch (e: Exception) {
            ""
        }

        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.doOutput = true

            connection.outputStream.write(data.toByteArray())

            val responseCode = connection.responseCode
            // Only 200 is read, so any other status, including other 2xx codes, is logged and ends
            // in null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val jsonObject = JSONObject(response)
                val dataNode = jsonObject.getString("data")
                // A missing "data" field throws JSONException, which the outer catch handles, so
                // the method returns null.
                val dataJson = jsonObject.getString("data")
                try {
                    return moshi.adapter(OssSignResponse::class.java).fromJson(dataJson)
                }catch (e: Exception){

                }
            } else {
                Timber.d("httpBuilder--------------$responseCode")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every path, including the early return of the parsed response.
            connection.disconnect()
        }

        return null
    }


    /**
     * Success may wrap null, because the backend's payload type is nullable.
     */
    suspend fun getCloudCatalogueList(): NetworkResult<List<CloudCatalogue>?> {
        return try {
            val data = Network.get<List<CloudCatalogue>?>(
                url = "/cloud/storage/catalogue",
                params = emptyMap(),
                security = true
            )
            NetworkResult.Success(data)
        } catch (e: NetworkError) {
            NetworkResult.Failed(e)
        }
    }

    /**
     * Only the presigned URL, position, sharding key and operation id of the catalogue are sent.
     */
    suspend fun updateCloudCatalogue(request:  CloudCatalogue): NetworkResult<Boolean?> {
        return try {
            val data = Network.post<Boolean?>(
                "/cloud/storage/catalogue/update", mapOf(
                    "url" to request.presignedUrl,
                    "position" to request.position,
                    "shardingKey" to request.shardingKey,
                    "operationId" to request.operationId
                ), true
            )
            NetworkResult.Success(data)
        } catch (e: NetworkError) {
            NetworkResult.Failed(e)
        }
    }

    suspend fun getCloudSystemTime(): NetworkResult<Long?> {
        return try {
            val data = Network.get<Long?>(
                url = "/cloud/storage/time",
                params = emptyMap(),
                security = true
            )
            NetworkResult.Success(data)
        } catch (e: NetworkError) {
            NetworkResult.Failed(e)
        }
    }

}
