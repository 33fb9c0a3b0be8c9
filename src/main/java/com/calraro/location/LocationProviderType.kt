package com.calraro.location

/**
 * value is the string persisted and parsed by locationProviderType, so renaming it makes stored
 * settings fall back to BAIDU.
 */
enum class LocationProviderType(val value: String) {
    BAIDU("baidu"), HUAWEI("huawei"), GAODE("gaode"), GOOGLE("google")
}
