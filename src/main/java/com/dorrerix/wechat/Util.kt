/*
 * Encodes a Bitmap as lossless PNG bytes, recycling it if asked, and hashes a string's bytes with
 * SHA-1 into lowercase hex.
 */
package com.dorrerix.wechat

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.security.MessageDigest

object Util {

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // The bitmap is compressed before it may be recycled below, because a recycled bitmap can
        // no longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun getSha1(sha1: String): String {

        // 获取一个实例
        val instance = MessageDigest.getInstance("SHA-1")
        val digest = instance.digest(sha1.toByteArray())
        // Each byte becomes two hex digits with leading zeros kept (0x0a gives "0a"), so the
        // 20-byte digest always yields 40 characters.
        return digest.joinToString(separator = "") { "%02x".format(it) }
    }
}
