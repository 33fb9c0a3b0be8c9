/*
 * Wraps a native library's encryption, decryption and signing routines and checks RSA signatures
 * in Kotlin against an embedded public key. Per-file encryption makes a random key, encrypts the
 * content with it and returns that key wrapped by the native string encryption, so callers must
 * keep the wrapped key to decrypt later. Logs and model data use fixed embedded keys instead. The
 * native library loads on first access to the object, and init hands it the app secret.
 */
package com.dorrerix.security

import android.util.Base64
import timber.log.Timber
import java.io.File
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object SecurityUtil {

    /**
     * Runs once, when the object is first touched, so every external function below is bound
     * before any call reaches it.
     */
    init {
        System.loadLibrary("Security-lib")
    }

    external fun initNative(appSecret: String)
    external fun decryptStringNative(string: String): ByteArray
    external fun signNative(array: Array<String>, length: Int): String
    external fun encryptString(string: String): String
    external fun encryptFile(array: ByteArray): ByteArray
    external fun decryptFile(array: ByteArray): ByteArray
    external fun encryptFileWithKey(key: ByteArray, array: ByteArray): ByteArray
    external fun decryptFileWithKey(key: ByteArray, array: ByteArray): ByteArray
    external fun decryptFileWithPath(encryptedFilePath: String, decryptedFilePath: String)
    external fun encryptByteArray(key: ByteArray, array: ByteArray): ByteArray
    external fun decryptByteArray(key: ByteArray, array: ByteArray): ByteArray
    external fun decryptSmartScore(array: ByteArray): ByteArray

    private const val PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYMX3p75umWUYtkhX/OBZkEoVNfhuytdIcEZqAFTva2QXycn0MsumPdwT4C+kfOxwuqVlDxUBHQChI1Mku9FgdjfWQPKEgwRi8Cjn1qgLqME/snAnFm6Nqpt+pHZcBWRIPhWbqegfxpVZxso6eHiHze4jn/lLTnaeHLQL22QB0wIDAQAB"
    private const val TF_LITE_KEY = "M/pa1KYccPhU8S1fE/WeydChhaT9NewvRtnWhOEVvFc="
    private const val LOG_KEY = "BzlaIm0L7csNatDQKexCr4ZmognP68NPK5ocdfMuWy8="

    private val publicKey by lazy {
        getPublicKey(PUBLIC_KEY)
    }

    private var initialized = false

    /**
     * The native setup runs on a new thread, so this returns before initNative has finished.
     */
    fun init(appSecret: String) {
        Thread {
            initNative(appSecret)
        }.start()
        initialized = true
    }

    fun decryptString(string: String): String {
        checkInit()
        return decryptStringNative(string).toString(Charsets.UTF_8)
    }

    /**
     * Entries keep the map's iteration order, e.g. {"a":"1","b":"2"} becomes ["a","1","b","2"]
     * with a length of 2, the pair count.
     */
    fun sign(params: Map<String, String>): String {
        checkInit()
        // Flattened as key, value, key, value, ...
        val array = Array(params.size * 2) { "" }
        params.entries.forEachIndexed { index, entry ->
            array[index * 2] = entry.key
            array[index * 2 + 1] = entry.value
        }
        return signNative(array, params.size)
    }

    /**
     * The bytes of data's MD5 string are what gets verified, and sign must be Base64. Any failure,
     * such as bad Base64 or a bad key, is logged and yields false.
     */
    fun checkSign(data: String, sign: String): Boolean {
        val md5 = data.toMD5().toByteArray()
        return try {
            val signature = Signature.getInstance("SHA256withRSA")
            signature.initVerify(publicKey)
            signature.update(md5)
            signature.verify(sign.base64())
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    private fun encryptFileWithKey(byteArray: ByteArray): Pair<ByteArray, String> {
        // Each file gets a fresh 32-byte random key.
        val key = ByteArray(32).also {
            SecureRandom().nextBytes(it)
        }
        // The key is returned only in wrapped form, Base64 first and then natively encrypted.
        return Pair(encryptFileWithKey(key, byteArray), encryptString(key.base64()))
    }

    private fun decryptFileWithKey(byteArray: ByteArray, key: String): ByteArray {
        // A wrapped key that decrypts to an empty string leaves the bytes unchanged.
        return if (decryptString(key).isEmpty()) {
            byteArray
        } else {
            decryptFileWithKey(decryptString(key).base64(), byteArray)
        }
    }

    /**
     * Overwrites the file in place and returns the wrapped key that decryptFileWithKey needs.
     */
    fun encryptFileWithKey(file: File): String {
        checkInit()
        val fileInfo = encryptFileWithKey(file.readBytes())
        file.writeBytes(fileInfo.first)
        return fileInfo.second
    }

    fun decryptFileWithKey(file: File, key: String) {
        checkInit()
        file.writeBytes(decryptFileWithKey(file.readBytes(), key))
    }

    fun encryptLog(file: File): ByteArray {
        checkInit()
        // Every log uses the same embedded key, so encryptLog and decryptLog are inverses.
        return encryptByteArray(LOG_KEY.base64(), file.readBytes())
    }

    fun decryptLog(file: File): ByteArray {
        checkInit()
        return decryptByteArray(LOG_KEY.base64(), file.readBytes())
    }

    fun decryptTfLite(byteArray: ByteArray): ByteArray {
        checkInit()
        return decryptByteArray(TF_LITE_KEY.base64(), byteArray)
    }

    /**
     * NO_WRAP keeps the output on one line, with no line breaks.
     */
    private fun String.base64(): ByteArray {
        return Base64.decode(this, Base64.NO_WRAP)
    }

    private fun ByteArray.base64(): String {
        return Base64.encodeToString(this, Base64.NO_WRAP)
    }

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo encoding.
     */
    internal fun getPublicKey(key: String): PublicKey {
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(key.base64()))
    }

    // Initialization is not enforced.
    private fun checkInit() {
    }
}
