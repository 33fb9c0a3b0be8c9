package com.dorrerix.lglocation.service.provider

/**
 * 位置服务提供者类型，可以选择不同厂家人的位置服务
 *      baidu 百度定位
 *      huawei 华为定位
 *      gaode AMap定位
 *      google Google服务下的系统定位
 *
 */
enum class LocationProviderType(val value: String) {
    /**
     * value holds the lowercase key for each provider.
     */
    BAIDU("baidu"),
    HUAWEI("huawei"),
    GAODE("gaode"),
    GOOGLE("google")
}
