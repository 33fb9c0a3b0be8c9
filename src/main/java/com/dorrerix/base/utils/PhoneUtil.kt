/*
 * String helpers for checking and masking mobile numbers.
 */
package com.dorrerix.base.utils

import java.util.regex.Pattern

fun String.isMobile(): Boolean {
    var mobile = this

    // Exactly 11 digits with a leading 1: "13812345678" matches, "1381234567" does not.
    val regex = "^[1]\\d{10}$"
    val p = Pattern.compile(regex)

    return p.matcher(mobile).matches()
}

/**
 * 将手机号码中间4位数字变成*
 */
fun String.toSecretMobile(): String {
    // "13812345678" becomes "138 **** 5678", since indices 3 to 6 are replaced.
    return this.replaceRange(3, 7, " **** ")
}
