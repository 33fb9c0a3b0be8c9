/*
 * Immutable event pairing a SportsTypeEntity with an isRefresh flag, both required.
 */
package com.dorrerix.footprint.event

import com.calraro.storage.entity.SportsTypeEntity

class SportTypeUpdateEvent(val isRefresh:Boolean,val type:SportsTypeEntity) {
}
