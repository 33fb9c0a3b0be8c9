/*
 * File helpers: extension checks by name suffix, size in kilobytes, image bounds read without
 * decoding pixels, and extraction of a zip archive into a folder.
 */
package com.dorrerix.base.utils

import android.graphics.BitmapFactory
import java.io.File
import java.util.zip.ZipFile

/**
 * The suffix match is case-sensitive, so "a.PDF" returns false.
 */
fun File.isPdf(): Boolean {
    return name.endsWith(".pdf")
}

fun File.isXml(): Boolean {
    return name.endsWith(".xml")
}

fun File.KB(): Float {
    return length() / 1024f
}

fun File.imageSize(): Pair<Int, Int> {
    val options = BitmapFactory.Options().apply {
        // Only the header is read, so no bitmap is allocated; outWidth and outHeight are -1 if the
        // file cannot be decoded.
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(absolutePath, options)
    return Pair(options.outWidth, options.outHeight)
}

fun File.unzip(unzipLocationRoot: File? = null) {
    // Defaults to a sibling folder named after the archive, e.g. /a/b.zip extracts into /a/b.
    val rootFolder = unzipLocationRoot ?: File("${parentFile.absolutePath}${File.separator}${nameWithoutExtension}")
    if (!rootFolder.exists()) {
        rootFolder.mkdirs()
    }
    // The trailing separator makes the prefix check reject a sibling such as /a/bc when the root
    // is /a/b.
    val rootPath = rootFolder.canonicalPath + File.separator
    ZipFile(this).use { zip ->
        zip.entries()
            .asSequence()
            .map {
                ZipIO(it, File("${rootFolder.absolutePath}${File.separator}${it.name}"))
            }
            // skip entries whose path leaves the target folder
            .filter { it.output.canonicalPath.startsWith(rootPath) }
            .onEach { zipIO ->
                zipIO.output.parentFile?.let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
            }
            .filter { !it.entry.isDirectory }
            .forEach { zipIO ->
                zip.getInputStream(zipIO.entry).use { input ->
                    zipIO.output.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
    }
}
