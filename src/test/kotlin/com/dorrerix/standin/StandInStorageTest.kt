/*
 * Checks uploads end to end against StandIn. The setup matches the network test, then logs in as a
 * tourist, saves the token and keeps the user id for the storage calls. One test appends two
 * pieces to the same month through StorageImpl and downloads them through a GET signature. Another
 * queues a file through Uploader, waits on a future that the listener completes, and downloads it
 * from the returned url.
 */
package com.dorrerix.standin

import android.app.Application
import com.calraro.storage.cloudstorage.StorageImpl
import com.calraro.storage.entity.OssSignRequest
import com.calraro.storage.entity.UserResponse
import com.calraro.storage.network.CloudStorageApi
import com.calraro.storage.utils.toCloudStorageEntity
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.UploadUtil
import com.dorrerix.network.Network
import com.dorrerix.sdk.uploader.UploadListener
import com.dorrerix.sdk.uploader.UploadResult
import com.dorrerix.sdk.uploader.Uploader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Uploads that the stand-in keeps and the app reads back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInStorageTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set in start() from the tourist login; the cloud-data test names its uploads and signed path
     * with it.
     */
    private lateinit var userId: String

    @Before
    fun start() {
        StandIn.start()
        BaseValue.init(app, "footprint", "huawei", appIconRes = 0)
        BaseValue.initDeviceId(app)
        Network.init(app, "https://footprint.example", "https://footprint.example", BaseValue.baseHost, BaseValue.baseHost)
        val login = runBlocking { Network.post<UserResponse>("/login/tourist") }
        BaseValue.saveToken(login.token)
        userId = login.user.userId
    }

    @Test
    fun cloudDataIsAppendedMonthByMonthAndReadBackThroughItsSignedAddress() {
        // Current milliseconds give a month name such as m1731925539666 that earlier runs have not
        // used, so the read-back holds only the two lines written here.
        val month = "m${System.currentTimeMillis()}"
        val storage = StorageImpl(app)
        // the second write starts at position 0 again: the store answers 409 with the next position and the app retries
        assertTrue(runBlocking { storage.uploadData(userId = userId, month = month, content = "first\n") })
        assertTrue(runBlocking { storage.uploadData(userId = userId, month = month, content = "second\n") })

        // Asks for a GET signature on the object named by month under footprint_storage/<userId>;
        // a null answer fails the test at !!.
        val sign = CloudStorageApi().getOssSign(OssSignRequest(0, "footprint_storage/$userId", month, "GET"))!!
        val file = File(app.cacheDir, "cloud.txt")
        runBlocking { Network.download(sign.url, file.path) }
        assertEquals("first\nsecond\n", file.readText())
    }

    @Test
    fun anUploadedFileCanBeDownloadedFromTheAddressItGets() {
        val file = File(app.cacheDir, "crash.log").apply { writeText("a crash log") }
        // Carries the listener's outcome to the test thread, which blocks on it below.
        val done = CompletableFuture<UploadResult>()
        Uploader.enqueue(UploadUtil.getRequest(file, 0, "app_logs") {
            // as LogUpload asks
            group = "app_logs/${BaseValue.appPackage}"
            mimeType = "application/octet-stream"
        }, object : UploadListener {
            override fun onStarted(uploadId: String?) {}
            override fun onProgress(uploadId: String?, uploadedSize: Int, totalSize: Int) {}
            override fun onSuccess(uploadId: String?, result: UploadResult) { done.complete(result) }
            // Completing exceptionally makes get below throw an ExecutionException carrying the
            // reason instead of waiting out the 30 seconds.
            override fun onError(uploadId: String?, code: Int, reason: String?) { done.completeExceptionally(Exception(reason)) }
            override fun onCancelled(uploadId: String?) {}
        })
        // Throws TimeoutException if neither onSuccess nor onError has run within 30 seconds.
        val url = done.get(30, TimeUnit.SECONDS).url
        val copy = File(app.cacheDir, "copy.log")
        runBlocking { Network.download(url, copy.path) }
        assertEquals("a crash log", copy.readText())
    }

    @Test
    fun aCloudDataLineIsReadWithItsOperationTime() {
        // one line of the cloud data, as the app appends it
        val line = """{"type":1,"operation":1,"operationTime":1731925539666,"version":"1","log":"[]"}"""

        // A null result fails the test at !!.
        val record = line.toCloudStorageEntity()!!

        assertEquals(1, record.operation)
        // The JSON value 1731925539666 is above Int's maximum of 2147483647, so it is compared as
        // a Long.
        assertEquals(1_731_925_539_666L, record.operationTime)
    }
}
