/*
 * Records the screen into a new video entry through MediaProjection, MediaRecorder and a
 * VirtualDisplay. Bound clients reach the running service through MyBinder. startRecording reads
 * the capture permission result from the given intent and builds the projection. It then builds a
 * recorder writing to a descriptor on the Uri from FileUtil.createVideo, adds a virtual display
 * mirroring onto the recorder's surface, and starts recording. stopRecording stops and releases
 * the recorder, closes the descriptor and clears IS_PENDING on the Uri; it also runs when the
 * projection reports a stop.
 */
package com.dorrerix.footprint.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore

import com.calraro.storage.cloudstorage.StorageManager
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.log.DorrerixLog

import timber.log.Timber

/**
 * 录屏服务类
 *
 * 按照下面方式调用
 *
 *     val intent = Intent(this, ScreenRecordingService::class.java).apply {
 *             // 这两个字段必须加上
 *             putExtra("resultCode", it.resultCode)
 *             putExtra("resultData", it.data)
 *         }
 */
class ScreenRecordingService : Service() {

    /**
     * Uri of the video entry being written; set in createMediaRecorder and marked no longer
     * pending in stopRecording.
     */
    private var mUri: Uri? = null

    /**
     * 核心2个类
     */
    private var mediaProjection: MediaProjection? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Permission result code, 0 when the extra or the intent is missing; passed with resultData to
     * getMediaProjection.
     */
    private var resultCode: Int = 0
    private var resultData: Intent? = null
    private var virtualDisplay: VirtualDisplay? = null
    /**
     * Write-mode descriptor on mUri whose file descriptor becomes the recorder's output; closed in
     * stopRecording.
     */
    private var parcelFileDescriptor: ParcelFileDescriptor? = null

    /**
     * 屏幕尺寸
     */
    private var scrrenWidth = 0
    /**
     * Even-rounded display size in pixels, shared by setVideoSize and the virtual display so both
     * use the same frame size.
     */
    private var scrrenHeight = 0
    companion object {
        const val RESULT_DATA = "resultData"
        const val RESULT_CODE = "resultCode"
        const val VIRTUAl_DISPLAY = "VirtualDisplay"
    }
    /**
     * Run in stopRecording right after the recorder is released.
     */
    var onStop:(()->Unit)? = null;
    /**
     * The JvmName keeps this function from clashing on the JVM with the generated setter of
     * onStop, which has the same signature.
     */
    @JvmName("onStopTo") fun setOnStop(value: (() -> Unit)?) { onStop = value }
    /**
     * Each bind returns a new MyBinder, through which the caller reaches this service instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        return MyBinder();
    }

    /**
     * 开始录屏，开始后回调start
     */
    fun startRecording(data: Intent?, start:(()->Unit)? = null) {
        /**
         * 获取录屏授权结果
         */
        resultData =  data.let {
            // The extra under RESULT_DATA must itself hold the permission result intent; a null
            // data leaves resultData null, and createMediaProjection then creates no projection.
            it?.getParcelableExtra(RESULT_DATA)
        }
        resultCode = data.let {
            it?.getIntExtra(RESULT_CODE, 0)
        } ?: 0
        /**
         * 获取屏幕尺寸，并防止奇数的出现，根据官方的API介绍：
         * size is not 0, and the width (% 2) == 0
         * and the height (% 2) == 0
         */
        val displayMetrics = resources.displayMetrics
        scrrenWidth = displayMetrics.widthPixels
        // Odd sizes drop by one pixel, e.g. a width of 1081 becomes 1080 while 1080 stays as it
        // is.
        scrrenWidth = if (scrrenWidth % 2 > 0) scrrenWidth - 1 else scrrenWidth
        scrrenHeight = displayMetrics.heightPixels
        scrrenHeight = if (scrrenHeight % 2 > 0) {
            scrrenHeight - 1
        } else scrrenHeight;

            Timber.d("开启录屏")
        /**
         * 开始设置两个类
         */
        createMediaProjection()
        createMediaRecorder()
        createVirtualDisplay()

        /**
         * 开始录屏
         */
        mediaRecorder?.start()
        start?.invoke()
    }

    /**
     * 创建MediaProjection（核心类1）
     */
    private fun createMediaProjection() {
        // Without a permission result, mediaProjection keeps whatever value it had before.
        val dataCopy = resultData ?: return
        val mediaProjectionManager =
            getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        /**
         * 通过授权结果生成
         */
        mediaProjection = mediaProjectionManager.getMediaProjection(
            resultCode,
            dataCopy
        )
        // The callback runs on the main looper, so a stop of the projection reaches stopRecording
        // on the main thread.
        mediaProjection?.registerCallback(mediaProjectionCallback, Handler(Looper.getMainLooper()))
    }

    @SuppressLint("WrongConstant")
    private fun createVirtualDisplay() {
        try {
            Timber.d("ScreenRecordingService:createVirtualDisplay-----${mediaRecorder?.surface}");
            // If either earlier step failed, virtualDisplay is not created.
            mediaProjection ?: return
            mediaRecorder ?: return
            mediaProjection?.apply {
                val densityDpi = resources.displayMetrics.densityDpi
                // AUTO_MIRROR mirrors the screen onto the recorder's surface at the even-rounded
                // size and the device density.
                virtualDisplay = createVirtualDisplay(
                    VIRTUAl_DISPLAY,
                    scrrenWidth,
                    scrrenHeight,
                    densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder!!.surface,
                    null,
                    null
                )
                /**
                 * 里面的参数依次为：
                 * 1. 虚拟显示的名称
                 * 2. 屏幕宽度
                 * 3. 屏幕高度
                 * 4. 屏幕密度
                 * 5. 虚拟显示的标志
                 * 6. 传入刚刚新建的mediaRecorder的surface
                 * 7. 回调，这里不需要
                 * 8. Handler，这里不需要
                 */
            }
        } catch (e: IllegalStateException) {
            // The failure is only logged; startRecording still goes on to start the recorder.
            Timber.d("录屏:====创建VirtualDisplay失败");
        }

    }

    /**
     * 创建录屏文件并初始化MediaRecorder（核心类2）
     */
    private fun createMediaRecorder() {
        try {
            // A null Uri from FileUtil ends setup with mediaRecorder and mUri unchanged.
            val videoUri = FileUtil.createVideo(this@ScreenRecordingService)
                ?: return
            mUri = videoUri;

            // A null descriptor leaves the recorder uncreated.
            contentResolver.openFileDescriptor(videoUri, "w").use { descriptor ->
                parcelFileDescriptor = descriptor
                if (descriptor != null) {
                    /**
                     * 创建最核心的recoder
                     */
                    mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // API level >= 31
                        MediaRecorder(this@ScreenRecordingService)
                    } else {
                        MediaRecorder()
                    }
                    mediaRecorder!!.apply {
                        /**
                         * 设置录屏的参数，注意这些方法的执行顺序不能颠倒
                         * 录屏文件后缀要和MediaRecorder.OutputFormat对应，MPEG_4对应.mp4
                         */

                        /**
                         * 设置视频图像的录入源
                         * 多个 Surface 视频捕获输入一个 VideoEncoder : MediaRecorder.VideoSource.SURFACE
                         * 使用 Camera.Parameters.setRecordingHint(true) 录制: MediaRecorder.VideoSource.CAMERA
                         * Default: MediaRecorder.VideoSource.DEFAULT
                         */
                        setVideoSource(MediaRecorder.VideoSource.SURFACE)

                        /**
                         * 设置输出格式为mp4
                         */
                        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

                        /**
                         * 设置图像编码格式:MediaRecorder.VideoEncoder.H264
                         */
                        setVideoEncoder(MediaRecorder.VideoEncoder.H264)

                        /**
                         * 设定录制的视频帧大小
                         */
                        setVideoSize(scrrenWidth, scrrenHeight)

                        /**
                         * 设定录制的视频帧频率:帧率越大 录制出的视频越流畅 越费存储
                         */
                        setVideoFrameRate(30)

                        setOutputFile(parcelFileDescriptor!!.fileDescriptor)
                        // 20 * 1024 * 1024 gives an encoding bit rate of 20,971,520 bits per
                        // second.
                        setVideoEncodingBitRate(20 * 1024 * 1024)
                        /**
                         * 准备、开始、停止、释放 如果之前录制过，需要调用此方法再次初始化：reset()
                         */
                        prepare()


                    }
                }
            }
        } catch (e: IllegalStateException) {
            // Only IllegalStateException is caught; other exceptions from the resolver or prepare
            // pass out of startRecording.
            Timber.d("录屏:===创建MediaRecorder失败")
        }
    }

    /**
     * Ties the end of the projection to stopRecording, so a stop from outside the service also
     * finalizes the file.
     */
    private val mediaProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            super.onStop()
            stopRecording()
        }
    }


    /**
     * 停止录屏，释放MediaRecorder并更新文件状态
     */
    fun stopRecording() {
        try {
            if (mediaRecorder != null) {
                try {
                    // stop can throw a RuntimeException, e.g. when no valid data was received; the
                    // catch lets release and onStop still run.
                    mediaRecorder!!.stop()
                } catch (e: RuntimeException) {
                    Timber.d("录屏:===停止MediaRecorder失败")
                }
                mediaRecorder!!.release()
                onStop?.invoke()
            }

            /**
             * 关闭文件并更新媒体库中的状态
             */
            (parcelFileDescriptor)?.close()
            // Setting IS_PENDING to 0 makes the entry visible to other apps; this uses
            // StorageManager.context's resolver and runs even when no recorder existed.
            mUri?.let {
                val record = ContentValues()
                record.put(MediaStore.Video.Media.IS_PENDING,0);
                StorageManager.context.contentResolver.update(it,record,null, null);
            };
            // With the field cleared, a second call skips stop, release and onStop, though the
            // close and the IS_PENDING update run again.
            mediaRecorder = null

        } catch (e: Exception) {
            DorrerixLog.log("ScreenRecordingService:stopRecording-----录制失败${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 释放录屏资源
     */
    fun stopScreenCapture() {
        virtualDisplay?.release()
        // Stopping the projection fires mediaProjectionCallback, which runs stopRecording.
        mediaProjection?.stop()
    }


    //通过binder实现调用者client与Service之间的通信

    inner class MyBinder : Binder()
    {
        /**
         * Returns the enclosing service, so a bound client can call startRecording and
         * stopRecording on it directly.
         */
        val instance:ScreenRecordingService
            get() = this@ScreenRecordingService
        /**
         * The JvmName avoids a JVM clash with the getter generated for instance.
         */
        @JvmName("instanceOf") fun getInstance() = instance

    }



}
