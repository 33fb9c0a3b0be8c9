package com.dorrerix.wechat

import android.app.Activity
import com.squareup.moshi.Types
import com.dorrerix.base.event.WXPayEvent
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.security.SecurityUtil
import com.dorrerix.wechat.entity.QRCodePayEntity
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.reflect.typeOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import timber.log.Timber

class WXPay {

    /**
     * 用于实时查看二维码订单支付状态
     */
    class QrCorePayLifecycleObserver(val context: Activity, val orderNo: String, val url: String) {

        private var timer: Timer? = null

        // Polls the payment status periodically until stopped
        fun start() {
            // Runs on a background thread: the first check fires at once, then every 3000 ms. Each
            // tick launches its own coroutine and does not wait for the previous check to finish.
            timer = timer(period = 3000L) {
                check()
            }
        }

        /**
         * Calling stop repeatedly or before start does nothing. Clearing the field lets a later
         * start create a fresh timer.
         */
        fun stop() {
            timer?.cancel()
            timer = null
        }

        fun check() {
            GlobalScope.launch {
                val data = checkQRPayStatus(orderNo, url)
                Timber.d("QrCorePayLifecycleObserver checkQRPayStatus $data")
                // Polling stops only after a successful payment status. Unsuccessful or pending
                // results leave the timer running for the next tick.
                if ( data.success ) {
                    EventBus.getDefault().post(WXPayEvent.success())
                    stop()
                }
            }
        }

        @OptIn(ExperimentalStdlibApi::class)
        suspend fun checkQRPayStatus(orderNo: String, url: String): QRCodePayEntity {
            // Each check builds a new NetworkCall with orderNo as its only parameter, so every
            // request carries its own extra settings and requestId.
            val networkCall = NetworkCall(url, mapOf("orderNo" to orderNo))
            return suspendCancellableCoroutine<QRCodePayEntity> { continuation ->
                val call = networkCall.newCall()
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Timber.d("networklog onFailure")
                        // A null exception message is replaced by an empty string, so
                        // NetworkException always gets a non-null message.
                        continuation.resumeWith(Result.failure(NetworkException(e.message ?: "")))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Timber.d("networklog onResponse code: ${response.code()}")
                        val extra = networkCall.extra
                        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                        // A 500 is let through on purpose, because its body may carry a structured
                        // error for HandleResponseUtil. Any other non-2xx code fails with the HTTP
                        // status message.
                        if (!response.isSuccessful && response.code() != 500) {
                            continuation.resumeWith(Result.failure(NetworkException(response.message())))
                        } else {
                            try {
                                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                val url = response.request().url()
                                var content = response.body()?.string() ?: ""
                                val isAny = QRCodePayEntity::class == Any::class
                                val result: QRCodePayEntity
                                if (content.isEmpty() && isAny) {
                                    result = Any() as QRCodePayEntity
                                } else {
                                    // An empty or missing body is always a failure for this entity
                                    // type.
                                    if (content.isEmpty()) {
                                        throw NetworkException("response 数据为空")
                                    }
                                    if (response.code() == 500) {
                                        // A 500 whose body is not a JSON object, or has no error
                                        // field, becomes a generic ServerException with code 500.
                                        if (!isJSONObject(content) || !HandleResponseUtil.hasError(JSONObject(content))) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                    } else if (isJSONObject(content)) {
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                    }
                                    if (extra.security) {
                                        // Signed and encrypted payload: verify sign and request id before parsing
                                        val jsonObject = JSONObject(content)
                                        val sign = jsonObject.optString("sign")
                                        val securityData = jsonObject.optString("data")
                                        // The signature is checked over the still-encrypted "data"
                                        // string, before anything is decrypted or parsed.
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                        // The decrypted qzRequestId must equal the requestId of
                                        // this NetworkCall. This binds the response to the request
                                        // that was sent, and any mismatch is treated as a server
                                        // error.
                                        if (decrypted.optString("qzRequestId") != extra.requestId) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val data = decrypted.optString("data")
                                        val parsed: QRCodePayEntity? = if (QRCodePayEntity::class == List::class) {
                                            val type = typeOf<QRCodePayEntity?>().arguments.first().type
                                            if (type == null) {
                                                null
                                            } else {
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType: ParameterizedType = Types.newParameterizedType(List::class.java, clazz)
                                                MoshiUtil.create().adapter<QRCodePayEntity>(listType).fromJson(data)
                                            }
                                        } else {
                                            MoshiUtil.create().adapter(QRCodePayEntity::class.java).fromJson(data)
                                        }
                                        // If Moshi returns null, for example for a literal "null"
                                        // payload, the call fails instead of resuming with null.
                                        result = parsed ?: throw ParseDataException("moshi fromJson return null json: $data")
                                    } else {
                                        val kClass = QRCodePayEntity::class
                                        if (kClass == Any::class) {
                                            result = Any() as QRCodePayEntity
                                        } else if (kClass == List::class) {
                                            if (content.isNotEmpty() && content != "{}") {
                                                if (isJSONObject(content)) {
                                                    content = JSONObject(content).optString("data")
                                                }
                                                val type = typeOf<QRCodePayEntity>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType: ParameterizedType = Types.newParameterizedType(List::class.java, clazz)
                                                result = MoshiUtil.create().adapter<QRCodePayEntity>(listType).fromJson(content)
                                                    ?: throw ParseDataException("moshi fromJson return null json: $content")
                                            } else {
                                                val type = typeOf<QRCodePayEntity>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType: ParameterizedType = Types.newParameterizedType(List::class.java, clazz)
                                                result = MoshiUtil.create().adapter<QRCodePayEntity>(listType).fromJson("[]")
                                                    ?: throw ParseDataException("moshi fromJson return null json: []")
                                            }
                                        } else {
                                            val adapter = MoshiUtil.create().adapter(QRCodePayEntity::class.java)
                                            val jsonObject = JSONObject(content)
                                            // When "data" is present and not null, only that field
                                            // is parsed; otherwise the whole body is parsed as the
                                            // entity. A body that is not a JSON object makes
                                            // JSONObject throw, which the catch below reports as a
                                            // failure.
                                            val data = if (!jsonObject.isNull("data")) {
                                                jsonObject.optString("data")
                                            } else {
                                                content
                                            }
                                            result = if (QRCodePayEntity::class.java == String::class.java) {
                                                data as QRCodePayEntity
                                            } else {
                                                adapter.fromJson(data)
                                                    ?: throw ParseDataException("moshi fromJson return null content: $content")
                                            }
                                        }
                                    }
                                    Timber.d("okhttp result :$result")
                                }
                                continuation.resumeWith(Result.success(result))
                            } catch (e: Exception) {
                                Network.log(e.toStackTraceString())
                                continuation.resumeWith(Result.failure(e))
                            }
                        }
                    }
                })
                // Cancelling the coroutine also cancels the in-flight HTTP call, so an abandoned
                // check stops its request. The isCanceled test skips calls that are already
                // cancelled.
                continuation.invokeOnCancellation {
                    if (!call.isCanceled()) {
                        call.cancel()
                    }
                }
            }
        }
    }
}
