/*
 * Immutable event wrapping one non-null AddressEntity, fixed at construction time.
 */
package com.dorrerix.footprint.event

import com.calraro.storage.entity.AddressEntity

class AddressUpdateEvent(val entity:AddressEntity) {
}
