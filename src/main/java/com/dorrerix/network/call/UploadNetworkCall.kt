/*
 * Builds a multipart/form-data POST to realUrl carrying the file under the part name "file", typed
 * by mediaType(), plus each non-null param as a text part via toString(). Unlike GET and POST, it
 * neither checks the base URL nor adds the request-id header.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network.call

import java.io.File
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

class UploadNetworkCall(callParams: NetworkCallParams, val file: File) : NetworkCall(callParams) {

    override fun newCall(): Call {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                RequestBody.create(
                    MediaType.parse(file.mediaType()),
                    file
                )
            )

        // The file itself is read only when OkHttp writes the request body, not while building it.
        params.forEach { (key, value) ->
            if (value == null) {
                return@forEach
            }
            builder.addFormDataPart(key, value.toString())
        }

        val request = Request.Builder()
            .url(realUrl)
            .post(builder.build())
            .build()

        return client.newCall(request)
    }

}
