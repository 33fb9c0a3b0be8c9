package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonClass
import com.dorrerix.base.utils.moshi.EnumIntValue

/**
 * 通用弹窗动作类型
 *
 * - type = 1 scheme
 * - type = 2 closeApp
 * - type = 3 wxMini
 * - type = 4 nothing
 * - type = 5 wxCustomer
 */
@JsonClass(generateAdapter = false)
enum class PopupTypeEnum {

    @EnumIntValue(1)
    SCHEME,

    @EnumIntValue(2)
    CLOSEAPP,

    @EnumIntValue(3)
    WXMINI,

    @EnumIntValue(4)
    NOTHING,

    @EnumIntValue(5)
    WXCUSTOMER,

    /**
     * UNKNOWN carries 0, which is outside the documented types 1 to 5.
     */
    @EnumIntValue(0)
    UNKNOWN

}
