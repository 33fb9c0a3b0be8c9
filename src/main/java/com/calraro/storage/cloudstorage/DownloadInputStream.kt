/*
 * Exposes reading a connection's input stream as a suspend call, invoked like a function.
 */
package com.calraro.storage.cloudstorage

import java.net.URLConnection

internal class DownloadInputStream internal constructor(private val connection: URLConnection) {
    internal suspend operator fun invoke() = connection.getInputStream()
}
