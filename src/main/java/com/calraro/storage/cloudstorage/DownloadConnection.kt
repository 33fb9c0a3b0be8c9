/*
 * Wraps opening a connection to a fixed URL as a suspend function-style call.
 */
package com.calraro.storage.cloudstorage

import java.net.URL

internal class DownloadConnection internal constructor(private val url: URL) {
    internal suspend operator fun invoke() = url.openConnection()
}
