/*
 * Posts the picture points for lastSelectTime's date, used as both range bounds, to
 * _allPicturePoints as LGLocation items.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.utils.toLGLocation

suspend fun queryPicturePoints(model: HomeViewModel) {
    // A null lastSelectTime throws at the !! operator.
    model._allPicturePoints.postValue(
        model.repository.getPointsByLocateType(
            model.lastSelectTime!!.date,
            model.lastSelectTime!!.date,
            null,
            null,
            LocateTypeEnum.PicturePoint.value
        ).map { it.toLGLocation() }
    )
}
