/*
 * Sends a JSON request through HttpURLConnection and decodes the "data" string field of the
 * response into T with the imported fromJson extension. It returns null for any status other than
 * 200 or on any exception, and it always disconnects.
 */
package com.calraro.storage.utils

import com.calraro.extension.fromJson
import com.calraro.extension.toJson
import org.json.JSONObject
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL

object HttpUtil {
    inline fun <reified T> httpBuilder(
        url: URL,
        method: String,
        body: Map<String, Any> = emptyMap()
    ): T? {
        val json = body.toJson()
        val conn =
            url.openConnection() as HttpURLConnection

        return try {
            conn.apply {
                requestMethod = method
                setRequestProperty("Content-Type", "application/json")
                // GET sends no body, but every other method writes the serialized map, so a DELETE
                // also carries one.
                doOutput = method != "GET"
            }
            if (conn.doOutput) conn.outputStream.write(
                json.toByteArray()
            )
            val code = conn.responseCode
            // Only exactly 200 counts as success, so 201 or 204 end up in the null branch.
            if (code == 200  /* success */) {
                val data =
                    conn.inputStream.bufferedReader()
                        .use { it.readText() }
                        .let { JSONObject(it).getString("data") }
                data.fromJson<T>()
            } else {
                Timber.d("httpBuilder--------------$code")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            conn.disconnect()
        }
    }

}
