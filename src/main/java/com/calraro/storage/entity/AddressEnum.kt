/*
 * Pairs two address kinds with numeric ids and display labels; getAddressMarkName maps 1 and 2 to
 * those labels and any other id to an empty string.
 */
package com.calraro.storage.entity

enum class AddressEnum(val id: Int, val markName: String) {

    HOUSE(1, "家"), COMPANY(2, "工作场所");

    companion object {
        fun getAddressMarkName(id: Int): String {
            return when (id) {
                1 -> {
                    HOUSE.markName
                }
                2 -> {
                    COMPANY.markName
                }
                else -> {
                    ""
                }
            }
        }
    }
}
