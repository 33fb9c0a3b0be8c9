/*
 * Lists the sort orders for records, each carrying its display label in str.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

enum class SortType(val str: String) {
    /**
     * 按记录里程
     */
    Mile("按记录里程"),

    /**
     * 按点亮时间
     */
    LightTime("按点亮时间"),

    /**
     * 按行程次数
     */
    TripCount("按行程次数"),
}
