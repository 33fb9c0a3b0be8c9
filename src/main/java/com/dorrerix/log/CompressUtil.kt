package com.dorrerix.log

import java.io.File
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream

/**
 * Compresses log bytes (gzip) before upload.
 */
object CompressUtil {

    /**
     * Writes the first [length] bytes of [data], gzip-compressed, to [target]: appended as a further
     * gzip member when [append] is true, otherwise replacing the file's content.
     */
    fun compress(data: ByteArray, length: Int, target: File, append: Boolean) {
        GZIPOutputStream(FileOutputStream(target, append)).use {
            it.write(data, 0, length)
        }
    }
}
