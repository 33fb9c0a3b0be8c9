package com.dorrerix.footprint.event

import com.calraro.storage.entity.AddressEntity

/**
 * 地址保存事件
 */
class AddressAddEvent(val entity: AddressEntity) {

}
