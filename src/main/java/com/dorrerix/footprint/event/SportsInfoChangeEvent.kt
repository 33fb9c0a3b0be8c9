package com.dorrerix.footprint.event

import com.calraro.storage.entity.IconEnum

/**
 * A sport type's icon or title changed; carries the new ones.
 */
class SportsInfoChangeEvent {
    var iconEnum: IconEnum? = null
    var title: String = ""
}
