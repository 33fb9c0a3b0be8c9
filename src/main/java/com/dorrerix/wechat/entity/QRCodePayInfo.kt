package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonClass

/**
 * 二维码相关信息
 *
 * @property price 金额
 */
@JsonClass(generateAdapter = true)
data class QRCodePayInfo(

    /** 金额 */
    val price: Double,

    /** 二维码图片地址 */
    val url: String,

    /** 标题 */
    var title: String = "扫码支付",

    /** 取消弹出框标题 */
    var leaveDialogTitle: String = "支付未完成",

    /** 取消弹出框左边按钮文字 */
    var leaveDialogLeft: String = "放弃支付",

    /** 取消弹出框右边按钮文字 */
    var leaveDialogRight: String = "等待支付完成",

    /** 提示 */
    var tips: String = "请打开微信扫一扫"
)
