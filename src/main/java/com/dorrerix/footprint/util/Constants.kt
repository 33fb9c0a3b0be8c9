package com.dorrerix.footprint.util

import com.dorrerix.base.BaseValue

/**
 * The app's own hosts, chosen by BaseValue.isHostDebug() on each read.
 */
object Constants {

    // 足迹接口
    val BASE_HOST get() = if (BaseValue.isHostDebug()) "https://footprint-d.example" else "https://footprint.example"

    // 会员接口
    val VIP_HOST get() = if (BaseValue.isHostDebug()) "https://vip-d.example" else "https://vip.example"

    // 文件上传签名
    val UPLOAD_HOST get() = if (BaseValue.isHostDebug()) "https://base-d.upload.example/oss/sign/once" else "https://base.upload.example/oss/sign/once"
}
