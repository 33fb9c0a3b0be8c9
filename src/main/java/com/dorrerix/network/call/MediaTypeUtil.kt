/*
 * Maps a file's extension, matched in lower case with a leading dot, to a MIME type string;
 * unknown or missing extensions fall back to application/octet-stream.
 */
package com.dorrerix.network.call

import java.io.File

fun File.mediaType(): String {
    return when (".$extension".toLowerCase()) {
        // images
        ".jpg" -> "image/jpg"
        ".jpeg" -> "image/jpeg"
        ".png" -> "image/png"
        ".gif" -> "image/gif"
        // audios
        ".mp3" -> "audio/mp3"
        // videos
        ".mp4" -> "video/mp4"
        // others
        ".pdf" -> "application/pdf"
        ".xml" -> "text/xml"
        else -> "application/octet-stream"
    }
}
