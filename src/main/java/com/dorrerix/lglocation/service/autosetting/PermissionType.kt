/*
 * A permission ID and its options; the defaults let either JSON key be omitted.
 */
package com.dorrerix.lglocation.service.autosetting

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermissionType(
    /**权限Id*/
    val permissionType : Int        = PermissionEnum.Unknown.value,
    /**授权项引导相关配置*/
    val optionList     : List<Option> = emptyList(),
)
