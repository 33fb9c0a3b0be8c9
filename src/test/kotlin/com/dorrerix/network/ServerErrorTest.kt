/*
 * Runs the network layer against a JDK HttpServer on a free loopback port and checks how each kind
 * of answer ends: an error object, an error code in a 200 body, a non-JSON or empty 500 body, and
 * a good answer. Before each test, start() saves the token, registers one fixed reply per path,
 * starts the server and points all four Network.init hosts at it. Every handler records the
 * headers of the request it serves. Further tests cover the POST callback, an upload whose sign
 * server is unreachable, a download, and gallery picks that yield no picture.
 */
package com.dorrerix.network

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.dorrerix.base.BaseValue
import com.dorrerix.base.network.NetworkError
import com.dorrerix.base.utils.downloadFile
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.photopicker.PhotoPickerNew
import com.dorrerix.sdk.uploader.Request
import com.dorrerix.sdk.uploader.UploadConfig
import com.dorrerix.sdk.uploader.UploadFile
import com.dorrerix.sdk.uploader.UploadListener
import com.dorrerix.sdk.uploader.UploadResult
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServerErrorTest {

    private lateinit var server: HttpServer
    /**
     * Keys are lowercased and keep only the first value. Each request overwrites the entries it
     * sends.
     */
    private val headers = mutableMapOf<String, String>()

    @Before
    fun start() {
        BaseValue.init(RuntimeEnvironment.getApplication(), "footprint", "huawei", appIconRes = 0)
        BaseValue.saveToken("t-1")
        // Port 0 lets the system choose a free port, which the host string below reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A 500 carrying code 401 and invalidType 1 must come out as the error code 4010.
        respond("/expired", 500, """{"error":{"code":401,"message":"登录已过期","data":{"invalidType":1}}}""")
        respond("/legacy", 200, """{"errorcode":1002,"errormsg":"参数错误"}""")
        respond("/broken", 500, "<html>bad gateway</html>")
        respond("/empty", 500, "")
        respond("/ok", 200, """{"data":"fine"}""")
        server.start()
        val host = "http://127.0.0.1:${server.address.port}"
        // All four base hosts are the same server, so any request lands here whatever base it
        // uses.
        Network.init(RuntimeEnvironment.getApplication(), host, host, host, host)
    }

    private fun respond(path: String, status: Int, body: String) {
        server.createContext(path) { exchange ->
            exchange.requestHeaders.forEach { (k, v) -> headers[k.lowercase()] = v.first() }
            val bytes = body.toByteArray()
            // For the empty body the length is 0, which the JDK server treats as a chunked reply,
            // here with no bytes.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Blocks on getResult, asserts that it failed, and returns the NetworkError for the caller to
     * cast.
     */
    private fun failure(path: String): NetworkError = runBlocking {
        val result = Network.getResult<String>(path, showToast = false)
        assertTrue(result is NetworkResult.Failed)
        (result as NetworkResult.Failed).error
    }

    @Test
    fun anErrorObjectBecomesAServerExceptionWithItsCode() {
        // The cast itself fails the test if the error is not a ServerException.
        val error = failure("/expired") as ServerException
        // a 401 with invalidType 1 is the expired-login code 4010
        assertEquals(4010, error.errorCode)
        assertEquals("登录已过期", error.errorMessage)
    }

    @Test
    fun anErrorCodeInASuccessfulBodyIsAServerExceptionToo() {
        val error = failure("/legacy") as ServerException
        assertEquals(1002, error.errorCode)
        assertEquals("参数错误", error.errorMessage)
    }

    @Test
    fun aServerErrorWithoutJsonIsCode500() {
        val error = failure("/broken") as ServerException
        assertEquals(500, error.errorCode)
        // nor is one without a body a success, even where no value is wanted
        val empty = runBlocking { Network.getResult<Any>("/empty", showToast = false) }
        // Even with Any as the wanted type, an empty 500 reply must end as Failed.
        assertTrue(empty is NetworkResult.Failed)
    }

    @Test
    fun aGoodAnswerIsUnwrappedAndTheRequestCarriesTheAppHeaders() {
        val result = runBlocking { Network.getResult<String>("/ok", showToast = false) }
        assertEquals("fine", (result as NetworkResult.Success).data)
        assertEquals("t-1", headers["qz-token"])
        // The package header joins the app name and the channel given to BaseValue.init with a
        // version.
        assertEquals("footprint_android:huawei:2.10.1", headers["qz-package"])
    }

    @Test
    fun thePostCallbackFailsAServerErrorWithoutABodyToo() {
        val call = PostNetworkCall(NetworkCallParams("/empty", showToast = false))
        val result = runCatching {
            runBlocking { suspendCancellableCoroutine<Any> { call.createCall().enqueue(PostCallback(it, call)) } }
        }
        // Any exception thrown out of the coroutine, including a resumeWithException from the
        // callback, counts as the failure asserted here.
        assertTrue(result.isFailure)
    }

    @Test
    fun anUploadWhoseSignServerCannotBeReachedEndsInAnError() {
        val ends = mutableListOf<String>()
        val listener = object : UploadListener {
            override fun onStarted(uploadId: String?) {}
            override fun onProgress(uploadId: String?, uploadedSize: Int, totalSize: Int) {}
            override fun onSuccess(uploadId: String?, result: UploadResult?) { ends += "success" }
            override fun onCancelled(uploadId: String?) {}
            override fun onError(uploadId: String?, code: Int, reason: String?) { ends += "error" }
        }
        // the uploader on HttpRequest (package-private), which the factory gives for any client but OkHttp's
        val uploader = Class.forName("com.dorrerix.sdk.uploader._HttpURLConnectionAdapter")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        // Every declared method is made accessible and indexed by name. getValue throws if a name
        // is absent, and associateBy keeps the last method of any shared name.
        val methods = uploader.javaClass.declaredMethods.onEach { it.isAccessible = true }.associateBy { it.name }
        methods.getValue("init").invoke(uploader, UploadConfig(1000, 1000), listener)
        // Binding port 0 and closing at once yields a port with no listener, so connecting to it
        // is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val file = UploadFile.Builder.newOther(File("photo.png"), "test").setMimeType("image/png").build()
        methods.getValue("enqueue").invoke(uploader, Request.Builder(Uri.parse("http://127.0.0.1:$closedPort/sign"), file, 0).build())
        // The assertion runs right after enqueue returns, so exactly one error, and no success,
        // must already be reported by then.
        assertEquals(listOf("error"), ends)
    }

    @Test
    fun aDownloadWhoseHeaderOkHttpRefusesEndsInAnError() {
        // With the language saved as 中文, the failure message is expected to start with 下载失败.
        BaseValue.save("key_language", "中文")
        val failure = CompletableFuture<Throwable?>()
        // The future completes with the thrown exception, or with null when the download succeeds,
        // and the null then fails the !! below.
        GlobalScope.launch { failure.complete(runCatching { downloadFile("http://127.0.0.1:${server.address.port}/ok") }.exceptionOrNull()) }
        // Waits at most 10 s, so a download that never ends fails the test instead of hanging it.
        assertTrue(failure.get(10, TimeUnit.SECONDS)!!.message!!.startsWith("下载失败"))
    }

    @Test
    fun aCancelledOrEmptyGalleryPickEndsWithNoPicture() {
        // setup() takes the activity through create, start and resume, so lifecycleScope can run
        // coroutines.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // 1 is the gallery's request code: first a cancel, then an answer that holds no picture
        listOf(Activity.RESULT_CANCELED to null, Activity.RESULT_OK to Intent()).forEach { (resultCode, data) ->
            var picked: List<String>? = null
            // pickFromGallery suspends until a result for the gallery request arrives.
            activity.lifecycleScope.launch { picked = PhotoPickerNew.pickFromGallery(activity) }
            // Request code 1 is the gallery's, and the pair gives the result code and data to
            // deliver.
            PhotoPickerNew.onActivityResult(activity, 1, resultCode, data)
            // Idling resumes the suspended pick, so picked is set before the check.
            shadowOf(Looper.getMainLooper()).idle()
            // Both a cancel and an OK without data must end with an empty list, not null.
            assertEquals(emptyList<String>(), picked)
        }
    }
}
