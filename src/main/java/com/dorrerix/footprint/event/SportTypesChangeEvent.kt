package com.dorrerix.footprint.event

import com.calraro.storage.entity.SportsTypeEntity

/**
 * 运动列表数据变更事件
 */
class SportTypesChangeEvent(val types:MutableList<SportsTypeEntity>) {
}
