package com.dorrerix.lglocation.entity

/**
 * 当前网络的类型及名称（wifi 名或运营商名，未知网络为空）
 */
data class NetWorkInfo(
    val type: NetWorkType,
    val name: String
)
