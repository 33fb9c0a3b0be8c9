/*
 * Numeric permission IDs, as held in PermissionType.permissionType; formatEnum maps an int back to
 * its constant.
 */
package com.dorrerix.lglocation.service.autosetting

// 权限ID
enum class PermissionEnum(val value: Int) {

    /**未知ID*/
    Unknown(-1),

    /**后台定位授权弹窗类型*/
    Location(0),

    /**电池优化等后台保活权限引导内操作类型：关闭电池优化；电池无限制等选择*/
    Battery(1),

    /**锁屏右滑打开引导窗口*/
    Notify(2),

    /**自启动类型列表界面开关项设置*/
    AutoStart(3),
    ;

    companion object {
        /**
         * Any value outside 0 to 3, including -1, yields Unknown rather than throwing.
         */
        fun formatEnum(value : Int) = when(value) {
            Location.value  -> Location
            Battery.value   -> Battery
            Notify.value    -> Notify
            AutoStart.value -> AutoStart
            else            -> Unknown
        }
    }
}
