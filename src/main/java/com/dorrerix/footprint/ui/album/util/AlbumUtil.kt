/*
 * Starts an album reset on the IO dispatcher in the application-wide scope, so the call returns at
 * once. The work is not tied to the caller's screen.
 */
package com.dorrerix.footprint.ui.album.util

import android.content.ContentResolver
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.album.AlbumManagerImp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object AlbumUtil {

    private val albumManagerImp = AlbumManagerImp()

    fun resetAlbum(contentResolver: ContentResolver){
        FootPrintApplication.applicationScope.launch (Dispatchers.IO) {
            try {
                albumManagerImp.resetAlbumPictures(contentResolver)
            }catch (e : Exception){
                Timber.tag("AlbumUtil").d("resetAlbum 抛出异常  $e")
            }
        }
    }
}
