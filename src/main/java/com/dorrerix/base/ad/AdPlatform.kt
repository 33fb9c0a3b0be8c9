/*
 * Maps ad platform values to constants; fromValue also accepts "official" as US and throws
 * NoSuchElementException for any other unknown value.
 */
package com.dorrerix.base.ad

/**
 * 定义广告平台
 */
enum class AdPlatform(val value: String) {
    GDT("tencent_social_ads"), // 腾讯广点通
    TT("toutiao"), // 头条
    US("quanziad");

    companion object {
        fun fromValue(value: String): AdPlatform {
            return when (value) {
                "official" -> US
                else -> values().first { it.value == value }
            }
        }
    }
}
