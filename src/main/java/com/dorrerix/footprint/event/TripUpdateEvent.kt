package com.dorrerix.footprint.event

import com.calraro.storage.entity.TripEntity

/**
 * 行程事件
 */
class TripUpdateEvent(val entity: TripEntity?,var isDel:Boolean) {
}
