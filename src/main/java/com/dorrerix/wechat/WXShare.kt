/*
 * Builds WeChat SDK share requests for text, a bitmap, a webpage or a mini program, and sends them
 * through WXManager.api. Each public method first calls WXManager.checkInit and wraps its content
 * object in a WXMediaMessage. It then attaches a thumbnail where the type needs one, sets a
 * transaction id from buildTransaction and a scene, and sends the request. Text, image and webpage
 * shares can target a chat or the timeline through getShareScene, while mini programs always
 * target a chat session.
 */
package com.dorrerix.wechat

import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.dorrerix.base.BaseValue

object WXShare {
    /**
     * The shareBitmap thumbnail is scaled to 150 by 150 pixels, whatever the source aspect ratio.
     */
    private const val THUMB_SIZE = 150
    /**
     * These are byte limits handed to BitmapUtils: 128 * 1024 = 131072 bytes for mini-program
     * thumbnails and 32 * 1024 = 32768 bytes for webpage thumbnails.
     */
    private const val THUMB_IMAGE_SIZE_128 = 128 * 1024
    private const val THUMB_IMAGE_SIZE_32 = 32 * 1024

    private fun buildTransaction(type: String?): String {
        // The id is the type followed by the current epoch milliseconds, such as "img" plus the
        // millisecond count. A null type yields only the millisecond count.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 分享文字
     */
    fun shareText(text: String, timeLine: Boolean = false) {
        WXManager.checkInit()

        // Init text object.
        val textObject = WXTextObject()
        textObject.text = text

        // Init message ，add text object and set description.
        val msg = WXMediaMessage()
        msg.mediaObject = textObject
        msg.description = text

        // Init req.
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = msg
        req.scene = getShareScene(timeLine)

        // Send message to weChat.
        WXManager.api?.sendReq(req)
    }


    /**
     * 分享图片
     */
    fun shareBitmap(bmp: Bitmap, timeLine: Boolean = false) {
        WXManager.checkInit()

        // Init image object.
        val imgObj = WXImageObject(bmp)

        // Init message ，add image object.
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        // Set thumbnail pic.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        // The caller's bitmap is recycled here, after the image object and the scaled thumbnail
        // have been built from it. Callers must not draw or reuse it after this call.
        bmp.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        // Init req.
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = getShareScene(timeLine)

        // Send message to weChat.
        WXManager.api!!.sendReq(req)
    }

    /**
     * 分享网页
     */
    fun shareWeb(
        url: String,
        title: String,
        description: String,
        thumbBmp: Bitmap,
        timeLine: Boolean = false
    ) {
        WXManager.checkInit()

        // Init webpage object
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url

        // Init message ，add webpage object.
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description


        // Set thumbnail pic.
        msg.thumbData = BitmapUtils.getStaticSizeBitmapByteByBitmap(
            thumbBmp,
            THUMB_IMAGE_SIZE_32,
            Bitmap.CompressFormat.PNG
        )


        // Init req.
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = getShareScene(timeLine)

        // Send message to weChat.
        WXManager.api?.sendReq(req)
    }


    /**
     * 分享小程序
     */
    fun shareMini(
        url: String,
        miniId: String,
        path: String,
        title: String,
        thumbBmp: Bitmap
    ) {
        WXManager.checkInit()

        // Init mini program object
        val previewObj = WXMiniProgramObject()
        previewObj.webpageUrl = url

        // Host debug builds share the preview version of the mini program, and other builds share
        // the release version.
        if (BaseValue.isHostDebug) {
            // 开发
            previewObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
        } else {
            // 正式
            previewObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        }

        previewObj.userName = miniId
        previewObj.path = path

        // Init message ，add mini program object.
        val msg = WXMediaMessage(previewObj)
        msg.title = title

        // Set thumbnail pic.
        msg.thumbData = BitmapUtils.getStaticSizeBitmapByteByBitmap(
            thumbBmp,
            THUMB_IMAGE_SIZE_128,
            Bitmap.CompressFormat.PNG
        )

        // Init req.
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        // The scene is fixed to a chat session, so this method has no timeline option, unlike the
        // other share methods.
        req.scene = SendMessageToWX.Req.WXSceneSession

        // Send message to weChat.
        WXManager.api?.sendReq(req)
    }

    /**
     * When timeLine is false or omitted, the default is a chat session.
     */
    private fun getShareScene(timeLine: Boolean): Int {
        return if (timeLine) {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
    }
}
