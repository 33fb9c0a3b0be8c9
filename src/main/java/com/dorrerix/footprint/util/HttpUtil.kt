/*
 * Sends a JSON HTTP request and turns the "data" field of a 200 response into an object of the
 * reified type T. Every failure path returns null instead of throwing: serialization, connection
 * and I/O errors, a non-200 status, and data that can't be parsed. The connection is opened per
 * call and always released in finally, so no state is kept between calls.
 */
package com.dorrerix.footprint.util

import com.calraro.extension.moshi
import com.dorrerix.log.DorrerixLog
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object HttpUtil {


    /**
     * HTTP请求
     * @param  body 传递的json数据
     * @return 返回data字段解析出的对象，失败时返回null
     */
    inline fun <reified T : Any> httpBuilder(url: URL, method: String, body: Map<String, Any?> = emptyMap()): T? {
        // If the body can't be serialized, the request still goes out with an empty string instead
        // of failing.
        val jsonData = try {
            moshi.adapter(Map::class.java).toJson(body)
        } catch (e: Exception) {
            ""
        }
        val connection = url.openConnection() as HttpURLConnection
        return try {
            connection.apply {
                requestMethod = method
                setRequestProperty("Content-Type", "application/json")
                // GET sends no body. Every other method writes the JSON bytes, which toByteArray
                // encodes as UTF-8.
                doOutput = method != "GET"
                if (doOutput) outputStream.write(jsonData.toByteArray())
            }
            val res = connection.responseCode
            if (res == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val jsonObject = JSONObject(response)
                // A response without a "data" key throws here. The outer catch handles it, so the
                // caller gets null.
                val data = jsonObject.getString("data")
                try {
                    moshi.adapter(T::class.java).fromJson(data)
                } catch (e: Exception) {
                    null
                }
            } else {
                DorrerixLog.log("httpBuilder--------------$res")
                null
            }

        } catch (e: Exception) {
            null.also { e.printStackTrace() }
        } finally {
            // This runs on the success, non-200 and exception paths alike.
            connection.disconnect()
        }
    }
}
