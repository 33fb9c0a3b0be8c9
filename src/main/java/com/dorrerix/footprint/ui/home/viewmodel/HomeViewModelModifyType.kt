/*
 * Builds a SportInfo from a chosen SportsTypeEntity and a sport id, then hands it to a callback.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.lglocation.view.model.SportInfo
import kotlin.jvm.internal.Ref

internal fun finish(
    finish: (SportInfo) -> Unit,
    sportId: Ref.LongRef,
    newType: SportsTypeEntity
) {
    // Reads sportId.element at call time, so the callback gets the Ref's current value.
    finish.invoke(
        SportInfo(
            sportId.element,
            newType.title,
            newType.color,
            newType.type.value,
            newType.icon,
            drawble = newType.resIcon()
        )
    )
}
