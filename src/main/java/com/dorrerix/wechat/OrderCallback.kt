/*
 * Resumes a suspended coroutine with a WXPayEntity built from an OkHttp response, or with an
 * exception when anything fails along the way. Network failures and statuses other than 2xx or 500
 * end the call immediately. Bodies are checked for server errors via HandleResponseUtil. The
 * entity is then parsed with Moshi, either from a decrypted, signature-checked envelope or
 * straight from the JSON body. The NetworkCall's extra settings decide toast display, whether
 * decryption applies and which request id must come back.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.wechat

import com.squareup.moshi.Types
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import com.dorrerix.wechat.entity.WXPayEntity
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

/**
 * Pairs the continuation awaiting the entity with the NetworkCall whose extra settings drive error
 * display and security checks.
 */
class OrderCallback(
    private val continuation: CancellableContinuation<WXPayEntity>,
    private val networkCall: NetworkCall,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        // A null IOException message becomes empty text rather than preventing the
        // NetworkException.
        val ex = NetworkException(e.message ?: "")
        continuation.resumeWithException(ex)
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code()}")
        val h = HandleResponseUtil
        val extra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        // Besides 2xx, status 500 is let through so a JSON error body can be inspected; all other
        // statuses fail without touching the body.
        if (response.isSuccessful || response.code() == 500) {
            try {
                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                // The body string is consumed here once; no body means empty content, which ends
                // in the empty-data NetworkException below.
                val content = response.body()?.string() ?: ""
                if (content.isEmpty() && (WXPayEntity::class as Any) == Any::class) {
                    continuation.resume(Any() as WXPayEntity)
                } else if (content.isEmpty()) {
                    throw NetworkException("response 数据为空")
                } else {
                    // A 500 whose JSON object HandleResponseUtil flags as an error is passed to
                    // handleError with the toast flag and URL; anything else on 500 becomes
                    // ServerException 500. Parsing continues only if handleError returns.
                    if (response.code() == 500) {
                        if (isJSONObject(content) && h.hasError(JSONObject(content))) {
                            h.handleError(content, extra.showToast, url)
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else if (isJSONObject(content)) {
                        // 2xx bodies that are JSON objects go through handleError too, before any
                        // parsing, so errors reported inside a successful response are still
                        // handled.
                        h.handleError(content, extra.showToast, url)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val kest: WXPayEntity
                    // In secured mode the signature in "sign" must verify against the
                    // still-encrypted "data" text before decryption; otherwise ServerException 500
                    // is thrown.
                    if (extra.security) {
                        val jsonObject = JSONObject(content)
                        val sign = jsonObject.optString("sign")
                        val encodeStr = jsonObject.optString("data")
                        if (SecurityUtil.checkSign(encodeStr, sign)) {
                            val decodeJson = SecurityUtil.decryptString(encodeStr)
                            val json = JSONObject(decodeJson)
                            // qzRequestId inside the decrypted JSON must equal this call's
                            // requestId, or ServerException 500 is thrown; the matching payload's
                            // inner "data" is what gets parsed.
                            if (json.optString("qzRequestId") == extra.requestId) {
                                val data = json.optString("data")
                                val parsed: WXPayEntity? = if (WXPayEntity::class == List::class){
                                    val tTypeArgument =
                                        typeOf<WXPayEntity?>().arguments.first().type
                                    if (tTypeArgument == null) {
                                        null
                                    } else {
                                        val tClass = if (tTypeArgument.toString() != String::class.qualifiedName) {
                                            Class.forName(tTypeArgument.toString())
                                        } else {
                                            String::class.java
                                        }
                                        MoshiUtil.create().adapter<WXPayEntity>(
                                            Types.newParameterizedType(List::class.java,
                                                tClass)).fromJson(data)
                                    }
                                } else {
                                    // The decrypted inner data is parsed by a Moshi adapter for
                                    // WXPayEntity.
                                    MoshiUtil.create().adapter(WXPayEntity::class.java).fromJson(data)
                                }
                                // A null from Moshi, as for a JSON null literal, is turned into
                                // ParseDataException with the parsed text.
                                kest = parsed
                                    ?: throw ParseDataException("moshi fromJson return null json: $data")
                            } else {
                                throw ServerException("服务器错误", 500)
                            }
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        kest = if ((WXPayEntity::class as Any) == Any::class) {
                            Any() as WXPayEntity
                        } else if ((WXPayEntity::class) == List::class) {
                            val json = if (content.isNotEmpty() && content != "{}") {
                                if (isJSONObject(content)) JSONObject(content).optString("data") else content
                            } else {
                                "[]"
                            }
                            val tTypeArgument =
                                typeOf<WXPayEntity>().arguments.first().type ?: throw ParseDataException("typeOf return null")
                            val tClass = if (tTypeArgument.toString() != String::class.qualifiedName) {
                                Class.forName(tTypeArgument.toString())
                            } else {
                                String::class.java
                            }
                            val data = MoshiUtil.create().adapter<WXPayEntity>(
                                Types.newParameterizedType(List::class.java,
                                    tClass)).fromJson(json)
                            if (data != null) {
                                data
                            } else {
                                throw ParseDataException("moshi fromJson return null json: $json")
                            }
                        } else {
                            // Without security, the entity comes from the "data" field when
                            // present and non-null, else from the whole body. For {"data":{...}},
                            // optString yields the nested object as JSON text for Moshi. A
                            // non-object body makes JSONObject throw, which reaches the catch
                            // below.
                            val data = if (!JSONObject(content).isNull("data")) {
                                JSONObject(content).optString("data")
                            } else {
                                content
                            }
                            if (WXPayEntity::class == String::class) {
                                data as WXPayEntity
                            } else {
                                // Moshi maps the JSON text onto WXPayEntity; a null result raises
                                // ParseDataException with the full body.
                                val result = MoshiUtil.create().adapter(WXPayEntity::class.java).fromJson(data)
                                result
                                    ?: throw ParseDataException("moshi fromJson return null content: $content")

                            }
                        }
                    }
                    Timber.d("okhttp result :$kest")
                    // The one resume on success, reached only after error checks and parsing have
                    // passed.
                    continuation.resume(kest)
                }
            } catch (e: Exception) {
                // Every exception raised while handling the body is written to Network.log and
                // then delivered to the continuation, so the suspended caller receives it as a
                // thrown exception. That includes the deliberate ones above as well as JSON,
                // decryption and Moshi errors.
                Network.log(e.toStackTraceString())
                continuation.resumeWithException(e)
            }
        } else {
            // The unread response is closed, and its HTTP reason phrase becomes the message of the
            // NetworkException.
            response.close()
            continuation.resumeWithException(NetworkException(response.message()))
        }
    }

}
