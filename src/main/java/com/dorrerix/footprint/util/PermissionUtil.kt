package com.dorrerix.footprint.util

object PermissionUtil {

    /**
     * BaseValue keys for flags that mark a vendor's one-time location request as done.
     */
    const val ENTRY_XIAOMI = "entry_xiaomi"
    const val ENTRY_HUAWEI = "entry_huawei"
    const val ENTRY_VIVO = "entry_vivo"
    /**
     * Appended after the caller's reason by Location.messageAuto.
     */
    const val MESSAGE = "需要开启以下权限才能正常使用:"
}
