/*
 * Shows a WeChat login QR code that another device scans, and reports the result. onCreate reads
 * the app id from the intent, creates the SDK's diff-device OAuth object and a main-thread scope,
 * and starts performAuth. performAuth fetches a signature from the backend through
 * getQRCodeEntity, passes it to the SDK's auth call, and decodes the QR image the SDK returns into
 * the image view. The isLoading flag drives a loading dialog across these steps, and failed()
 * resets it with a toast. A successful authorization posts the code on EventBus and closes the
 * screen, and onDestroy detaches the SDK and cancels the scope that all coroutines here run in.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.wechat

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.squareup.moshi.Types
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.dorrerix.base.event.WXLoginEvent
import com.dorrerix.base.ui.LoadingDialog
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.centerToast
import com.dorrerix.base.utils.delegateOf
import com.dorrerix.base.utils.launchSafe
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
import com.dorrerix.security.SecurityUtil
import com.dorrerix.wechat.databinding.ActivityQrCodeBinding
import com.dorrerix.wechat.entity.WXQRCodeEntity
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import timber.log.Timber

class WXQRCodeActivity : AppCompatActivity() {
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * Setting this shows or hides the loading dialog. The isShowing checks mean that setting true
     * while the dialog is already up, or false while it is hidden, does nothing more.
     */
    var isLoading: Boolean by delegateOf(false) { newValue ->
        when {
            newValue && !loadingDialog.isShowing -> loadingDialog.show()
            !newValue && loadingDialog.isShowing -> loadingDialog.dismiss()
        }
    }

    private lateinit var binding: ActivityQrCodeBinding
    /**
     * Created in onCreate only after the app id check passes, so it stays null when the screen
     * closes early and the null-safe calls in onDestroy skip it.
     */
    private var oAuth: IDiffDevOAuth? = null
    /**
     * Job of the current performAuth run, cancelled before a new one is stored.
     */
    private var authTask: Job? = null

    /**
     * Job decoding the latest QR bytes. A new image or a null buffer cancels the previous decode,
     * so an older bitmap cannot overwrite a newer one.
     */
    private var decodeJob: Job? = null
    /**
     * Scope for every coroutine here. It is null until onCreate passes the app id check, and
     * performAuth launches nothing while it is null.
     */
    private var scope: CoroutineScope? = null
    /**
     * Copy of the intent's app id. onCreate's local of the same name shadows it, hence the
     * explicit this there.
     */
    private var appId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.parseColor("#FF111324")
        }
        binding = ActivityQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string, which shows the default failure toast and
        // finishes the screen before any SDK or scope setup.
        val appId = intent.getStringExtra(APP_ID).orEmpty()
        this.appId = appId
        if (appId.isEmpty()) {
            failed()
            Timber.e("appId 为空")
            finish()
            return
        }

        // The SDK object must exist before performAuth runs, because the auth call inside the
        // coroutine goes through oAuth.
        oAuth = DiffDevOAuthFactory.getDiffDevOAuth()
        // MainScope runs on the main thread, so launched bodies can touch views and isLoading
        // directly.
        scope = MainScope()
        authTask?.cancel()
        authTask = performAuth(appId)

        binding.imgLeft.setOnClickListener {
            finish()
        }
        WXManager.log("WXQRCodeActivity onCreate")
    }

    /**
     * Shows the given message, or the default one when it is null, and hides the loading dialog.
     * It does not finish the activity, so the user stays on the screen and leaves through the left
     * image.
     */
    fun failed(errorMessage: String? = null) {
        WXManager.log("WXQRCodeActivity failed $errorMessage")
        centerToast(errorMessage ?: "获取二维码失败, 请重试")
        isLoading = false
    }

    /**
     * Launches the flow in scope and returns its Job, or returns null when scope is null. Any
     * exception thrown while fetching the signature ends in onError, which logs it and shows the
     * default failure toast.
     */
    private fun performAuth(appId: String): Job? {
        val scope = scope
        return scope?.launchSafe(
            onError = {
                Timber.e(it, "getQRCode failed")
                failed()
            },
        ) {
            // The dialog appears before the fetch and is hidden only when the QR bitmap is set or
            // a failure path runs.
            isLoading = true

            // 获取二维码签名
            val qrCodeEntity = withContext(Dispatchers.Default) {
               // getQRCodeEntity suspends until OkHttp's callback resumes it, either with the
               // parsed entity or with an exception.
               getQRCodeEntity()
            }


            // The SDK receives the app id, the scope string, and the nonce, timestamp and
            // signature from the backend. Results come back only through the listener methods
            // below.
            oAuth?.auth(
                appId,
                "snsapi_userinfo",
                qrCodeEntity.nonceStr,
                qrCodeEntity.timestamp,
                qrCodeEntity.signature,
                object : OAuthListener {
                    override fun onQrcodeScanned() {
                        Timber.tag(OAuthListener::class.java.simpleName)
                            .i("onQrcodeScanned")
                    }

                    // imgBuf holds encoded image bytes. A non-null buffer is decoded on
                    // Dispatchers.Default and then set on the main thread. A null buffer cancels
                    // any pending decode and shows the refresh toast.
                    override fun onAuthGotQrcode(path: String?, imgBuf: ByteArray?) {
                        Timber.tag(OAuthListener::class.java.simpleName)
                            .i("imgBuf  ->  $imgBuf")
                        if (imgBuf != null) {
                            decodeJob?.cancel()
                            // onError ignores cancellation, so replacing decodeJob or cancelling
                            // the scope in onDestroy does not show a failure toast.
                            decodeJob = this@WXQRCodeActivity.scope?.launchSafe(
                                onError = {
                                    if (it is CancellationException) {
                                        return@launchSafe
                                    }
                                    failed("获取二维码失败, 请刷新重试")
                                }
                            ) {
                                val qrBitmap = withContext(Dispatchers.Default) {
                                    // decodeByteArray returns null for bytes it cannot decode. In
                                    // that case setImageBitmap clears the view and no error is
                                    // raised.
                                    BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.size)
                                }
                                binding.imgWx.setImageBitmap(qrBitmap)
                                isLoading = false
                            }
                        } else {
                            decodeJob?.cancel()
                            failed("获取二维码失败, 请刷新重试")
                        }
                    }

                    override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
                        WXManager.log("WXQRCodeActivity onAuthFinish errCode: $errCode, authCode: $authCode")
                        Timber.tag(OAuthListener::class.java.simpleName)
                            .i("onAuthFinish,OAuthErrCode->$errCode ,authCode->$authCode")
                        // message only feeds the log line. The toast shown at the end of the
                        // method is always the fixed generic text.
                        var message = ""
                        when (errCode) {
                            // Only OK with a non-null code counts as a login: the code is posted
                            // as WXLoginEvent and the screen closes. Network errors and timeouts
                            // show their own toast; every other outcome, including OK without a
                            // code, reaches the generic failure toast below.
                            OAuthErrCode.WechatAuth_Err_OK -> {
                                if (authCode != null) {
                                    // The auth code reaches whatever subscribes to WXLoginEvent on
                                    // the default bus. The return that follows skips the generic
                                    // failure toast.
                                    EventBus.getDefault()
                                        .post(WXLoginEvent(authCode))
                                    finish()
                                    message = ("登录成功,code=$authCode")
                                    Timber.tag(OAuthListener::class.java.simpleName).i(message)
                                    return
                                } else
                                    message = ("登录成功,code=" + authCode)
                            }
                            OAuthErrCode.WechatAuth_Err_NormalErr -> {
                                message = ("登录失败,一般错误")
                            }
                            OAuthErrCode.WechatAuth_Err_NetworkErr -> {
                                message = ("登录失败,网络错误")
                                // Network errors and timeouts return here after their own toast,
                                // so the generic toast does not follow it.
                                failed(message)
                                return
                            }
                            OAuthErrCode.WechatAuth_Err_JsonDecodeErr -> {
                                message = ("json解码失败")
                            }
                            OAuthErrCode.WechatAuth_Err_Cancel -> {
                                message = ("用户取消")
                            }
                            OAuthErrCode.WechatAuth_Err_Timeout -> {
                                message = ("登录失败，超时错误")
                                failed(message)
                                return
                            }
                            else -> {}
                        }
                        Timber.tag(OAuthListener::class.java.simpleName).i(message)
                        // Reached for every case not returned above, including Normal, JSON decode
                        // and cancel errors, unknown codes, and OK without a code.
                        failed("登陆失败, 请刷新重试")
                    }

                }
            )
        }
    }

    /**
     * Bridges OkHttp's asynchronous GET of the signature endpoint to a suspend function. The
     * coroutine resumes once: with the entity from onResponse, or with an exception from
     * onFailure, from response handling, or from building or enqueuing the call.
     */
    private suspend fun getQRCodeEntity(): WXQRCodeEntity {
        val networkCall: NetworkCall = GetNetworkCall(
            NetworkCallParams("/login/wx/qrcode/signature", emptyMap(), true, false)
        )
        return suspendCancellableCoroutine { continuation ->
            try {
                val okCall = networkCall.createCall()
                okCall.enqueue(object : Callback {
                    // Transport failures become NetworkException carrying the IOException message,
                    // or an empty message when there is none.
                    override fun onFailure(call: Call, e: IOException) {
                        Timber.d("networklog onFailure")
                        continuation.resumeWithException(NetworkException(e.message ?: ""))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Timber.d("networklog onResponse code: ${response.code()}")
                        val util = HandleResponseUtil
                        val extra = networkCall.extra
                        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                        // Non-success codes fail at once, except 500, whose body may carry an
                        // error payload. For example, a 404 closes the unread body and resumes
                        // with a NetworkException built from the status message.
                        if (!response.isSuccessful && response.code() != 500) {
                            response.close()
                            continuation.resumeWithException(NetworkException(response.message()))
                            return
                        }
                        try {
                            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                            val url = response.request().url()
                            // string() reads the whole body. A null body becomes empty, and
                            // because entityClass is WXQRCodeEntity rather than Any, an empty body
                            // throws NetworkException below.
                            val content = response.body()?.string() ?: ""
                            val entityClass: KClass<*> = WXQRCodeEntity::class
                            val isAny = entityClass == Any::class
                            val result: WXQRCodeEntity
                            if (content.isEmpty() && isAny) {
                                result = Any() as WXQRCodeEntity
                            } else {
                                if (content.isEmpty()) {
                                    throw NetworkException("response 数据为空")
                                }
                                // A 500 whose body is not a JSON object, or that hasError finds no
                                // error in, becomes ServerException 500. Otherwise the error body
                                // goes to handleError with the toast flag and the request URL.
                                if (response.code() == 500) {
                                    if (!content.isJSONObject() || !util.hasError(JSONObject(content))) {
                                        throw ServerException("服务器错误", 500)
                                    }
                                    util.handleError(content, extra.showToast, url)
                                } else if (content.isJSONObject()) {
                                    util.handleError(content, extra.showToast, url)
                                }
                                // In secure mode the body must carry sign and data fields.
                                // checkSign verifies the sign against data, and the decrypted JSON
                                // must echo this call's requestId under qzRequestId. Its own data
                                // field is then the payload. Any mismatch fails as ServerException
                                // 500.
                                if (extra.security) {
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
                                    val moshiUtil = MoshiUtil
                                    val parsed: Any? = if (entityClass == List::class) {
                                        val type = typeOf<WXQRCodeEntity?>().arguments.first().type
                                        if (type == null) {
                                            null
                                        } else {
                                            val clazz = if (type.toString() == String::class.qualifiedName) {
                                                String::class.java
                                            } else {
                                                Class.forName(type.toString())
                                            }
                                            val listType = Types.newParameterizedType(List::class.java, clazz)
                                            moshiUtil.create().adapter<Any>(listType).fromJson(data)
                                        }
                                    } else {
                                        // Since entityClass is WXQRCodeEntity, the payload is
                                        // parsed with a Moshi adapter for that class, and a null
                                        // result becomes ParseDataException.
                                        moshiUtil.create().adapter(WXQRCodeEntity::class.java).fromJson(data)
                                    }
                                    result = (parsed
                                        ?: throw ParseDataException("moshi fromJson return null json: $data")) as WXQRCodeEntity
                                } else {
                                    if (entityClass == Any::class) {
                                        result = Any() as WXQRCodeEntity
                                    } else if (entityClass == List::class) {
                                        if (content.isNotEmpty() && content != "{}") {
                                            val arrayDataString = if (content.isJSONObject()) {
                                                JSONObject(content).optString("data")
                                            } else {
                                                content
                                            }
                                            val type = typeOf<WXQRCodeEntity>().arguments.first().type
                                                ?: throw ParseDataException("typeOf return null")
                                            val clazz = if (type.toString() == String::class.qualifiedName) {
                                                String::class.java
                                            } else {
                                                Class.forName(type.toString())
                                            }
                                            val listType = Types.newParameterizedType(List::class.java, clazz)
                                            val list = MoshiUtil.create().adapter<Any>(listType).fromJson(arrayDataString)
                                                ?: throw ParseDataException("moshi fromJson return null json: $arrayDataString")
                                            result = list as WXQRCodeEntity
                                        } else {
                                            val type = typeOf<WXQRCodeEntity>().arguments.first().type
                                                ?: throw ParseDataException("typeOf return null")
                                            val clazz = if (type.toString() == String::class.qualifiedName) {
                                                String::class.java
                                            } else {
                                                Class.forName(type.toString())
                                            }
                                            val listType = Types.newParameterizedType(List::class.java, clazz)
                                            val list = MoshiUtil.create().adapter<Any>(listType).fromJson("[]")
                                                ?: throw ParseDataException("moshi fromJson return null json: []")
                                            result = list as WXQRCodeEntity
                                        }
                                    } else {
                                        // Without security the body is read as a JSON object. Its
                                        // data field is parsed when present and non-null,
                                        // otherwise the whole body is. For example, {"data":{...}}
                                        // parses the inner object, while an object without data
                                        // parses itself. Content that is not an object throws from
                                        // JSONObject and is caught below.
                                        val adapter = MoshiUtil.create().adapter(WXQRCodeEntity::class.java)
                                        val json = JSONObject(content)
                                        val dataString = if (!json.isNull("data")) {
                                            json.optString("data")
                                        } else {
                                            content
                                        }
                                        if (entityClass == String::class) {
                                            result = (dataString as Any) as WXQRCodeEntity
                                        } else {
                                            result = adapter.fromJson(dataString)
                                                ?: throw ParseDataException("moshi fromJson return null content: $content")
                                        }
                                    }
                                }
                                Timber.d("okhttp result :$result")
                            }
                            continuation.resume(result)
                        } catch (e: Exception) {
                            // Each exception from the checks or parsing is logged through
                            // Network.log and passed unchanged to the coroutine, where it reaches
                            // performAuth's onError.
                            Network.log(e.toStackTraceString())
                            continuation.resumeWithException(e)
                        }
                    }
                })
                // Registered after enqueue, so that cancelling the coroutine, for example when
                // onDestroy cancels the scope, also cancels the HTTP call.
                continuation.invokeOnCancellation {
                    if (!okCall.isCanceled()) {
                        okCall.cancel()
                    }
                }
            } catch (e: Exception) {
                // Exceptions from createCall or enqueue are wrapped as NetworkException with their
                // message, or with an empty message when there is none.
                continuation.resumeWithException(NetworkException(e.message ?: ""))
            }
        }
    }

    /**
     * Dismisses a visible dialog before the window goes away, removes the SDK listeners and
     * detaches the SDK, then cancels the scope, which stops the auth job, the decode job and any
     * pending HTTP call.
     */
    override fun onDestroy() {
        if (isLoading) loadingDialog.dismiss()
        super.onDestroy()
        WXManager.log("WXQRCodeActivity onDestroy")
        oAuth?.removeAllListeners()
        oAuth?.detach()
        scope?.cancel()
    }

    companion object {
        /**
         * Intent extra key shared by launch and onCreate.
         */
        private const val APP_ID = "APP_ID"

        /**
         * Starts this screen with the app id as an extra. An empty id makes onCreate show the
         * failure toast and finish immediately.
         */
        fun launch(ctx: Context, appId: String) {
            val intent = Intent(ctx, WXQRCodeActivity::class.java)
            intent.putExtra(APP_ID, appId)
            ctx.startActivity(intent)
        }

    }
}
