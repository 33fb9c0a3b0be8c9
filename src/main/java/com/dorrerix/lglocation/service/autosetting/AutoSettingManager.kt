/*
 * Runs an automated permission-setting session and manages the per-device configuration that
 * drives it. getPermissionConfig fetches the brand-specific config from the server and picks the
 * entry for the current OS release, or else the last entry. It caches that entry as JSON under
 * PERMISSION_CONFIG_KEY, and start and isSupportAutoOption read the cached copy back. start resets
 * the session flags and opens a settings page chosen by the config, while stop only clears isWork.
 * uploadException posts a failure event in the background, and the private request extension turns
 * an OkHttp callback into a suspend call that parses the body into the reified type.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.lglocation.service.autosetting

import android.content.Context
import android.os.Build
import com.squareup.moshi.Types
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.lglocation.extension.moshi
import com.dorrerix.lglocation.service.provider.ErrUploadType
import com.dorrerix.lglocation.util.SystemUtil
import com.dorrerix.lglocation.util.goAppManagerPage
import com.dorrerix.lglocation.util.goDetailSetting
import com.dorrerix.lglocation.util.goSetting
import com.dorrerix.lglocation.util.goToAutoStartSetting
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
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

object AutoSettingManager {

    /**
     * Storage key for the JSON of the selected PermissionConfig; written by getPermissionConfig
     * and read by start and isSupportAutoOption.
     */
    const val PERMISSION_CONFIG_KEY: String = "PermissionConfig"

    /**
     * Set to true by start and to false by stop.
     */
    var isWork: Boolean = false

    /**
     * Reset to false by start and not otherwise changed in this object.
     */
    var isReturnApp: Boolean = false

    var isFinishSetting: Boolean = false

    var isSetSucOfAutoStart: Boolean = false //是否设置了自启动

    var isSetSucOfSleep: Boolean = false //是否设置了休眠
    // The setter forms in which callers use the two flags above.
    @JvmName("setSucOfAutoStartTo") fun setSetSucOfAutoStart(value: Boolean) { isSetSucOfAutoStart = value }
    @JvmName("setSucOfSleepTo") fun setSetSucOfSleep(value: Boolean) { isSetSucOfSleep = value }

    /**
     * Resets every session flag before reading the config, so a new session never carries over the
     * results of the previous one.
     */
    fun start(context: Context) {
        DorrerixLog.log(
            "MyAccessService:start------开始工作",
            saveToFile = true
        )
        isWork = true
        isReturnApp = false
        isSetSucOfAutoStart = false
        isSetSucOfSleep = false
        isFinishSetting = false
        val permissionConfigStr = BaseValue.get(PERMISSION_CONFIG_KEY, "")
        val permissionConfig =
            if (permissionConfigStr.isNotEmpty()) parseJson<PermissionConfig>(permissionConfigStr) else null
        // An empty cached string, or a parse that returns null, falls back to a default
        // PermissionConfig. Malformed JSON makes Moshi throw, and start does not catch that
        // exception.
        val config = permissionConfig ?: PermissionConfig()

        // Any jumpOption that maps to none of the four listed options opens no page, but the flags
        // have already been reset and isWork is already true.
        when (OptionEnum.formatEnum(config.jumpOption)) {
            OptionEnum.GoSettingPage -> {
                context.goSetting()
            }
            OptionEnum.GoDetailPage -> {
                context.goDetailSetting()
            }
            OptionEnum.GoAutoStartPage -> {
                context.goToAutoStartSetting()
            }
            OptionEnum.GoAppManagerPage -> {
                context.goAppManagerPage()
            }
            else -> {
            }
        }
    }

    /**
     * Only isWork is cleared here; the success and finish flags keep their values from the
     * session.
     */
    fun stop() {
        isWork = false
        DorrerixLog.log(
            "MyAccessService:start------结束工作",
            saveToFile = true
        )
    }

    /**
     * Returned unchanged if the request fails or returns no entries, and nothing is saved in
     * either case, so a previously cached config stays in place.
     */
    suspend fun getPermissionConfig(): PermissionConfig {
        var permissionConfig = PermissionConfig()
        // Brands are checked in order and the first match picks the ticket; any other device gets
        // the generic ticket.
        val ticket = when {
            SystemUtil.isXiaomi() -> "xiaomi_permissionConfig"
            SystemUtil.isHuawei() -> "huawei_permissionConfig"
            SystemUtil.isHonor() -> "honor_permissionConfig"
            SystemUtil.isOppo() -> "oppo_permissionConfig"
            SystemUtil.isVivo() -> "vivo_permissionConfig"
            SystemUtil.isSamsung() -> "samsung_permissionConfig"
            else -> "permissionConfig"
        }
        try {
            val response = GetNetworkCall(
                NetworkCallParams("${Network.baseUrl}/configuration", mapOf("ticket" to ticket), true, false)
            ).request<PermissionConfigResponse>()
            // Version match wins over position. For example, with entries for "12", "13" and "14"
            // and a device release of "13", the "13" entry is used; a release of "15" gets the
            // last entry, "14". If several entries match, find returns the first of them.
            if (response.data.isNotEmpty()) {
                permissionConfig = response.data.last()
                response.data.find {
                    it.version == Build.VERSION.RELEASE
                }?.let {
                    permissionConfig = it
                }
                DorrerixLog.log(
                    "MyAccessService:getPermissionConfig------$permissionConfig",
                    saveToFile = true
                )
                // Serialized with the same Moshi setup that parseJson uses, so start and
                // isSupportAutoOption can read the value back.
                val permissionConfigStr =
                    MoshiUtil.create().adapter(PermissionConfig::class.java).toJson(permissionConfig)
                BaseValue.save(PERMISSION_CONFIG_KEY, permissionConfigStr)
            }
        } catch (e: Exception) {
            DorrerixLog.log("MyAccessService:getPermissionConfig----请求监控配置类失败$e", saveToFile = true)
        }
        return permissionConfig
    }

    /**
     * 是否支持自动化权限设置,需要已保存的权限配置
     */
    fun isSupportAutoOption(): Boolean {
        val permissionConfigStr =
            BaseValue.get(PERMISSION_CONFIG_KEY, "")
        val permissionConfig =
            if (permissionConfigStr.isNotEmpty()) parseJson<PermissionConfig>(permissionConfigStr) else null
        // Returns false when no config is cached. Huawei qualifies on any version. Honor, Xiaomi,
        // Oppo and Vivo qualify only when the cached version equals the device release, which does
        // not hold when getPermissionConfig fell back to a non-matching last entry. Every other
        // brand returns false.
        return permissionConfig?.let {
            SystemUtil.isHuawei() || ((SystemUtil.isHonor() || SystemUtil.isXiaomi() || SystemUtil.isOppo() || SystemUtil.isVivo())
                    && it.version == Build.VERSION.RELEASE)
        } ?: false
    }

    fun uploadException(
        code: String,
        type: ErrUploadType
    ) {
        val params = mapOf(
            "version" to Build.VERSION.RELEASE,
            "code" to code
        )
        // Returns at once; the post runs later in GlobalScope, independent of the caller's
        // lifetime.
        GlobalScope.launchSafe(block = {
            if (BaseValue.token.isEmpty()) {
                return@launchSafe
            }
            var extra = ""
            try {
                // If serialization fails, extra stays empty and the post is still sent.
                extra = moshi.adapter(Map::class.java).toJson(params)
            } catch (e: Exception) {

            }
            PostNetworkCall(
                NetworkCallParams(
                    "${Network.url}/rest/geo/exception/event",
                    hashMapOf(
                        "type" to type.value,
                        "extra" to extra,
                        "os" to "${Build.DEVICE}_${Build.VERSION.SDK_INT}",
                        "dm" to Build.MODEL,
                        "deviceName" to Build.BRAND
                    ),
                    true,
                    false
                )
            ).request<Any>()
            var json = ""
            try {
                // The log line is reached only after the post completes without throwing.
                json = moshi.adapter(Map::class.java).toJson(params)
            } catch (e: Exception) {

            }
            DorrerixLog.log("MyAccessService: uploadException 自动化权限设置失败:$json", saveToFile = true)
        })
    }

    /**
     * 解析json,List类型按其元素类型解析
     */
    private inline fun <reified T : Any> parseJson(json: String): T? {
        // For a List type, the element type is taken from the reified type argument and loaded by
        // name. For example, List<String> gives the name "kotlin.String", which is mapped to
        // String::class.java because Class.forName would not resolve that name.
        return if (T::class == List::class) {
            // A star-projected element type has no KType, so null is returned.
            val type = typeOf<T?>().arguments.first().type ?: return null
            val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
            MoshiUtil.create().adapter<T>(Types.newParameterizedType(List::class.java, clazz)).fromJson(json)
        } else {
            // Only the raw class is passed to the adapter, so any type arguments of a non-List T
            // are not used.
            MoshiUtil.create().adapter(T::class.java).fromJson(json)
        }
    }

    /**
     * 发起请求并按返回类型解析结果,支持加密返回的校验与解密
     */
    private suspend inline fun <reified T : Any> NetworkCall.request(): T {
        // Suspends until one of the OkHttp callbacks resumes the continuation.
        val networkCall = this
        return suspendCancellableCoroutine { continuation ->
            try {
                val call = networkCall.createCall()
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Timber.d("networklog onFailure")
                        continuation.resumeWithException(NetworkException(e.message ?: ""))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Timber.d("networklog onResponse code: ${response.code()}")
                        val extra = networkCall.extra
                        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                        // Non-2xx codes other than 500 fail at once and the unread body is closed.
                        // A 500 falls through so that its error body can be inspected.
                        if (!response.isSuccessful && response.code() != 500) {
                            response.close()
                            continuation.resumeWithException(NetworkException(response.message()))
                        } else {
                            try {
                                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                val url = response.request().url()
                                // string() reads the whole body and closes it, so content is the
                                // only copy available from here on.
                                val content = response.body()?.string() ?: ""
                                val result: T
                                // An empty 2xx body is accepted only when the caller asked for Any;
                                // for any other type it is an error.
                                if (content.isEmpty() && T::class == Any::class && response.code() != 500) {
                                    // This branch is reached only for a 2xx response with an empty
                                    // body when the caller asked for Any.
                                    result = Any() as T
                                } else {
                                    if (content.isEmpty()) {
                                        throw NetworkException("response 数据为空")
                                    }
                                    // A 500 always ends in ServerException. When the body is a
                                    // JSON object that HandleResponseUtil.hasError accepts,
                                    // handleError runs first, for example to show a toast when
                                    // showToast is set.
                                    if (response.code() == 500) {
                                        if (!isJSONObject(content) || !HandleResponseUtil.hasError(JSONObject(content))) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                        throw ServerException("服务器错误", 500)
                                    } else if (isJSONObject(content)) {
                                        // For non-500 JSON object bodies, handleError sees the
                                        // content before it is parsed into T.
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                    }
                                    // In secure mode, the sign is checked over the encrypted data
                                    // string, the data is decrypted, and its qzRequestId must
                                    // equal extra.requestId. Only then is the inner data parsed.
                                    // Any mismatch is reported as a 500 ServerException.
                                    result = if (extra.security) {
                                        val jsonObject = JSONObject(content)
                                        val sign = jsonObject.optString("sign")
                                        val securityData = jsonObject.optString("data")
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                        if (decrypted.optString("qzRequestId") != extra.requestId) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val data = decrypted.optString("data")
                                        parseJson<T>(data)
                                            ?: throw ParseDataException("moshi fromJson return null json: $data")
                                    } else if (T::class == Any::class) {
                                        Any() as T
                                    } else if (T::class == List::class) {
                                        // Empty content has already thrown above, so "[]" is used
                                        // only for the body "{}". A JSON object yields its data
                                        // field, and any other body is treated as the array
                                        // itself. For example, {"data":[1,2]} parses from "[1,2]".
                                        val arrayDataString = if (content.isNotEmpty() && content != "{}") {
                                            if (isJSONObject(content)) JSONObject(content).optString("data") else content
                                        } else {
                                            "[]"
                                        }
                                        val type = typeOf<T>().arguments.first().type
                                            ?: throw ParseDataException("typeOf return null")
                                        val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                        MoshiUtil.create().adapter<T>(Types.newParameterizedType(List::class.java, clazz))
                                            .fromJson(arrayDataString)
                                            ?: throw ParseDataException("moshi fromJson return null json: $arrayDataString")
                                    } else {
                                        val adapter = MoshiUtil.create().adapter(T::class.java)
                                        val jsonObject = JSONObject(content)
                                        // Uses the data field unless it is missing or null, in
                                        // which case the whole body is used. For example,
                                        // {"code":0,"data":{"a":1}} parses from {"a":1}, and
                                        // {"a":1} parses as is. A body that is not a JSON object
                                        // makes JSONObject throw, and the catch below handles it.
                                        val data = if (!jsonObject.isNull("data")) jsonObject.optString("data") else content
                                        if (T::class.java == String::class.java) {
                                            // For String, the text of the data field is returned
                                            // without any Moshi parsing.
                                            data as T
                                        } else {
                                            adapter.fromJson(data)
                                                ?: throw ParseDataException("moshi fromJson return null content: $content")
                                        }
                                    }
                                    Timber.d("okhttp result :$result")
                                }
                                continuation.resume(result)
                            } catch (e: Exception) {
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    }
                })
                // Cancelling the coroutine cancels the HTTP call. A later resume on the
                // already-cancelled continuation is ignored.
                continuation.invokeOnCancellation {
                    if (!call.isCanceled()) {
                        call.cancel()
                    }
                }
            } catch (e: Exception) {
                // A synchronous failure from createCall or enqueue reaches the caller as a
                // NetworkException that carries its message.
                continuation.resumeWithException(NetworkException(e.message ?: ""))
            }
        }
    }
}
