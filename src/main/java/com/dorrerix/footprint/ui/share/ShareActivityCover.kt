/*
 * Saves a share map bitmap as the sport's cover, named by map theme and sport id, in external
 * files storage.
 */
package com.dorrerix.footprint.ui.share

import android.graphics.Bitmap
import com.calraro.storage.entity.TrackImageType
import com.dorrerix.footprint.ui.setting.MapStyleResource
import java.io.File

suspend fun ShareActivity.saveCover(bitmap: Bitmap) {
    val fileName = MapStyleResource.shareMapIsDark.let {
        if (it) {
            TrackImageType.Night
        } else {
            TrackImageType.Light
        }
    }.value + "sports_info_${configEntity.sportInfo.id}"

    val file = File(
        getExternalFilesDir(null),
        "$fileName.png"
    )

    // path passes only the file name, while file carries the full location.
    sportViewModel.createCover(
        file,
        id = configEntity.sportInfo.id,
        path = fileName + ".png",
        bitmap
    )
}
