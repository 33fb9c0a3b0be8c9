/*
 * Builds an uploader request for one file. It reads the device id, version, channel, language and
 * time zone from BaseValue and picks the debug or release signing endpoint from isHostDebug(). It
 * then wraps the file in an UploadFile built with the caller's block and sends those values as qz-
 * headers.
 */
package com.dorrerix.base.utils

import android.net.Uri
import com.dorrerix.base.BaseValue
import com.dorrerix.sdk.uploader.UploadFile
import java.io.File

object UploadUtil {
    fun getRequest(
        file: File,
        privacy: Int,
        bizName: String,
        fileBuilder: UploadFile.Builder.() -> Unit
    ): com.dorrerix.sdk.uploader.Request {
        val id = BaseValue.get("key_device_id", "")
        val version = BaseValue.get("key_version", "")
        val channel = BaseValue.get("key_channel", "")
        val appName = BaseValue.appName
        val url = Uri.parse(
            if (BaseValue.isHostDebug()) {
                "https://base-d.upload.example/oss/sign/once"
            } else {
                "https://base.upload.example/oss/sign/once"
            }
        )
        // The caller's fileBuilder block runs on the builder from newOther before build(). For
        // example, appName "app", channel "gp" and version "1.2" give the qz-package header
        // "app_android:gp:1.2".
        return com.dorrerix.sdk.uploader.Request
            .Builder(
                url,
                UploadFile.Builder.newOther(file, bizName).apply(fileBuilder).build(),
                privacy
            )
            .addHeader("qz-token", BaseValue.token)
            .addHeader("qz-package", "${appName}_android:$channel:$version")
            .addHeader("qz-client", "${id}_${appName}_android")
            .addHeader("qz-lang", BaseValue.get("key_language", ""))
            .addHeader("qz-tz", BaseValue.get("key_time_zone", "")).build()
    }
}
