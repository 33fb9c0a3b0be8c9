/*
 * Immutable event wrapping one non-null SportsInfoEntity, fixed at construction.
 */
package com.dorrerix.footprint.event

import com.calraro.storage.entity.SportsInfoEntity

class SportInfoUpdateEvent(val entity: SportsInfoEntity) {
}
