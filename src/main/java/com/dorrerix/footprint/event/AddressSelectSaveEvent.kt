package com.dorrerix.footprint.event

import com.calraro.storage.entity.AddressEntity

/**
 * 选择地址保存事件
 */
class AddressSelectSaveEvent(val entity:AddressEntity?=null) {
}
