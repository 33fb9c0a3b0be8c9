/*
 * Enumerates geocoding sources, each with a numeric value and a search name; getGeoType maps a
 * name back to its constant.
 */
package com.dorrerix.lglocation.util

/**
 * 地理查询类型
 */
enum class GeoType(val value: Int, val searchName: String) {
    BAIDU(1, "baidu"),
    HUAWEI(2, "huawei"),
    NETWORK(3, "network");

    companion object {
        fun getGeoType(name: String): GeoType{
            // Exact, case-sensitive match on searchName; any other string falls back to BAIDU.
            return when(name){
                BAIDU.searchName -> BAIDU
                HUAWEI.searchName -> HUAWEI
                NETWORK.searchName -> NETWORK
                else -> BAIDU
            }
        }
    }
}
