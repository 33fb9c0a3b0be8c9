package com.dorrerix.footprint.event

import com.calraro.storage.entity.TripEntity

/**
 * 行程选择事件
 */
class TripChangeEvent(val entity: TripEntity) {
}
