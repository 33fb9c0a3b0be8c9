/*
 * Holds app-wide HTTP settings and a lazily built OkHttp client, and offers suspend helpers for
 * GET, POST, upload and file download. init should run first to set the hosts, log sink, extra
 * interceptors and server-exception handler, because the client reads log and
 * customInterceptorList only when it is first built. The get, post and upload helpers hand the
 * url, params and flags to call classes. The Result variants turn a thrown NetworkError into
 * NetworkResult.Failed. download sends its request through the shared client and resumes the
 * coroutine from OkHttp's callback thread.
 */
package com.dorrerix.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorrerix.base.BaseValue
import com.dorrerix.base.network.NetworkError
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.network.call.UploadNetworkCall
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object Network {

    const val LOG_TAG = "NetworkLog"

    private var debugHost = ""
    private var releaseHost = ""
    private var debugBaseHost = ""
    private var releaseBaseHost = ""
    /**
     * Both getters re-check BaseValue.isHostDebug() on every access, so a change of host mode
     * takes effect without calling init again; both are empty strings until init runs.
     */
    val baseUrl get() = if (BaseValue.isHostDebug()) debugBaseHost else releaseBaseHost
    val url get() = if (BaseValue.isHostDebug()) debugHost else releaseHost

    /**
     * Null before init and settable only through init, whose default is an empty lambda, so after
     * init it is non-null unless null is passed explicitly.
     */
    var log: ((String) -> Unit)? = null
        private set
    private var customInterceptorList: List<Interceptor>? = null
    private var serverExceptionHandler: ((ServerException) -> Unit)? = null

    @JvmStatic
    fun init(
        context: Context,
        debugHost: String,
        releaseHost: String,
        debugBaseHost: String,
        releaseBaseHost: String,
        log: (String) -> Unit = {},
        customInterceptorList: List<Interceptor>? = null,
        serverExceptionHandler: (ServerException) -> Unit = {}
    ) {
        this.debugHost = debugHost
        this.releaseHost = releaseHost
        this.debugBaseHost = debugBaseHost
        this.releaseBaseHost = releaseBaseHost
        this.log = log
        this.serverExceptionHandler = serverExceptionHandler
        this.customInterceptorList = customInterceptorList
    }

    /**
     * Bound to the main looper so serverExceptionHandler runs on the main thread, whichever OkHttp
     * worker thread reports the error.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    fun log(msg: String) {
        log?.invoke(msg)
    }

    /**
     * The log line is written right away on the calling thread, while the handler call is posted
     * and runs later.
     */
    fun onServerException(url: HttpUrl, e: ServerException) {
        log("url:${url} onServerException code: ${e.errorCode}, msg: ${e.errorMessage}")
        mHandler.post {
            serverExceptionHandler?.invoke(e)
        }
    }

    private var mClient: OkHttpClient? = null
    val client: OkHttpClient
        get() {
            // The client is built once. Values passed to init after the first access to client
            // never reach it.
            if (mClient == null) {
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(20, TimeUnit.SECONDS)
                builder.readTimeout(20, TimeUnit.SECONDS)
                builder.retryOnConnectionFailure(true)
                builder.writeTimeout(20, TimeUnit.SECONDS)
                // Application interceptors run in the order they are added. The token headers go
                // first, so the logging interceptors added after them see those headers.
                builder.addInterceptor(TokenHeadersInterceptor())
                if (log != null) {
                    builder.addInterceptor(LogInterceptor(::log))
                }
                customInterceptorList?.forEach {
                    builder.addInterceptor(it)
                }
                // Full request and response bodies are logged only when BaseValue.isDebug() holds
                // at first build.
                if (BaseValue.isDebug()) {
                    val httpLoggingInterceptor = HttpLoggingInterceptor()
                    httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                    builder.addInterceptor(httpLoggingInterceptor)
                }
                mClient = builder.build()
            }
            return mClient!!
        }

    suspend inline fun <reified T> get(
        url: String,
        params: Map<String, Any> = mapOf(),
        showToast: Boolean = true,
        security: Boolean = false,
    ): T {
        // The function is inline with reified T so the caller's concrete type reaches the generic
        // call().
        return GetNetworkCall(NetworkCallParams(url, params, showToast, security)).call()
    }

    suspend inline fun <reified T> getResult(
        url: String,
        params: Map<String, Any> = mapOf(),
        showToast: Boolean = true,
        security: Boolean = false
    ): NetworkResult<T> {
        // Only NetworkError is caught. Any other exception still propagates to the caller.
        return try {
            NetworkResult.Success(get(url, params, showToast, security))
        } catch (e: NetworkError) {
            NetworkResult.Failed(e)
        }
    }

    suspend inline fun <reified T> post(
        url: String,
        params: Map<String, Any> = mapOf(),
        showToast: Boolean = true,
        security: Boolean = false
    ): T {
        return PostNetworkCall(NetworkCallParams(url, params, showToast, security)).call()
    }

    suspend inline fun <reified T> postResult(
        url: String,
        params: Map<String, Any> = mapOf(),
        showToast: Boolean = true,
        security: Boolean = false
    ): NetworkResult<T> {
        return try {
            NetworkResult.Success(post(url, params, showToast, security))
        } catch (e: NetworkError) {
            NetworkResult.Failed(e)
        }
    }

    suspend inline fun <reified T> upload(
        url: String,
        file: File,
        params: Map<String, Any> = mapOf(),
        showToast: Boolean = true,
    ): T {
        // No security argument is passed here, so NetworkCallParams applies its own default for
        // it.
        return UploadNetworkCall(NetworkCallParams(url, params, showToast), file).call()
    }

    suspend fun downloadResult(url: String, filePath: String): NetworkResult<Any> {
        return try {
            NetworkResult.Success(download(url, filePath))
        } catch (e: NetworkError) {
            NetworkResult.Failed(e)
        }
    }

    /**
     * The url is used as given, without baseUrl. On success the result is the written File, typed
     * as Any.
     */
    suspend fun download(url: String, filePath: String): Any {
        return suspendCancellableCoroutine {
            val request = Request.Builder()
                .url(url)
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A null exception message becomes an empty string.
                    it.resumeWithException(NetworkException(e.message ?: ""))
                }

                // Writes the response body to filePath and resumes with the written file
                override fun onResponse(call: Call, response: Response) {
                    // The catch wraps failures from directory creation, file writing or stream
                    // copying in a NetworkException, so the coroutine is always resumed.
                    try {
                        if (!response.isSuccessful) {
                            // The response is closed before resuming, so a 404, for example,
                            // releases the connection and fails with "HTTP 404".
                            response.close()
                            it.resumeWithException(NetworkException("HTTP ${response.code}"))
                            return
                        }
                        val file = File(filePath)
                        file.parentFile?.mkdirs()
                        // If the body is null, nothing is written, yet the coroutine still resumes
                        // with the File.
                        response.body?.byteStream()?.use { input ->
                            file.outputStream().use { output -> input.copyTo(output) }
                        }
                        it.resume(file)
                    } catch (e: Exception) {
                        it.resumeWithException(NetworkException(e.message ?: ""))
                    }
                }
            })
        }
    }

}
